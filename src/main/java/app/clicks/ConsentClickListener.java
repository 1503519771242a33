package app.clicks;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.permissionScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.splashScreen_chatTranslator;

/**
 * The privacy dialog's button: with the box ticked it keeps "policy" and goes on to the permission
 * screen, or to the first screen once overlays are allowed; without the tick it stays.
 */
public final class ConsentClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final int kind;
    public final splashScreen_chatTranslator splash;

    public ConsentClickListener(CheckBox checkBox, int kind, splashScreen_chatTranslator splash) {
        this.checkBox = checkBox;
        this.kind = kind;
        this.splash = splash;
    }

    @Override
    public void onClick(View view) {
        // Without the tick only a toast shows; nothing is saved and the dialog stays open.
        if (!checkBox.isChecked()) {
            Toast.makeText(splash, "Please accept the privacy policy", Toast.LENGTH_SHORT).show();
            return;
        }
        // apply() saves asynchronously, so the value is set in memory at once but may reach disk
        // after finish().
        PreferenceManager.getDefaultSharedPreferences(splash).edit().putBoolean("policy", true).apply();
        splash.splashDialog.dismiss();
        // Overlay permission picks the target: granted goes to the first screen, otherwise to the
        // permission screen.
        Class<?> next = Settings.canDrawOverlays(splash) ? firstScreen_chatTranslator.class : permissionScreen_chatTranslator.class;
        splash.startActivity(new Intent(splash, next));
        splash.finish();
    }
}
