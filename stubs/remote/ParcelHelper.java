// Stand-in for the SDK's binder parcel helper: a parcelable is a presence flag and its fields.
package remote;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelHelper {
    public static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
