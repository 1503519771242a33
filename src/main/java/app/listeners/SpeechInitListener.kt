/*
 * Speaks one text through the translate screen's textToSpeech once that engine reports SUCCESS;
 * any other status does nothing.
 */
package app.listeners

import android.speech.tts.TextToSpeech
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator

/**
 * Speaks the text once the screen's text-to-speech engine is ready.
 */
class SpeechInitListener(val screen: translateScreen_chatTranslator, val text: String) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            // QUEUE_FLUSH drops anything already queued, and "translation" is the utterance id.
            screen.textToSpeech!!.speak(text, TextToSpeech.QUEUE_FLUSH, null, "translation")
        }
    }
}
