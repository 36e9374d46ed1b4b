// Replacement for the image cropping library, which no registry here serves: only the guideline
// option that the screens pass on.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
