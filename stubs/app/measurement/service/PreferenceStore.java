// Stand-in for the measurement SDK's preference store.
package app.measurement.service;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public final Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("measurement_prefs", Context.MODE_PRIVATE);
    }
}
