// Stand-in for the measurement SDK's conditional user property.
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

public class ConditionalProperty implements Parcelable {
    public final String appId;
    public final String origin;
    public final String name;
    public final String value;

    public ConditionalProperty(String appId, String origin, String name, String value) {
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(appId);
        parcel.writeString(origin);
        parcel.writeString(name);
        parcel.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConditionalProperty> CREATOR = new Creator<ConditionalProperty>() {
        public ConditionalProperty createFromParcel(Parcel p) {
            return new ConditionalProperty(p.readString(), p.readString(), p.readString(), p.readString());
        }

        public ConditionalProperty[] newArray(int size) {
            return new ConditionalProperty[size];
        }
    };
}
