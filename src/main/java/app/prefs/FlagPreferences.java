/*
 * Opens the flags shared preferences once through CallableRunner and a kind-0 FlagSupplier, then
 * returns the cached instance on every later call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import exec.CallableRunner;

public final class FlagPreferences {
    public static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) throws Exception {
        // Locking on the SharedPreferences class makes concurrent first calls open the file only
        // once.
        synchronized (SharedPreferences.class) {
            if (preferences == null) {
                preferences = (SharedPreferences) CallableRunner.run(
                        new FlagSupplier(0, context));
            }
            return preferences;
        }
    }
}
