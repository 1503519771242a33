// Stand-in for the measurement SDK's app identity record, sent with every service call.
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        public AppInfo createFromParcel(Parcel parcel) {
            return new AppInfo(parcel.readString());
        }

        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
