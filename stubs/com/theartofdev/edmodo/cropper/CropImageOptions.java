// Stand-in for the image cropper library's options: the guideline mode, checked by validate().
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

    public CropImageOptions() {
    }

    CropImageOptions(Parcel in) {
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
    }

    /**
     * Checks only guidelines; the library's options hold and validate many more settings, such as
     * zoom and aspect ratio.
     */
    public void validate() {
        if (guidelines == null) {
            throw new IllegalArgumentException("guidelines must be set");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
