/*
 * Connects TranslateTask's three callbacks to the translate screen: a "Translating..." dialog on
 * start, the text and a visible result container on success, and a toast with the exception's
 * message on error.
 */
package app.listeners

import android.app.ProgressDialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator
import translation.TranslateTask

/**
 * The translate screen's task listener: progress while it runs, then the translation in resultText.
 */
class TranslateCallback(
    val progressDialog: ProgressDialog?,
    val screen: translateScreen_chatTranslator,
    val resultText: TextView?
) : TranslateTask.Listener {
    override fun onStart() {
        // The dialog may be null; safe calls then skip it.
        progressDialog?.setMessage("Translating...")
        progressDialog?.show()
    }

    override fun onSuccess(translated: String) {
        progressDialog?.dismiss()
        // resultText is asserted non-null here and throws if it was built with null.
        resultText!!.text = translated
        screen.resultContainer!!.visibility = View.VISIBLE
    }

    override fun onError(error: Exception) {
        progressDialog?.dismiss()
        Toast.makeText(screen, "Translation failed: " + error.message, Toast.LENGTH_SHORT).show()
    }
}
