/*
 * Keyboard settings screen. Two buttons hand off to the system, one to the input method settings
 * and one to the input method picker. The third opens a gallery pick that returns as request 15
 * and is saved as "keyboard_background", which the keyboard service reads when it builds its view.
 * The status text is rebuilt by refreshKeyboardSettings.
 */
package com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdavia.voicetranslator.cameratranslator.R;

import app.delegate.SwitchRunnable;
import app.overlay.ViewClickListener;

/**
 * The keyboard's settings: shows whether it is enabled and chosen, sends the user to the system's
 * keyboard settings and picker, and picks the keyboard's background from the gallery.
 */
public final class KeyBoardSettingScreen_chatTranslator extends AppCompatActivity {
    public TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_settings_screen_ai_chat_translator);
        statusView = findViewById(R.id.keyboardStatus);
        findViewById(R.id.enableKeyboard).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)));
        findViewById(R.id.chooseKeyboard).setOnClickListener(v -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker());
        // Kind 3 with this activity; the pick comes back through onActivityResult.
        findViewById(R.id.keyboardBackground).setOnClickListener(new ViewClickListener(3, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs at once on this thread, on every return to the screen, for example after the system
        // settings.
        new SwitchRunnable(6, this).run();
    }

    /**
     * Reports two facts: whether the system has this package's keyboard enabled, and whether it is
     * the current default.
     */
    public void refreshKeyboardSettings() {
        boolean enabled = false;
        for (InputMethodInfo info : ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList()) {
            // Any enabled input method from this package counts; an empty list leaves it "no".
            enabled |= info.getPackageName().equals(getPackageName());
        }
        // The setting holds a flattened component name; a missing or unparsable value gives null,
        // read as "no".
        ComponentName chosen = ComponentName.unflattenFromString(Settings.Secure.getString(getContentResolver(), "default_input_method"));
        boolean isChosen = chosen != null && chosen.getPackageName().equals(getPackageName());
        statusView.setText("Keyboard enabled: " + (enabled ? "yes" : "no") + "\nKeyboard chosen: " + (isChosen ? "yes" : "no"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent saves nothing.
        if (requestCode == 15 && resultCode == RESULT_OK && data != null) {
            // The content URI is kept as a string and parsed again when the keyboard view is
            // built.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("keyboard_background", data.getData().toString()).apply();
        }
    }
}
