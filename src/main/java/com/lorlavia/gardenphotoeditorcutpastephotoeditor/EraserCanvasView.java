package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import android.graphics.Bitmap;

/**
 * Hands the picture to erase from the screen that picked or cropped it to CutOutPainDrawActivity.
 */
public class EraserCanvasView {
    /**
     * Set before CutOutPainDrawActivity starts, and null when the picked data did not decode.
     */
    public static Bitmap sharedBitmap;
}
