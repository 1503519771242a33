/*
 * Launches the app the way a device launcher does, inside a Robolectric JVM. A TranslationServer
 * is created, TranslateTask is pointed at its endpoint, and the package's launch intent is
 * resolved to an activity class, which is then built and set up. The main looper runs queued work
 * for two seconds. The visible text of that activity's window, and of the latest dialog if it is
 * showing, is then printed by a depth-first walk.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import translation.TranslateTask;
import translationserver.TranslationServer;

/**
 * The host's part (README's start command): starts the translation stand-in, points the app at it,
 * starts the LAUNCHER activity as Android does, lets the main looper run and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        TranslationServer server = new TranslationServer(0);
        // The endpoint is set before the activity is built so that requests fired during setup
        // already reach this server.
        TranslateTask.endpoint = server.endpoint();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line then throws a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window holds attached
        // views before printing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks posted up to two seconds ahead. The printed window is still this activity's,
        // even if it has started another one meanwhile.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        System.out.println("Showing: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // getLatestDialog may return null or a dialog already dismissed, hence both checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        server.stop();
    }

    /**
     * isShown needs the view and all its ancestors visible. A hidden group is still descended
     * into, but none of its children print. Button and EditText are TextView subclasses, so their
     * text prints too.
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
