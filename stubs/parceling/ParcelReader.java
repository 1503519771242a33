// Stand-in for the SDK's safe-parcel reader (the layout ParcelWriter writes).
package parceling;

import android.os.Bundle;
import android.os.Parcel;

public class ParcelReader {
    public static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    /** Reads the object header and gives the position where the object ends. */
    public static int validateHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if ((char) header != 20293 || size < 0 || start + size > parcel.dataSize()) {
            throw new IllegalArgumentException("Bad object header: " + Integer.toHexString(header));
        }
        return start + size;
    }

    public static void skipField(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        Bundle bundle = parcel.readBundle(ParcelReader.class.getClassLoader());
        parcel.setDataPosition(start + size);
        return bundle;
    }

    public static int readInt(Parcel parcel, int header) {
        // The size is read but not checked here; the safe-parcel reader throws unless it matches
        // the type, 4 bytes for an int.
        size(parcel, header);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readLong();
    }

    public static float readFloat(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readFloat();
    }

    public static double readDouble(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readDouble();
    }

    public static String readString(Parcel parcel, int header) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        // A zero-size field is still read as a string here; the safe-parcel reader gives null for
        // it.
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }
}
