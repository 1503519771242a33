// Stand-in for the measurement SDK's event record.
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lacks the CREATOR field Android needs to read this back from a parcel.
 */
public class EventParcel implements Parcelable {
    public final String name;
    public final String origin;
    public final long timestamp;

    public EventParcel(String name, String origin, long timestamp) {
        this.name = name;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(origin);
        parcel.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
