package com.ixdavia.voicetranslator.cameratranslator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import translation.TranslateTask;
import translationserver.TranslationServer;

/** What the tests' host gives the app: the translation server, the network, time to answer. */
final class Hosts {
    /**
     * Static, so a single server is shared by every test in the run.
     */
    static TranslationServer server;

    /** Starts the translation stand-in once and points the app at it. */
    static void translationServer() throws IOException {
        if (server == null) {
            server = new TranslationServer(0);
        }
        // The endpoint is set on every call, not only when the server is first made.
        TranslateTask.endpoint = server.endpoint();
    }

    static void network(boolean on) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        if (on) {
            // Wi-Fi capabilities on the active network make the app see itself as online.
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        } else {
            shadowOf(cm).setDefaultNetworkActive(false);
        }
    }

    /** Lets the main looper run until the condition holds, for 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make 10 s. When time runs out it returns without failing; callers
        // check the outcome afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // The sleep gives background work time to finish, and idling runs the callbacks it
            // posted.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
