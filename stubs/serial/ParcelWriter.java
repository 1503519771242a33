// Stand-in for the SDK's safe-parcel writer: each field is a header (id in the low 16 bits, size
// in the high 16 bits, or 0xFFFF there and the size in the next int) followed by its value.
package serial;

import android.os.Bundle;
import android.os.Parcel;

public class ParcelWriter {
    public static int beginObject(Parcel parcel, int id) {
        return beginVariable(parcel, id);
    }

    public static void finishObject(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeInt(Parcel parcel, int field, int value) {
        parcel.writeInt(4 << 16 | field);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int field, long value) {
        parcel.writeInt(8 << 16 | field);
        parcel.writeLong(value);
    }

    public static void writeString(Parcel parcel, int field, String value) {
        if (value != null) {
            int start = beginVariable(parcel, field);
            parcel.writeString(value);
            finishObject(parcel, start);
        }
    }

    public static void writeBundle(Parcel parcel, int field, Bundle value) {
        if (value != null) {
            int start = beginVariable(parcel, field);
            parcel.writeBundle(value);
            finishObject(parcel, start);
        }
    }

    static int beginVariable(Parcel parcel, int field) {
        parcel.writeInt(0xFFFF0000 | field);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }
}
