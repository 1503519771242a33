/*
 * Backs one preference key with a memory copy: getValue fills it on its first call, and setValue
 * writes through the editor and replaces it.
 */
package app.measurement.service;

import android.content.SharedPreferences;

/** A string preference that is read from storage once and then served from memory. */
public final class CachedPreference {
    public final PreferenceStore storage;
    public final String key;
    /**
     * Once true, a stored null stays cached as well and is not looked up again.
     */
    public boolean loaded;
    public String cachedValue;

    public CachedPreference(PreferenceStore storage, String key) {
        this.storage = storage;
        common.Checks.notEmpty(key);
        this.key = key;
    }

    public final String getValue() {
        if (!loaded) {
            loaded = true;
            cachedValue = storage.getPreferences().getString(key, null);
        }
        return cachedValue;
    }

    public final void setValue(String value) {
        SharedPreferences.Editor editor = storage.getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
        // loaded is not set here, so a first getValue afterwards still reads the preferences.
        cachedValue = value;
    }
}
