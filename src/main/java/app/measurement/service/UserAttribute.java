/*
 * Parcelable attribute with a name, timestamp and origin, whose value is kept in three nullable
 * fields for Long, Double and String. writeToParcel writes numbered fields and leaves out a null
 * number field entirely, and getValue reads the fields back in a fixed order of preference.
 * Attributes built from a plain value get version 2.
 */
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttribute
extends parceling.ParcelableBase {
    /**
     * UserAttributeCreator reads this type back, as in the proxy's createTypedArrayList calls.
     */
    public static final Parcelable.Creator<UserAttribute> CREATOR = new UserAttributeCreator();
    public final int version;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = serial.ParcelWriter.beginObject(parcel, 20293);
        serial.ParcelWriter.writeInt(parcel, 1, version);
        serial.ParcelWriter.writeString(parcel, 2, name);
        serial.ParcelWriter.writeLong(parcel, 3, timestamp);
        Long longVal = this.longValue;
        if (longVal != null) {
            // header for field 4 with an 8-byte payload
            parcel.writeInt(0x80004);
            parcel.writeLong(longVal.longValue());
        }
        // No field 5 is written; any float given to the full constructor is already folded into
        // doubleValue and sent as field 8.
        serial.ParcelWriter.writeString(parcel, 6, this.stringValue);
        serial.ParcelWriter.writeString(parcel, 7, this.origin);
        Double doubleVal = this.doubleValue;
        if (doubleVal != null) {
            // header for field 8 with an 8-byte payload
            parcel.writeInt(0x80008);
            parcel.writeDouble(doubleVal.doubleValue());
        }
        serial.ParcelWriter.finishObject(parcel, start);
    }

    /**
     * With version 1, the floatValue argument fills doubleValue and the doubleValue argument is
     * dropped; any other version does the reverse. For example, version 1 with floatValue 2.5f and
     * doubleValue 7.0 gives doubleValue 2.5.
     */
    public UserAttribute(int version, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.version = version;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // version 1 carries the number as a float
        if (version == 1) {
            this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    /**
     * The record's appId is not carried over, and its value must be a Long, String or Double, or
     * the delegated constructor throws.
     */
    public UserAttribute(AttributeRecord attributeRecord) {
        this(attributeRecord.name, attributeRecord.origin, attributeRecord.timestamp, attributeRecord.value);
    }

    public UserAttribute(String name, String origin, long timestamp, Object value) {
        common.Checks.notEmpty(name);
        this.version = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        // Null leaves all three value fields null, so getValue returns null.
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            // Any other runtime type is rejected; for example, an Integer 5 fails where a Long 5L
            // is accepted.
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    public final Object getValue() {
        // The long field wins over the double, and the double over the string, when the full
        // constructor has set more than one.
        Long longVal = this.longValue;
        if (longVal != null) {
            return longVal;
        }
        Double doubleVal = this.doubleValue;
        if (doubleVal != null) {
            return doubleVal;
        }
        String string = this.stringValue;
        if (string != null) {
            return string;
        }
        return null;
    }
}
