package translation

import android.view.View
import android.view.ViewTreeObserver
import app.overlay.RectCallback
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator

/**
 * Layout listener that the translate screen keys by its RectCallback, anchored on the screen's
 * window; the screen only registers it in a branch that never runs.
 */
class ViewAttachListener(var host: translateScreen_chatTranslator?, val callback: RectCallback) :
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * host!! throws at construction when host is null. The anchor is fixed then, even if host is
     * cleared later.
     */
    val anchor: View = host!!.window.decorView

    override fun onGlobalLayout() {
    }

    companion object {
        @JvmField
        val registry: MutableMap<RectCallback, ViewAttachListener> = HashMap()
    }
}
