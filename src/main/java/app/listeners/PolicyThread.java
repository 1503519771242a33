package app.listeners;

import android.content.Intent;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.splashScreen_chatTranslator;

/**
 * Goes on from the splash to the first screen once the policy is accepted and overlays are allowed.
 */
public final class PolicyThread extends Thread {
    public final splashScreen_chatTranslator splash;

    public PolicyThread(splashScreen_chatTranslator splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        // The thread body runs off the main thread, so starting the next activity and finishing
        // are posted to the UI thread.
        splash.runOnUiThread(() -> {
            splash.startActivity(new Intent(splash, firstScreen_chatTranslator.class));
            splash.finish();
        });
    }
}
