package actions

import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * Runs 4 s after the slide arrow shows (kind 6): the arrow fades to half, and its layout stays
 * tappable.
 */
class DelayedArrowAction(val layout: RelativeLayout, val kind: Int, val arrow: ImageView) : Runnable {
    /**
     * Every kind behaves the same here; kind is kept but never read.
     */
    override fun run() {
        arrow.alpha = 0.5f
        layout.isClickable = true
    }
}
