// Stand-in for the SDK's safe-parcelable base class.
package parceling;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
