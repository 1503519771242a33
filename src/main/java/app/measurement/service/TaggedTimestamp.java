/*
 * Immutable triple of a timestamp, a string tag and a boolean flag, with the timestamp first in
 * the constructor.
 */
package app.measurement.service;

public final class TaggedTimestamp {
    public final String tag;
    public final boolean flag;
    public final long timestamp;

    public TaggedTimestamp(long timestamp, String tag, boolean flag) {
        this.tag = tag;
        this.flag = flag;
        this.timestamp = timestamp;
    }
}
