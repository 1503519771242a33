/*
 * Holds one attribute value with its app id, origin, name and timestamp in public final fields;
 * UserAttribute copies all of them except the app id.
 */
package app.measurement.service;

public final class AttributeRecord {
    public final String appId;
    public final String origin;
    public final String name;
    public final long timestamp;
    public final Object value;

    public AttributeRecord(String appId, String origin, String name, long timestamp, Object value) {
        common.Checks.notEmpty(appId);
        common.Checks.notEmpty(name);
        common.Checks.notNull(value);
        this.appId = appId;
        // Origin is the only reference stored without a check.
        this.origin = origin;
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
    }
}
