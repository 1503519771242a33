/*
 * Handles a click in one of three ways chosen by kind, and each branch casts target and host to
 * the types it needs. Kind 0 cancels a bottom sheet and opens accessibility settings from the
 * first screen. Kind 1 acts only when its checkbox is checked. It asks for overlay permission or,
 * when a projection intent is already stored, starts the crop screen service, and then it
 * dismisses the screen's permission dialog. Any other kind copies the trimmed text of a TextView
 * to the clipboard through the crop screen service.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator

/**
 * host is typed as KeyEvent.Callback, which both activities and views implement, so the same field
 * can carry either a screen or a TextView.
 */
class MultiClickListener(val target: Any, val host: KeyEvent.Callback, val kind: Int) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (kind) {
            0 -> { // close the dialog and open the accessibility settings
                val dialog = target as BottomSheetDialog
                val screen = host as firstScreen_chatTranslator

                dialog.cancel()
                val i = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                screen.startActivityForResult(i, 1)
            }
            1 -> { // overlay permission first, then the crop screen service
                val checkBox = target as CheckBox
                val screen = host as firstScreen_chatTranslator

                // An unchecked box does nothing, and the permission dialog stays open.
                if (checkBox.isChecked) {
                    if (! Settings.canDrawOverlays(screen)) {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(
                                "package:" + screen.packageName
                            )
                        )
                        screen.startActivityForResult(intent, 0)
                    } else if (cropScreenService_chatTranslator.projectionIntent != null) {
                        screen.startService(
                            Intent(
                                screen,
                                cropScreenService_chatTranslator::class.java
                            )
                        )
                    } else {
                        val mediaProjectionManager =
                            screen.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                    }
                    // The dialog is dismissed in every checked case, including right after the
                    // settings intent is launched. A null permissionDialog throws here.
                    screen.permissionDialog!!.dismiss()
                }
            }
            else -> { // copy the shown text to the clipboard
                val service = target as cropScreenService_chatTranslator
                val textForTranslation = host as TextView

                // Characters at or below space are trimmed, so text made only of spaces or
                // newlines counts as empty.
                val copyText = textForTranslation.text.toString().trim { it <= ' ' }
                if (copyText == "") {
                    Toast.makeText(service.applicationContext, "no text found", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    val clipboard =
                        service.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("copiedText", copyText)
                    // A missing clipboard service ends the click without any toast.
                    if (clipboard == null || clip == null) return
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(
                        service.applicationContext,
                        "text copied",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
