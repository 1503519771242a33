/*
 * Closes or clears by kind: 1 dismisses a bottom sheet, 2 empties the translate screen's result,
 * and any other kind removes the accessibility service's result window. The target is cast to the
 * type its kind expects, so a target of the wrong type throws ClassCastException on the click.
 */
package app.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator

/**
 * Close or clear, by kind: 1 closes the retry sheet, 2 clears the translation, 5 closes the
 * bubble's result window.
 */
class ClearClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    /**
     * Each kind other than 1 and 2 falls to the last branch.
     */
    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as BottomSheetDialog).dismiss()
            2 -> {
                val screen = target as translateScreen_chatTranslator
                screen.resultText!!.text = ""
                screen.resultContainer!!.visibility = View.INVISIBLE
            }
            else -> {
                val service = target as accessibiltyService_chatTranslator
                service.resultWindowManager!!.removeView(service.resultLayout)
                service.isSearchOverlayShown = false
                // The string "null" is stored as the state, not a null reference.
                service.resultState = "null"
            }
        }
    }
}
