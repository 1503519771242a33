/*
 * Does two jobs for the first screen. As the target spinner's listener it stores the picked
 * language. As Dexter's PermissionRequestErrorListener it shows a permission error in a toast.
 */
package listeners;

import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;

import language.KeyBoardSettingsCompanion;

/**
 * The target spinner's pick becomes the screen's target language; also Dexter's error listener.
 */
public final class TargetLanguageListener implements MaterialSpinner.OnItemSelectedListener<Object>, PermissionRequestErrorListener {
    public final firstScreen_chatTranslator screen;

    public TargetLanguageListener(firstScreen_chatTranslator screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
        // Unlike the source listener, it reads the screen instance's target arrays but writes the
        // static targetLanguage; position must be valid in all three arrays.
        firstScreen_chatTranslator.targetLanguage = new KeyBoardSettingsCompanion(screen.targetLanguageNames[position],
                screen.targetLanguageCodes[position], screen.targetFlags[position]);
    }

    @Override
    public void onError(DexterError error) {
        // The error is shown through its string form.
        Toast.makeText(screen, "Error occurred! " + error, Toast.LENGTH_SHORT).show();
    }
}
