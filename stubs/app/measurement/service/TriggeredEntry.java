// Stand-in for the measurement SDK's triggered event entry.
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

public class TriggeredEntry implements Parcelable {
    public final String name;
    public final long timestamp;

    public TriggeredEntry(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TriggeredEntry> CREATOR = new Creator<TriggeredEntry>() {
        public TriggeredEntry createFromParcel(Parcel p) {
            return new TriggeredEntry(p.readString(), p.readLong());
        }

        public TriggeredEntry[] newArray(int size) {
            return new TriggeredEntry[size];
        }
    };
}
