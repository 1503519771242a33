/*
 * Launches the app the way the launcher would and follows its first-run path. The splash shows the
 * app name, then a privacy-policy dialog with a tick box; accepting with the tick leads to the
 * overlay-permission screen or straight to the first screen, depending on whether drawing over
 * other apps is allowed. A stored "policy" flag skips the dialog on later launches. Tests set the
 * overlay permission through ShadowSettings before launching and inspect the dialog, the toasts
 * and the started intents through shadows.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.permissionScreen_chatTranslator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the activity that the manifest marks LAUNCHER, as Android does, and lets 1 s pass. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher activity from the manifest keeps the test valid if the splash
        // class is renamed; with no LAUNCHER entry this is null and the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs main-looper work posted up to one second ahead; the tests expect the policy
            // dialog to be showing by then.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return activity;
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure rather than a checked exception every
            // caller would have to declare.
            throw new AssertionError(e);
        }
    }

    static void accept(boolean tick) {
        // Assumes the newest dialog is the policy dialog, which holds for these tests because
        // launch shows no other.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(tick);
        dialog.findViewById(R.id.btn_start).performClick();
    }

    @Test
    public void firstLaunchShowsAppNameThenPolicyDialog() {
        Activity splash = launch();
        TextView name = splash.findViewById(R.id.tvNameApp);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Camera Translator", name.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The splash must have created this notification channel by the end of launch().
        assertNotNull(splash.getSystemService(NotificationManager.class).getNotificationChannel("AITranslator"));
    }

    @Test
    public void acceptingWithTickLeadsToPermissionScreenWhileOverlaysAreNotAllowed() {
        ShadowSettings.setCanDrawOverlays(false);
        Activity splash = launch();
        accept(true);
        assertEquals(permissionScreen_chatTranslator.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Accepting stores this flag in the default preferences, the same flag the later-launch
        // test sets up front.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("policy", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptingWithTickLeadsToFirstScreenWhenOverlaysAreAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity splash = launch();
        accept(true);
        assertEquals(firstScreen_chatTranslator.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptingWithoutTickStaysOnTheDialog() {
        Activity splash = launch();
        accept(false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please accept the privacy policy", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithPolicyAcceptedGoesStraightToFirstScreen() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(true);
        // commit() writes synchronously, so the splash already sees the flag when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("policy", true).commit();
        Activity splash = launch();
        Intent next = null;
        // Idling the looper once is not enough here, so the loop sleeps real time between idles:
        // 100 rounds of 20 ms allow about 2 s. If nothing is started, next stays null and the
        // assertion below throws.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(firstScreen_chatTranslator.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionScreenAsksForOverlaysThenMovesOn() {
        ShadowSettings.setCanDrawOverlays(false);
        permissionScreen_chatTranslator screen = Robolectric.buildActivity(permissionScreen_chatTranslator.class).setup().get();
        screen.findViewById(R.id.allowIt).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals("package:" + screen.getPackageName(), asked.intent.getDataString());
        // The screen uses request code 68 for the overlay settings page.
        assertEquals(68, asked.requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        // The result is delivered as CANCELED, yet the button still changes. The screen must
        // therefore check the permission itself rather than the result code.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Get Started", screen.allowButton.getText().toString());
        screen.allowButton.performClick();
        assertEquals(firstScreen_chatTranslator.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
