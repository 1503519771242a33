/*
 * Handles a click in one of three ways chosen by kind, and each branch casts context to the screen
 * or keyboard service it needs. Kind 0 sends the user to the overlay permission settings, or, once
 * that permission is granted, moves on to the first screen and finishes the permission screen.
 * Kind 1 opens an image picker for a result. Any other kind reads the text of the field the
 * keyboard is editing and attaches a callback holding the text around the cursor to a new
 * TranslateTask. It runs that task only when a Wi-Fi, cellular or Ethernet network is active.
 */
package app.listeners

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.inputmethod.ExtractedTextRequest
import android.widget.Toast
import translation.TranslateTask
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.permissionScreen_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator.keyBoardSetting_chatTranslator

/**
 * The listener keeps no state beyond context and kind. Each branch's cast throws
 * ClassCastException if context is not the type that branch expects, so kind and context must be
 * paired when the listener is built.
 */
class ActionClickListener (val context : ContextWrapper,
                           val kind: Int
): View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val localContext = context as permissionScreen_chatTranslator
                try {
                    if (!Settings.canDrawOverlays(localContext)) {
                        // send user to the device settings
                        val myIntent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + localContext.packageName)
                        )
                        // Unlike the granted branch, this one does not finish the screen, so the
                        // user returns to it from settings with request code 68.
                        localContext.startActivityForResult(
                            myIntent,
                            68
                        )
                    } else {
                        val intent = Intent(localContext, firstScreen_chatTranslator::class.java)
                        localContext.startActivity(intent)
                        // Finishing after startActivity takes the permission screen off the back
                        // stack, so Back from the first screen does not lead to it.
                        localContext.finish()
                    }
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(localContext, "got an Exception", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val localContext = context as translateScreen_chatTranslator
                val myIntent = Intent(Intent.ACTION_PICK)
                myIntent.run { type = "image/*" }
                localContext.startActivityForResult(myIntent, 7000)
            }
            else -> {
                val localContext = context as keyBoardSetting_chatTranslator
                try {
                    val inputConnection = localContext.currentInputConnection
                    // This is the whole extracted content of the edited field, not only a
                    // selection. If the input connection or the extracted text is null, the
                    // NullPointerException is caught below.
                    val selectedText: CharSequence = inputConnection.getExtractedText(
                        ExtractedTextRequest(), 0
                    ).text
                    // Its length bounds both reads: for a field holding "hello", up to 5
                    // characters before and 5 after the cursor are fetched, enough to cover the
                    // field on either side.
                    val beforeCursorText =
                        inputConnection.getTextBeforeCursor(selectedText.length, 0)
                    val afterCursorText =
                        inputConnection.getTextAfterCursor(selectedText.length, 0)
                    inputConnection.getSelectedText(0)
                    if (selectedText.toString() != "") {
                        // A new task is created on every click and stored on the keyboard service,
                        // replacing any earlier one. Its callback gets the surrounding text as
                        // captured at this moment.
                        localContext.translateTask = TranslateTask()
                        localContext.translateTask.callback = keyBoardSetting_chatTranslator.TranslateCallback(
                            localContext,
                            inputConnection,
                            beforeCursorText,
                            afterCursorText
                        )
                        val cm =
                            localContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = cm.activeNetwork
                        var isConnected = false
                        if (activeNetwork != null) {
                            val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
                            // The device counts as connected only if the active network reports
                            // Wi-Fi, cellular or Ethernet transport. No active network, or null
                            // capabilities, leaves isConnected false.
                            isConnected = null != networkCapabilities && (networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_WIFI
                            ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_ETHERNET
                            ))
                        }
                        if (isConnected) {
                            // The source language is passed as "auto", and the target comes from
                            // the keyboard service's targetLanguage.
                            localContext.translateTask.run { execute(selectedText.toString(), "auto", localContext.targetLanguage) }
                        } else {
                            Toast.makeText(
                                localContext,
                                "Please Turn on Internet Connection",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            localContext,
                            "write something to translate",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: NullPointerException) {
                    Toast.makeText(localContext, "got an Exception", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
