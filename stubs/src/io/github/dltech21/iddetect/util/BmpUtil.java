// Stand-in for the ID-card OCR SDK's bitmap helpers.
package io.github.dltech21.iddetect.util;

import android.graphics.Bitmap;

public class BmpUtil {
    /** Scales down so that the longer side is at most max; a smaller picture is returned as it is. */
    public static Bitmap getScaleBitmap(Bitmap bitmap, int max, boolean recycle) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= max) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * max / longer, bitmap.getHeight() * max / longer, true);
        if (recycle) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** The part of the frame the card lies in: the stand-in camera's picture is the card itself. */
    public static Bitmap clipOcrBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
