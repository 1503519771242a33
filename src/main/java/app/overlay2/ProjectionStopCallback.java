/*
 * Cleans up after a screen-capture projection ends. When the MediaProjection reports onStop, it
 * releases the virtual display and detaches the image reader's listener so no more frames are
 * delivered. It then unregisters itself from the service's projection.
 */
package app.overlay2;

import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;

import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator;

public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final cropScreenService_chatTranslator service;
    public final VirtualDisplay virtualDisplay;
    public final ImageReader imageReader;

    public ProjectionStopCallback(cropScreenService_chatTranslator service, VirtualDisplay virtualDisplay, ImageReader imageReader) {
        this.service = service;
        this.virtualDisplay = virtualDisplay;
        this.imageReader = imageReader;
    }

    @Override
    public final void onStop() {
        super.onStop();
        VirtualDisplay virtualDisplay = this.virtualDisplay;
        // A null display is tolerated here, but the image reader is used without a check and must
        // not be null.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        this.imageReader.setOnImageAvailableListener(null, null);
        this.service.mediaProjection.unregisterCallback(this);
    }
}
