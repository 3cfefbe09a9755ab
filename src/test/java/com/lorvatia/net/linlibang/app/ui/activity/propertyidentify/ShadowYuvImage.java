package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/** Robolectric has no JPEG encoder for YuvImage: this one turns the NV21 frame into pixels and compresses those. */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect r, int quality, OutputStream stream) {
        byte[] d = real.getYuvData();
        int w = real.getWidth(), h = real.getHeight();
        int[] argb = new int[r.width() * r.height()];
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int Y = (d[y * w + x] & 0xff) - 16, uv = w * h + (y / 2) * w + (x & ~1);
                int V = (d[uv] & 0xff) - 128, U = (d[uv + 1] & 0xff) - 128;
                int R = (298 * Y + 409 * V + 128) >> 8, G = (298 * Y - 100 * U - 208 * V + 128) >> 8, B = (298 * Y + 516 * U + 128) >> 8;
                argb[(y - r.top) * r.width() + x - r.left] = 0xff000000 | clamp(R) << 16 | clamp(G) << 8 | clamp(B);
            }
        }
        return Bitmap.createBitmap(argb, r.width(), r.height(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
