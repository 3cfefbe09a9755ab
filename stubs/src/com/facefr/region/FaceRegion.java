// Stand-in for the face SDK's expected face region on an ID card's face side: the photo half, right of the text.
package com.facefr.region;

public class FaceRegion {
    private final int width, height;

    public FaceRegion(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getLeft() { return width / 2; }
    public int getTop() { return 0; }
    public int getRight() { return width; }
    public int getBottom() { return height; }
}
