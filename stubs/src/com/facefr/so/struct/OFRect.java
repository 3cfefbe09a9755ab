// Stand-in for the face SDK's rectangle, in frame pixels.
package com.facefr.so.struct;

public class OFRect {
    public int iLeft, iTop, iRight, iBottom;
}
