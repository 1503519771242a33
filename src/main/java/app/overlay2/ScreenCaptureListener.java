/*
 * Turns one frame from a screen-capture ImageReader into a cropped bitmap and hands it to the
 * service for translation. On the first available image it stops the projection and copies the
 * frame into a bitmap sized to the buffer's row stride. It then crops that bitmap to cropRect and
 * calls showTranslation only when a network is available. The image and the reader are closed at
 * the end on every path, so each listener handles a single capture.
 */
package app.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;
import android.widget.Toast;

import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator;

import java.nio.ByteBuffer;

import translation.TextRecognitionHelper;

public final class ScreenCaptureListener implements ImageReader.OnImageAvailableListener {
    public final Context context;
    public final cropScreenService_chatTranslator service;
    public final Rect cropRect;
    public final int width;
    public final int height;

    public ScreenCaptureListener(cropScreenService_chatTranslator service, int width, int height, Rect cropRect, Context context) {
        this.service = service;
        this.width = width;
        this.height = height;
        this.cropRect = cropRect;
        this.context = context;
    }

    @Override
    public final void onImageAvailable(final ImageReader imageReader) {
        Log.d("AppLog", "onImageAvailable");
        // Stopping the projection first means no more frames are produced; any callback registered
        // on it, such as ProjectionStopCallback, then gets onStop.
        service.mediaProjection.stop();
        Image acquireLatestImage = null;
        try {
            Rect rect = new Rect();
            acquireLatestImage = imageReader.acquireLatestImage();
            if (acquireLatestImage != null) {
                Image.Plane[] planes = acquireLatestImage.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                Image.Plane plane = planes[0];
                int pixelStride = plane.getPixelStride();
                // bytes of padding at the end of each row, widened into extra pixels
                int rowStride = plane.getRowStride() - (pixelStride * width);
                // copyPixelsFromBuffer needs the bitmap's byte size to match the buffer, so the
                // width includes the padding pixels. Example: width 1080, pixelStride 4 and row
                // stride 4352 give 4352 − 4320 = 32 padding bytes, which is 8 extra pixels and a
                // 1088-wide bitmap, with those columns to the right of the screen image.
                service.capturedBitmap = Bitmap.createBitmap(width + (rowStride / pixelStride), height, Bitmap.Config.ARGB_8888);
                service.capturedBitmap.copyPixelsFromBuffer(buffer);
                if (service.capturedBitmap == null) {
                    Toast.makeText(service.getApplicationContext(), "screen does not captured", Toast.LENGTH_SHORT).show();
                } else {
                    final Bitmap bitmap = TextRecognitionHelper.TextRecognizer.cropBitmap(service.capturedBitmap, rect, cropRect);
                    if (TextRecognitionHelper.TextRecognizer.isNetworkAvailable(context)) {
                        try {
                            // An IllegalStateException from showTranslation is reported as a
                            // toast, and the log line below still runs.
                            service.showTranslation(bitmap);
                        } catch (IllegalStateException e) {
                            Toast.makeText(context, "._.", Toast.LENGTH_SHORT).show();
                        }
                        // recognizeText runs on the same cropped bitmap, and its result is only
                        // written to the log.
                        Log.d("texting_text", TextRecognitionHelper.TextRecognizer.recognizeText(bitmap, service.getApplicationContext()));
                    } else {
                        Toast.makeText(context, "connect to internet to translate", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the service's captured bitmap is recycled and cleared, so a
            // half-filled bitmap is not kept.
            if (service.capturedBitmap != null) {
                service.capturedBitmap.recycle();
                service.capturedBitmap = null;
            }
            Toast.makeText(context, "got an Exception", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        if (acquireLatestImage != null) {
            acquireLatestImage.close();
        }
        // A closed reader cannot be reused, so a later capture needs a new ImageReader and
        // listener.
        imageReader.close();
    }
}
