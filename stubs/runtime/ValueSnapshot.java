// Stand-in for the SDK's snapshot: a copy of the values as they are now.
package runtime;

import java.util.HashMap;
import java.util.Map;

public class ValueSnapshot {
    public final Map<String, Object> values;

    public ValueSnapshot(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }
}
