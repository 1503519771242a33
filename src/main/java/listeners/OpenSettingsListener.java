/*
 * Handles a dialog button that cancels the dialog and then opens this app's page in the system's
 * application details settings.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;

/**
 * "Go to Settings": opens this app's details page in the system settings.
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final firstScreen_chatTranslator screen;

    public OpenSettingsListener(firstScreen_chatTranslator screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The "package" scheme with this app's package name selects its details page.
        screen.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", screen.getPackageName(), null)));
    }
}
