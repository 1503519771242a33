/*
 * Fakes screen capture for Robolectric. MediaProjectionManager hands back a bare projection. Each
 * ImageReader registers its own fake surface in a shared static map. createVirtualDisplay finds
 * the reader by that surface and posts one onImageAvailable call on the given handler.
 * acquireLatestImage then wraps the current screen bitmap in a Frame whose single plane is a fresh
 * copy of its pixels. Tests must list these shadows in @Config and set screen before the posted
 * callback runs.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.MultiResolutionImageReader;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen-capture device that Robolectric lacks: the projection service hands out a projection
 * whose virtual display mirrors {@link #screen} into the reader's surface, one frame a display.
 */
final class CaptureDevice {
    /** What the display shows. */
    static Bitmap screen;
    /**
     * Lets createVirtualDisplay reach a reader from the surface alone. Entries are removed when
     * the reader closes.
     */
    static final Map<Surface, ReaderShadow> readers = new HashMap<>();

    @Implements(MediaProjectionManager.class)
    public static class ManagerShadow {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            // The null arguments pass only because ProjectionShadow replaces the constructor and
            // ignores them. resultCode and data are ignored, so any consent result yields a
            // projection.
            return new MediaProjection(null, null, null);
        }
    }

    @Implements(MediaProjection.class)
    public static class ProjectionShadow {
        /**
         * Kept per projection. Callbacks stay registered after stop unless they unregister
         * themselves.
         */
        final List<MediaProjection.Callback> callbacks = new ArrayList<>();

        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displays) {
        }

        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
            callbacks.add(callback);
        }

        @Implementation
        protected void unregisterCallback(MediaProjection.Callback callback) {
            callbacks.remove(callback);
        }

        @Implementation
        protected void stop() {
            // Iterates a copy, so a callback that unregisters itself in onStop does not raise
            // ConcurrentModificationException.
            for (MediaProjection.Callback callback : new ArrayList<>(callbacks)) {
                callback.onStop();
            }
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // Precondition: surface must come from a shadowed ImageReader. Otherwise reader is
            // null and the posted task throws when the handler runs it.
            ReaderShadow reader = readers.get(surface);
            // The listener is read when the task runs, not now, so a listener set after this call
            // but before the looper idles still receives the frame. One callback is posted per
            // display.
            handler.post(() -> {
                if (reader.listener != null) {
                    reader.listener.onImageAvailable(reader.owner);
                }
            });
            return null;
        }
    }

    @Implements(ImageReader.class)
    public static class ReaderShadow {
        /**
         * Robolectric injects the shadowed ImageReader here; it is the reader argument the
         * listener receives.
         */
        @RealObject ImageReader owner;
        ImageReader.OnImageAvailableListener listener;
        Surface surface;

        @Implementation
        protected void __constructor__(int width, int height, int format, int maxImages, long usage, MultiResolutionImageReader parent) {
            surface = Shadow.newInstanceOf(Surface.class);
            readers.put(surface, this);
        }

        @Implementation
        protected Surface getSurface() {
            return surface;
        }

        @Implementation
        protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            // The handler is ignored; the callback runs on the handler given to
            // createVirtualDisplay.
            this.listener = listener;
        }

        @Implementation
        protected Image acquireLatestImage() {
            // Wraps whatever screen holds at call time. It never returns null, so a caller's
            // no-image branch is not reached.
            return new Frame(screen);
        }

        @Implementation
        protected void close() {
            // A later display on this surface then finds no reader.
            readers.remove(surface);
        }
    }

    /** One RGBA frame of the screen. */
    static final class Frame extends Image {
        final Bitmap bitmap;

        Frame(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * An ARGB_8888 bitmap stores four bytes per pixel, which this format and the pixel stride
         * below assume.
         */
        @Override public int getFormat() { return android.graphics.PixelFormat.RGBA_8888; }
        @Override public int getWidth() { return bitmap.getWidth(); }
        @Override public int getHeight() { return bitmap.getHeight(); }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            // For ARGB_8888, getByteCount is width × 4 × height; for example 480×800 gives
            // 1,536,000 bytes. Each call copies the pixels again.
            ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(pixels);
            // copyPixelsToBuffer leaves the position at the end; rewinding to 0 lets readers start
            // at the first pixel.
            pixels.rewind();
            return new Plane[] {new Plane() {
                // Assumes unpadded rows: 480 px wide gives 1,920 bytes per row.
                @Override public int getRowStride() { return bitmap.getWidth() * 4; }
                @Override public int getPixelStride() { return 4; }
                @Override public ByteBuffer getBuffer() { return pixels; }
            }};
        }
    }
}
