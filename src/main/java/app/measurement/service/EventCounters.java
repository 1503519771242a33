/*
 * Plain holder of six mutable long fields, with no methods or checks.
 */
package app.measurement.service;

public final class EventCounters {
    public long totalCount;
    public long errorCount;
    public long firstTimestamp;
    public long lastTimestamp;
    public long minValue;
    public long maxValue;
}
