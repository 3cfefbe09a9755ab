// Stand-in for the bither libjpeg JNI compressor (a native library no registry serves): compresses with Android's own JPEG encoder.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {
    /** Writes bitmap as JPEG at quality to fileName; "1" on success, "0" otherwise. */
    public static String compressBitmap(Bitmap bitmap, int quality, String fileName, boolean optimize) {
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? "1" : "0";
        } catch (IOException e) {
            return "0";
        }
    }
}
