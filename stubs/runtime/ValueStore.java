// Stand-in for the SDK's value store.
package runtime;

import java.util.HashMap;
import java.util.Map;

public class ValueStore {
    public final Map<String, Object> values = new HashMap<>();
}
