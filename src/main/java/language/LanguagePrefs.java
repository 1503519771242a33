package language;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the target language's name in the default preferences, beside the source's "secondLang".
 */
public final class LanguagePrefs {

    public static String getTargetLanguage(Context context) {
        // With nothing saved, the target is "English". A stored name must match languageNames for
        // the keyboard's lookup.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("firstLang", "English");
    }

    public static void saveTargetLanguage(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("firstLang", name).apply();
    }
}
