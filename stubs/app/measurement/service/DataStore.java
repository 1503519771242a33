// Stand-in for the measurement SDK's local store: user attributes and conditional properties.
package app.measurement.service;

import java.util.ArrayList;
import java.util.List;

public class DataStore {
    public boolean initialized;
    public final List<AttributeRecord> attributes = new ArrayList<>();
    public final List<ConditionalProperty> conditional = new ArrayList<>();

    public Object findEntries(String appId, String origin, String name) {
        List<AttributeRecord> found = new ArrayList<>();
        for (AttributeRecord record : attributes) {
            if (record.appId.equals(appId) && (origin == null || origin.equals(record.origin)) && (name == null || record.name.startsWith(name))) {
                found.add(record);
            }
        }
        return found;
    }

    public Object findConditionalEntries(String appId, String origin, String name) {
        List<ConditionalProperty> found = new ArrayList<>();
        for (ConditionalProperty property : conditional) {
            if (property.appId.equals(appId) && (origin == null || origin.equals(property.origin)) && (name == null || property.name.startsWith(name))) {
                found.add(property);
            }
        }
        return found;
    }
}
