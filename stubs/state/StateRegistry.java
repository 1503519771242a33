// Stand-in for the saved-state registry: restored states by key, each given out once.
package state;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class StateRegistry {
    public final Map<String, Bundle> restored = new HashMap<>();

    public Bundle consume(String key) {
        return restored.remove(key);
    }
}
