/*
 * Dispatches a click by kind to one of seven actions, and each branch casts target to the type it
 * needs. Kinds 0 and 2 edit a text field held by a holder and then ask the holder to update its
 * state. Kind 1 toggles an OverlayController, kind 3 opens the gallery for a result, and kind 4
 * launches the first screen from the keyboard service. Kind 5 copies the accessibility service's
 * trimmed status text. Any other kind swaps the crop service's translation view for its scanner
 * view.
 */
package app.overlay

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.ixdavia.voicetranslator.cameratranslator.R
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator.KeyBoardSettingScreen_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator.keyBoardSetting_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator

class ViewClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // When editText is null nothing in the block runs, including updateState.
            0 -> { val holder = target as ClearTextHolder // clear the text field
                run { holder.editText?.run { text?.clear(); holder.updateState() } }
            }
            1 -> (target as OverlayController).toggle()
            2 -> { // toggle password visibility, keeping the cursor position
                val holder = target as PasswordToggleHolder
                run {
                    holder.textField?.run {
                        // selectionEnd is read before the transformation changes. It is -1 when
                        // the field has no selection, a case the guard below skips.
                        val getStart = selectionEnd
                        var isPassword = false
                        // Any PasswordTransformationMethod counts as hidden, so the click shows
                        // plain text. Any other method, including none, switches the field to
                        // hidden.
                        if (transformationMethod is PasswordTransformationMethod) isPassword = true
                        transformationMethod =
                            if (isPassword) null else PasswordTransformationMethod.getInstance()
                        if (getStart >= 0) setSelection(getStart)
                        holder.updateState()
                    }
                }
            }
            3 -> { // pick an image from the gallery
                val localContext = target as KeyBoardSettingScreen_chatTranslator
                run {
                    val gallery = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    // The chosen image comes back to the settings screen with request code 15.
                    localContext.startActivityForResult(gallery, 15)
                }
            }
            4 -> {
                val localContext = target as keyBoardSetting_chatTranslator
                val mainActivity =
                    Intent(localContext.applicationContext, firstScreen_chatTranslator::class.java)
                // The keyboard service is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK to give the first screen a task.
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                localContext.startActivity(mainActivity)
            }
            5 -> {
                val localContext = target as accessibiltyService_chatTranslator
                run {
                    val inputString = localContext.statusText!!.text.toString()
                    var startIndex = 0
                    var startFound = false
                    // For an empty string endIndex starts at -1, so the loop never runs, the
                    // result is empty and nothing is copied.
                    var endIndex = inputString.length - 1
                    // trims characters up to and including the space
                    while (startIndex <= endIndex) {
                        var isBlank: Boolean
                        if (! startFound) {
                            isBlank = inputString[startIndex] <= ' '
                        } else {
                            isBlank = inputString[endIndex] <= ' '
                        }
                        if (! startFound) {
                            if (! isBlank) {
                                startFound = true
                            } else startIndex++
                        } else {
                            if (! isBlank) {
                                break
                            } else endIndex--
                        }
                    }
                    // For "  ab " the loop stops with startIndex 2 and endIndex 3, giving "ab". An
                    // all-blank "  " ends with startIndex 2 and endIndex 1, giving an empty
                    // string.
                    var result = inputString.subSequence(startIndex, endIndex + 1).toString()
                    if (result != "") {
                        val cb =
                            localContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The same string resource serves as both the clip label and the toast
                        // text.
                        val clip = ClipData.newPlainText(localContext.getString(R.string.copied), result)
                        cb.setPrimaryClip(clip)
                        Toast.makeText(
                            localContext,
                            localContext.getString(R.string.copied),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            else -> { // close the translation view and show the scanner view again
                val localContext = target as cropScreenService_chatTranslator
                // isCaptureReady is cleared before the swap. The translation view must be
                // attached, because removeView throws for a view the window manager does not hold.
                localContext.isCaptureReady = false
                localContext.windowManagerRef.removeView(localContext.translationView)
                val layoutParams = localContext.layoutParams
                // The scanner view is added back with the service's shared layoutParams, so it
                // appears wherever that object currently places it.
                localContext.windowManagerRef.addView(localContext.scannerView, layoutParams)
            }
        }
    }
}
