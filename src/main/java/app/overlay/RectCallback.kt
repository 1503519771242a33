/*
 * Two roles picked by kind. As a MaterialSpinner listener it turns a row position into the
 * translate screen's source language. As the crop view's callback it starts a full-screen capture
 * through MediaProjection and hands each captured frame and the chosen rect to
 * ScreenCaptureListener. ProjectionStopCallback receives the display and reader when the
 * projection stops.
 */
package app.overlay

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import app.overlay2.ProjectionStopCallback
import app.overlay2.ScreenCaptureListener
import com.jaredrummler.materialspinner.MaterialSpinner
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.translatorUtils_chatTranslator.getScreenHeightWidth_chatTranslator
import language.KeyBoardSettingsCompanion

/**
 * By kind: 7 is the translate screen's source spinner (the picked row becomes the source
 * language); 9 is the crop view's up-callback, which captures the selected part of the screen.
 */
class RectCallback(val kind: Int, val target: Any) : getScreenHeightWidth_chatTranslator.UpCallback,
    MaterialSpinner.OnItemSelectedListener<Any> {

    /**
     * Position indexes three parallel arrays on the screen, which must stay the same length and
     * order.
     */
    override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any) {
        val screen = target as translateScreen_chatTranslator
        screen.sourceLanguage = KeyBoardSettingsCompanion(
            screen.languageArray[position], screen.languageCodesArray[position], screen.flagsArray[position]
        )
    }

    /**
     * Needs the consent intent that cropToTranslateScreen stored in projectionIntent; if none was
     * stored, the !! assertion throws.
     */
    fun onRectSelected(rect: Rect) {
        val service = target as cropScreenService_chatTranslator
        val manager = service.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        service.mediaProjection = manager.getMediaProjection(Activity.RESULT_OK, cropScreenService_chatTranslator.projectionIntent!!)
        val metrics = service.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val handler = Handler(Looper.getMainLooper())
        // The reader matches the whole display in RGBA_8888 and holds at most 2 images at once;
        // the rect is applied later, not here.
        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
        // The virtual display mirrors the screen at its real density into the reader's surface, so
        // each frame lands in the reader.
        val display = service.mediaProjection.createVirtualDisplay(
            "screen_capture", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler
        )
        // Both callbacks run on the main looper's handler.
        service.mediaProjection.registerCallback(ProjectionStopCallback(service, display, reader), handler)
        reader.setOnImageAvailableListener(ScreenCaptureListener(service, width, height, rect, service), handler)
    }
}
