/*
 * Drives the translator keyboard service in Robolectric against a plain EditText, with no real
 * input binding. The @Before method builds the service, points its input connection at the field
 * by reflection and inflates the key view; each test then clicks a key and checks the field text,
 * the latest toast or the intent the keyboard started. The last test uses the settings screen. It
 * changes the secure default-IME setting and the shadow's enabled-IME list, then checks that the
 * status text updates on resume. It also feeds a picked image back and checks that a newly built
 * key view has a background.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator.KeyBoardSettingScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator.keyBoardSetting_chatTranslator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import language.LanguagePrefs;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    keyBoardSetting_chatTranslator keyboard;
    EditText field;
    View keys;

    @Before
    public void startKeyboardOnAField() throws Exception {
        Hosts.translationServer();
        // Stored before the service is created; the translate test expects Spanish output ("hola
        // Mundo") from this choice.
        LanguagePrefs.saveTargetLanguage(RuntimeEnvironment.getApplication(), "Spanish");
        keyboard = Robolectric.buildService(keyBoardSetting_chatTranslator.class).create().get();
        field = new EditText(RuntimeEnvironment.getApplication());
        // InputMethodService.getCurrentInputConnection() returns this private field first when it
        // is set. Filling it sends the keyboard's reads and commits to the EditText without a
        // bound client; a platform without the field throws NoSuchFieldException here.
        Field started = InputMethodService.class.getDeclaredField("mStartedInputConnection");
        started.setAccessible(true);
        started.set(keyboard, field.onCreateInputConnection(new EditorInfo()));
        // Called directly because no window ever asks the service for its view; the tests find the
        // keys in what this returns.
        keys = keyboard.onCreateInputView();
    }

    void type(String text) {
        field.setText(text);
        // Moves the cursor to the end so the whole text lies before it, as after real typing.
        field.setSelection(text.length());
    }

    @Test
    public void translateKeyPutsTheTranslationInPlace() throws Exception {
        Hosts.network(true);
        type("hello world");
        keys.findViewById(R.id.translateKey).performClick();
        // Waits for any change rather than for the expected text, so a wrong translation fails in
        // the assertion below with both strings shown instead of timing out.
        Hosts.await(() -> !field.getText().toString().equals("hello world"));
        assertEquals("hola Mundo", field.getText().toString());
    }

    @Test
    public void emptyFieldAndNoNetworkAreTold() {
        Hosts.network(true);
        type("");
        keys.findViewById(R.id.translateKey).performClick();
        // With the network on, an empty field gives this toast; the next case turns the network
        // off with text present, so the two toasts tell the checks apart.
        assertEquals("write something to translate", ShadowToast.getTextOfLatestToast());
        Hosts.network(false);
        type("hello");
        keys.findViewById(R.id.translateKey).performClick();
        assertEquals("Please Turn on Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appKeyOpensTheFirstScreen() {
        keys.findViewById(R.id.appKey).performClick();
        Intent opened = shadowOf(keyboard).getNextStartedActivity();
        assertEquals(firstScreen_chatTranslator.class.getName(), opened.getComponent().getClassName());
        // Masks out just the NEW_TASK bit, so other flags may also be set; a service context has
        // no task of its own, so the keyboard must add this flag to start an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void settingsScreenShowsTheStateAndSetsTheBackground() throws Exception {
        String ours = keyboard.getPackageName();
        // Another IME is made the default, so the screen must report the keyboard as not chosen.
        Settings.Secure.putString(keyboard.getContentResolver(), "default_input_method", "other.ime/.Ime");
        ActivityController<KeyBoardSettingScreen_chatTranslator> controller = Robolectric.buildActivity(KeyBoardSettingScreen_chatTranslator.class).setup();
        KeyBoardSettingScreen_chatTranslator screen = controller.get();
        TextView status = screen.findViewById(R.id.keyboardStatus);
        assertEquals("Keyboard enabled: no\nKeyboard chosen: no", status.getText().toString());
        screen.findViewById(R.id.enableKeyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // The id of this info is package/class name, and that id is then written as the default
        // IME, which makes "chosen" true.
        InputMethodInfo info = new InputMethodInfo(ours, keyBoardSetting_chatTranslator.class.getName(), "Keyboard", null);
        shadowOf(screen.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(info));
        Settings.Secure.putString(keyboard.getContentResolver(), "default_input_method", info.getId());
        // The status text is expected to be recomputed on resume, so pausing and resuming picks up
        // the changed settings.
        controller.pause().resume();
        assertEquals("Keyboard enabled: yes\nKeyboard chosen: yes", status.getText().toString());

        // Copies a bundled drawable into the cache so a real file URI can be returned as the
        // picked picture.
        File picture = new File(screen.getCacheDir(), "background.png");
        try (InputStream in = screen.getResources().openRawResource(R.drawable.flag_es); FileOutputStream out = new FileOutputStream(picture)) {
            in.transferTo(out);
        }
        screen.findViewById(R.id.keyboardBackground).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(15, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A fresh view is built after the result, so this checks the stored background rather than
        // the old view.
        assertNotNull(keyboard.onCreateInputView().getBackground());
    }
}
