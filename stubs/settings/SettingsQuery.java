// Stand-in for the settings client's single query: the key's value from the settings host.
package settings;

import android.content.ContentResolver;
import android.database.Cursor;

import runtime.SettingsQueryException;
import runtime.SettingsUris;

public class SettingsQuery {
    public static String query(ContentResolver resolver, String key) throws SettingsQueryException {
        try (Cursor cursor = resolver.query(SettingsUris.contentUri, null, null, new String[] {key}, null)) {
            if (cursor == null) {
                throw new SettingsQueryException();
            }
            return cursor.moveToFirst() ? cursor.getString(1) : null;
        }
    }
}
