// Stand-in for the measurement SDK's bundle wrapper: field 1 of a safe parcel holds the bundle.
package app.measurement.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BundleParcel implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<BundleParcel> CREATOR = new EventParamsCreator();

    public final Bundle bundle;

    public BundleParcel(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = serial.ParcelWriter.beginObject(parcel, 20293);
        serial.ParcelWriter.writeBundle(parcel, 1, bundle);
        serial.ParcelWriter.finishObject(parcel, start);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
