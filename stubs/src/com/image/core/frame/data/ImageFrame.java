// Stand-in for the face SDK's frame holder: a picture as grey bytes, one a pixel.
package com.image.core.frame.data;

import android.graphics.Bitmap;

public class ImageFrame {
    private byte[] data;
    private int width, height;

    public void setBitmap(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        data = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            data[i] = (byte) ((((c >> 16) & 0xff) * 30 + ((c >> 8) & 0xff) * 59 + (c & 0xff) * 11) / 100);
        }
    }

    public byte[] getData() { return data; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
