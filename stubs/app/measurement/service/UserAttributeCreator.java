// Stand-in for the measurement SDK's creator of UserAttribute: reads the fields UserAttribute
// writes (1 version, 2 name, 3 timestamp, 4 long, 5 float, 6 string, 7 origin, 8 double).
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelReader;

public class UserAttributeCreator implements Parcelable.Creator<UserAttribute> {
    @Override
    public UserAttribute createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        int version = 0;
        String name = null;
        long timestamp = 0;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1: version = ParcelReader.readInt(parcel, header); break;
                case 2: name = ParcelReader.readString(parcel, header); break;
                case 3: timestamp = ParcelReader.readLong(parcel, header); break;
                case 4: longValue = ParcelReader.readLong(parcel, header); break;
                case 5: floatValue = ParcelReader.readFloat(parcel, header); break;
                case 6: stringValue = ParcelReader.readString(parcel, header); break;
                case 7: origin = ParcelReader.readString(parcel, header); break;
                case 8: doubleValue = ParcelReader.readDouble(parcel, header); break;
                default: ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new UserAttribute(version, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public UserAttribute[] newArray(int size) {
        return new UserAttribute[size];
    }
}
