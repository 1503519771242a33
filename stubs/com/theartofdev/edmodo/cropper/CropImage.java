// Stand-in for the image cropper library's result: the cropped image's uri.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class CropImage {
    public static class ActivityResult implements Parcelable {
        /**
         * Keeps only the cropped uri; the library's result also holds the error, crop points and
         * rectangle.
         */
        final Uri uri;

        public ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()));
            }

            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
