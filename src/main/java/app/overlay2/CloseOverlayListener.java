/*
 * Closes the language picker by removing the crop service's static overlay view through its static
 * window manager; it keeps no state of its own.
 */
package app.overlay2;

import android.view.View;

import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator;

public final class CloseOverlayListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        cropScreenService_chatTranslator.windowManager.removeView(cropScreenService_chatTranslator.overlayView);
    }
}
