/*
 * Wraps a single shared-preferences read as a Callable. Kind 0 reads a boolean and any other kind
 * reads a string, each falling back to the given default.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Reads a boolean (kind 0) or a string preference, falling back to a default value.
 */
public final class PreferenceReader implements Callable {

    public final int kind;

    public final SharedPreferences preferences;

    public final String key;

    public final Object defaultValue;

    /**
     * The method argument selects the kind. The default must match it, a Boolean for 0 and a
     * String otherwise, or the cast in call fails.
     */
    public PreferenceReader(SharedPreferences sharedPreferences, String flag, Object defaultObjectValue, int method) {
        kind = method;
        this.preferences = sharedPreferences;
        this.key = flag;
        this.defaultValue = defaultObjectValue;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return preferences.getBoolean(key, (Boolean) defaultValue);
            default:
                return preferences.getString(key, (String) defaultValue);
        }
    }

}
