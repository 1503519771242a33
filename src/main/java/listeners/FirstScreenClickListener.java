package listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.customService;

/**
 * Kind 0 sends the user to the accessibility settings (request 1) with the guide overlay on top;
 * kind 1 toggles the bubble while the service is on, else does the same as kind 0.
 */
public final class FirstScreenClickListener implements View.OnClickListener {
    public final firstScreen_chatTranslator screen;
    public final int kind;

    public FirstScreenClickListener(firstScreen_chatTranslator screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kind 1 broadcasts only while the service is enabled; the extra carries the service's
        // mode as read at click time.
        if (kind == 1 && screen.isAccessibilityServiceEnabled()) {
            Intent toggle = new Intent("screen_translate");
            toggle.putExtra("is_overlay", accessibiltyService_chatTranslator.mode);
            LocalBroadcastManager.getInstance(screen).sendBroadcast(toggle);
            return;
        }
        // Kind 0, and kind 1 while the service is off, open the settings page and then start
        // customService.
        screen.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 1);
        screen.startService(new Intent(screen, customService.class));
    }
}
