/*
 * Does two jobs for the first screen. As a MaterialSpinner listener it builds a language choice
 * from one row position. As Dexter's PermissionRequestErrorListener it shows the
 * permission-request error in a toast.
 */
package listeners;

import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;

import language.KeyBoardSettingsCompanion;

/**
 * The source spinner's pick becomes the screen's source language; also Dexter's error listener.
 */
public final class SourceLanguageListener implements MaterialSpinner.OnItemSelectedListener<Object>, PermissionRequestErrorListener {
    /**
     * Used only for the toast; the language is written to static fields.
     */
    public final firstScreen_chatTranslator screen;

    public SourceLanguageListener(firstScreen_chatTranslator screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
        // Position reads the same index in three static arrays, which must be parallel, and
        // replaces the static sourceLanguage with a new object.
        firstScreen_chatTranslator.sourceLanguage = new KeyBoardSettingsCompanion(firstScreen_chatTranslator.languageArray[position],
                firstScreen_chatTranslator.languageCodesArray[position], firstScreen_chatTranslator.flagsArray[position]);
    }

    @Override
    public void onError(DexterError error) {
        // The error is shown through its string form.
        Toast.makeText(screen, "Error occurred! " + error, Toast.LENGTH_SHORT).show();
    }
}
