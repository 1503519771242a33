/*
 * Click handler for overlay buttons of the accessibility service, with behaviour chosen by the
 * action code. Code 0 removes the slide window and opens the search overlay, and any other code
 * copies the status text to the clipboard and shows a toast.
 */
package app.overlay2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.ixdavia.voicetranslator.cameratranslator.R
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator

class CopyTextListener(
    val service: accessibiltyService_chatTranslator, val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {

        when(action){
            0 -> {
                val svc = service


                svc.slideWindowManager!!.removeView(svc.slideLayout)
                try{
                    // showSearchOverlay can throw IllegalArgumentException; the catch turns that
                    // into a short toast so the click does not crash the service.
                    svc.showSearchOverlay()}
                catch (e: IllegalArgumentException){
                    Toast.makeText(svc,"._.",Toast.LENGTH_SHORT).show()}
            }
            else ->{val svc = service
                // Trimming drops leading and trailing characters up to the space, so
                // whitespace-only text becomes empty and nothing is copied.
                val textToCopy = svc.statusText!!.text.toString().trim { it <= ' ' }



                if (textToCopy != "") {
                    (svc.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText(svc.getString(R.string.copied), textToCopy))
                    Toast.makeText(svc,svc.getString(R.string.copied),Toast.LENGTH_SHORT).show()
                }
            }
        }

    }
}
