/*
 * Tests the main screen and the guide service. It covers language spinners and their saved choice,
 * the accessibility status image with its guide and retry dialogs, the start button's local
 * broadcast, the navigation buttons, the overlay permission dialog, and the guide overlay window.
 * The static helpers at the top are also used by CropTranslateTest and imitate what a user or the
 * system does: a spinner tap, accessibility settings, the list of added windows, and a language's
 * index. Several asserts read static fields of the screen class, whose values carry over to a
 * second activity built in the same test.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.cropToTranslateScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator.KeyBoardSettingScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.customService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import config.LanguageConfig;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    /** Picks the row at index of the spinner's items as a user does: open it, tap the row. */
    static void pick(MaterialSpinner spinner, int index) {
        spinner.expand();
        // The open MaterialSpinner list leaves out the selected item, so rows past it move up by
        // one. With 0 selected, index 5 is row 4; with 7 selected, index 3 stays row 3.
        int row = index > spinner.getSelectedIndex() ? index - 1 : index;
        // No row view is passed; the row number serves as both position and id.
        spinner.getListView().performItemClick(null, row, row);
    }

    static void setAccessibility(boolean on) {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the two secure settings the status image follows. The enabled-services entry uses
        // the "package/.RelativeClass" form.
        Settings.Secure.putInt(context.getContentResolver(), "accessibility_enabled", on ? 1 : 0);
        Settings.Secure.putString(context.getContentResolver(), "enabled_accessibility_services",
                on ? context.getPackageName() + "/.translatorServices_chatTranslator.accessibiltyService_chatTranslator" : "");
    }

    static List<View> views(WindowManager wm) {
        // Lists the views added through that window manager and not yet removed. The guide test
        // takes the last entry as the newest window.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    static int indexOf(String name) {
        // Returns -1 when the name is not in the list.
        return java.util.Arrays.asList(LanguageConfig.languageNames).indexOf(name);
    }

    @Test
    public void pickedLanguagesAreSavedOnPauseAndComeBack() {
        ActivityController<firstScreen_chatTranslator> controller = Robolectric.buildActivity(firstScreen_chatTranslator.class).setup();
        firstScreen_chatTranslator screen = controller.get();
        // These are the defaults before any pick.
        assertEquals("Auto Detect", firstScreen_chatTranslator.sourceLanguage.name);
        assertEquals("English", firstScreen_chatTranslator.targetLanguage.name);
        pick(screen.sourceSpinner, indexOf("Spanish"));
        // The target spinner's items sit one position before their index in languageNames, so
        // German is picked at indexOf - 1 and yields code "de".
        pick(screen.targetSpinner, indexOf("German") - 1);
        assertEquals("es", firstScreen_chatTranslator.sourceLanguage.code);
        assertEquals("de", firstScreen_chatTranslator.targetLanguage.code);
        // Pausing saves the choices; resuming must restore the same spinner positions.
        controller.pause().resume();
        assertEquals(indexOf("Spanish"), screen.sourceSpinner.getSelectedIndex());
        assertEquals(indexOf("German") - 1, screen.targetSpinner.getSelectedIndex());
        // The source language is stored by name under "secondLang".
        assertEquals("Spanish", PreferenceManager.getDefaultSharedPreferences(screen).getString("secondLang", null));

        // A new activity reads the saved target back and sets the static targetLanguage again.
        firstScreen_chatTranslator next = Robolectric.buildActivity(firstScreen_chatTranslator.class).setup().get();
        assertEquals(indexOf("German") - 1, next.targetSpinner.getSelectedIndex());
        assertEquals("de", firstScreen_chatTranslator.targetLanguage.code);
    }

    @Test
    public void statusImageLeadsToAccessibilitySettingsWithGuideAndRetrySheet() {
        setAccessibility(false);
        firstScreen_chatTranslator screen = Robolectric.buildActivity(firstScreen_chatTranslator.class).setup().get();
        // With accessibility off, the click opens accessibility settings with request code 1 and
        // also starts customService.
        screen.accServiceStatusImage.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, asked.intent.getAction());
        assertEquals(1, asked.requestCode);
        assertEquals(customService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());

        // Code 0 is RESULT_CANCELED. With accessibility still off, the screen answers with a
        // dialog.
        shadowOf(screen).receiveResult(asked.intent, 0, null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // allowAgain opens the settings again with the same request code and dismisses the dialog.
        sheet.findViewById(R.id.allowAgain).performClick();
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertFalse(sheet.isShowing());

        // A second cancelled return shows a dialog again, and its close button dismisses it.
        shadowOf(screen).receiveResult(asked.intent, 0, null);
        Dialog retry = ShadowDialog.getLatestDialog();
        retry.findViewById(R.id.close).performClick();
        assertFalse(retry.isShowing());
    }

    @Test
    public void startButtonTogglesTheBubbleWhileTheServiceIsOn() {
        setAccessibility(true);
        ActivityController<firstScreen_chatTranslator> controller = Robolectric.buildActivity(firstScreen_chatTranslator.class).setup();
        firstScreen_chatTranslator screen = controller.get();
        assertEquals(R.drawable.notify_acc_enabled_chat_translator, shadowOf(screen.accServiceStatusImage.getDrawable()).getCreatedFromResId());
        List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("is_overlay"));
            }
        }, new IntentFilter("screen_translate"));
        // startButton is a static field. LocalBroadcastManager delivers on the main looper, so the
        // idle below is needed before counting.
        firstScreen_chatTranslator.startButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        // Turning accessibility off and resuming must switch the status image to the off drawable.
        setAccessibility(false);
        controller.pause().resume();
        assertEquals(R.drawable.accessibility_off_chat_translator, shadowOf(screen.accServiceStatusImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        firstScreen_chatTranslator screen = Robolectric.buildActivity(firstScreen_chatTranslator.class).setup().get();
        // With media read permissions granted, the OCR button opens its screen directly after the
        // looper runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        screen.findViewById(R.id.translateViaOCR).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the entry it returns, so each assert checks the activity
        // started by the click just before it.
        assertEquals(translateScreen_chatTranslator.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.keyboard).performClick();
        assertEquals(KeyBoardSettingScreen_chatTranslator.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.cropToTranslate).performClick();
        assertEquals(cropToTranslateScreen_chatTranslator.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionDialogLeadsToTheOverlaySettingsWhileOverlaysAreNotAllowed() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
        ActivityController<firstScreen_chatTranslator> controller = Robolectric.buildActivity(firstScreen_chatTranslator.class).setup();
        // Two more stop and resume rounds; the count below must still be one, so re-resuming must
        // not stack dialogs.
        controller.pause().stop().restart().start().resume().pause().stop().restart().start().resume();
        firstScreen_chatTranslator screen = controller.get();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertTrue(screen.permissionDialog.isShowing());
        ((android.widget.CheckBox) screen.permissionDialog.findViewById(R.id.checkBox)).setChecked(true);
        screen.permissionDialog.findViewById(R.id.btn_start).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The overlay settings request uses code 0, and starting it dismisses the dialog.
        assertEquals(0, asked.requestCode);
        assertFalse(screen.permissionDialog.isShowing());
    }

    @Test
    public void guideOverlayClosesOnTapOrBack() {
        WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        customService service = Robolectric.buildService(customService.class).create().get();
        // onStartCommand gets a null intent, as after a system restart of the service.
        service.onStartCommand(null, 0, 1);
        List<View> views = views(wm);
        // The newest window is taken as the guide and must contain the service_gif image.
        View guide = views.get(views.size() - 1);
        assertTrue(guide.findViewById(R.id.service_gif) instanceof ImageView);
        // A tap must both remove the window and make the service stop itself.
        guide.performClick();
        assertFalse(views(wm).contains(guide));
        assertTrue(shadowOf(service).isStoppedBySelf());

        customService again = Robolectric.buildService(customService.class).create().get();
        List<View> now = views(wm);
        View guide2 = now.get(now.size() - 1);
        // The back key on the newest window must likewise remove it and stop this second service.
        guide2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(views(wm).contains(guide2));
        assertTrue(shadowOf(again).isStoppedBySelf());
    }
}
