// Stand-in for the image cropper library (not on Maven Central): only the guideline modes.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
