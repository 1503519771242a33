// Stand-in for the settings client's observer: a change invalidates the cache.
package runtime;

import android.database.ContentObserver;

public class SettingsObserver extends ContentObserver {
    public final SettingsCache cache;

    public SettingsObserver(SettingsCache cache) {
        super(null);
        this.cache = cache;
    }

    @Override
    public void onChange(boolean selfChange) {
        cache.invalidated.set(true);
    }
}
