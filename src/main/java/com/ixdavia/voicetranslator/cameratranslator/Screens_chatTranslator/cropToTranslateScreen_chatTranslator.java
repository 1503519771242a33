/*
 * Turns the crop-to-translate service on and off. A tap stops the service if it runs, otherwise
 * asks for overlay permission if it is missing, otherwise asks for screen-capture consent. Only a
 * granted consent (request 100) starts the service, after the result data has been stored in the
 * service's static projectionIntent for the capture code to read.
 */
package com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator;

/**
 * Starts the crop-to-translate service after the overlay permission and the screen-capture
 * consent, or stops it while it runs; the service switches the toggle icon.
 */
public final class cropToTranslateScreen_chatTranslator extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so that the service can change the icon; cleared in onDestroy.
     */
    public static ImageView overlayToggleIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_to_translate_screen_ai_chat_translator);
        overlayToggleIcon = findViewById(R.id.overlayToggle);
        // The icon shows the action a tap will take: the "off" image while the service runs.
        overlayToggleIcon.setImageResource(cropScreenService_chatTranslator.isRunning
                ? R.drawable.overlay_off_chat_translator : R.drawable.overlay_on_chat_translator);
        overlayToggleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (cropScreenService_chatTranslator.isRunning) {
            stopService(new Intent(this, cropScreenService_chatTranslator.class));
        } else if (!Settings.canDrawOverlays(this)) {
            // The result of request 0 is not handled, so after granting overlays the user taps
            // again to reach consent.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
        } else {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused consent, or a result for any other request, starts nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Must be stored before the service starts, because the capture code reads it.
            cropScreenService_chatTranslator.projectionIntent = data;
            startForegroundService(new Intent(this, cropScreenService_chatTranslator.class));
        }
    }

    @Override
    public void onDestroy() {
        // Keeps the static field from holding this activity's view after it is gone.
        overlayToggleIcon = null;
        super.onDestroy();
    }
}
