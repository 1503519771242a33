// Stand-in for the settings client's cache: values by key, the prefixes that are bulk-loaded,
// typed caches, a version that changes on invalidation and the invalidation flag.
package runtime;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SettingsCache {
    public HashMap<String, String> values;
    public final AtomicBoolean invalidated = new AtomicBoolean();
    public Object version;
    public final HashMap<String, Object> firstTypedCache = new HashMap<>();
    public final HashMap<String, Object> secondTypedCache = new HashMap<>();
    public final HashMap<String, Object> thirdTypedCache = new HashMap<>();
    public final HashMap<String, Object> fourthTypedCache = new HashMap<>();
    public boolean prefixesLoaded;
    public final String[] prefixes;

    public SettingsCache(String... prefixes) {
        this.prefixes = prefixes;
    }
}
