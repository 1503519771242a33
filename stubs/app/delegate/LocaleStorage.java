// Stand-in for AppCompat's locale storage: the app's stored locale tags, kept in preferences.
package app.delegate;

import android.content.Context;

public class LocaleStorage {
    public static String readTags(Context context) {
        // Reads shared preferences, whereas AppCompat keeps these tags in an XML record file.
        return context.getSharedPreferences("app_locales", Context.MODE_PRIVATE).getString("tags", "");
    }
}
