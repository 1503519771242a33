/*
 * Spinner listener for the translate screen. It stores the picked row as the result language, then
 * asks the screen to update for that language.
 */
package selection

import com.jaredrummler.materialspinner.MaterialSpinner
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator
import language.KeyBoardSettingsCompanion

/**
 * The translate screen's result spinner (kind 9): the picked row becomes the result language.
 */
class SpinnerItemListener(val kind: Int, val screen: translateScreen_chatTranslator) : MaterialSpinner.OnItemSelectedListener<Any> {
    override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any) {
        // Position indexes the screen's three result arrays at once, which must be parallel.
        screen.resultLanguage = KeyBoardSettingsCompanion(
            screen.rLangArray[position], screen.rCodeArray[position], screen.rFlagsArray[position]
        )
        // Called only after resultLanguage is replaced, so the screen sees the new choice.
        screen.updateResultLanguage()
    }
}
