// Stand-in for the measurement SDK's property store.
package app.measurement.service;

import java.util.HashMap;
import java.util.Map;

public class PropertyStore {
    public final Map<String, Object> properties = new HashMap<>();
}
