package com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator

import android.graphics.drawable.Drawable
import android.inputmethodservice.InputMethodService
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Toast
import app.listeners.ActionClickListener
import app.overlay.ViewClickListener
import com.ixdavia.voicetranslator.cameratranslator.R
import config.LanguageConfig
import language.LanguagePrefs
import translation.TranslateTask

/**
 * The translate-in-place keyboard: its translate key puts the field's text in the saved target
 * language, its app key opens the app.
 */
class keyBoardSetting_chatTranslator : InputMethodService() {
    lateinit var translateTask: TranslateTask

    /** The code of the saved target language. */
    val targetLanguage: String
        get() = LanguageConfig.languageCodes[LanguageConfig.languageNames.indexOf(LanguagePrefs.getTargetLanguage(this))]

    override fun onCreateInputView(): View {
        val view = layoutInflater.inflate(R.layout.keyboard_view_ai_chat_translator, null)
        view.findViewById<View>(R.id.translateKey).setOnClickListener(ActionClickListener(this, 2))
        view.findViewById<View>(R.id.appKey).setOnClickListener(ViewClickListener(4, this))
        // The background picked on the settings screen, if any.
        PreferenceManager.getDefaultSharedPreferences(this).getString("keyboard_background", null)?.let {
            // use closes the stream after decoding; when the resolver gives no stream, the
            // background becomes null.
            view.background = contentResolver.openInputStream(Uri.parse(it))?.use { stream -> Drawable.createFromStream(stream, it) }
        }
        return view
    }

    /**
     * Puts the translation in place of the field's text around the cursor.
     */
    class TranslateCallback(
        val service: keyBoardSetting_chatTranslator,
        val inputConnection: InputConnection,
        val before: CharSequence?,
        val after: CharSequence?
    ) : TranslateTask.Listener {
        /**
         * The keyboard shows no progress while a translation runs.
         */
        override fun onStart() {
        }

        override fun onSuccess(translated: String) {
            // Null sides count as 0. With before "Hello" and after " world", this deletes 5
            // characters before the cursor and 6 after it.
            inputConnection.deleteSurroundingText(before?.length ?: 0, after?.length ?: 0)
            // Cursor position 1 puts the cursor just after the inserted translation.
            inputConnection.commitText(translated, 1)
        }

        override fun onError(error: Exception) {
            Toast.makeText(service, "Translation failed", Toast.LENGTH_SHORT).show()
        }
    }
}
