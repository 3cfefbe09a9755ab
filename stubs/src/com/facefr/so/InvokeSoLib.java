// Stand-in for the face SDK's native face finder: no detector; the face is where the text beside the stand-in
// camera's picture says ("face=left,top,right,bottom" as fractions of the frame), or none (-1).
package com.facefr.so;

import com.facefr.so.struct.OFRect;

import io.github.dltech21.ocr.OcrCameraActivity;

public class InvokeSoLib {
    private static final InvokeSoLib INSTANCE = new InvokeSoLib();
    private boolean init;

    public static InvokeSoLib getInstance() {
        return INSTANCE;
    }

    public boolean IsInit() {
        return init;
    }

    public void Init() {
        init = true;
    }

    public int getFacePosSyc(byte[] data, int width, int height, OFRect rect) {
        String face = OcrCameraActivity.cardText().getProperty("face");
        if (!init || data == null || data.length < width * height || face == null) {
            return -1;
        }
        String[] f = face.split(",");
        rect.iLeft = (int) (Float.parseFloat(f[0].trim()) * width);
        rect.iTop = (int) (Float.parseFloat(f[1].trim()) * height);
        rect.iRight = (int) (Float.parseFloat(f[2].trim()) * width);
        rect.iBottom = (int) (Float.parseFloat(f[3].trim()) * height);
        return 0;
    }
}
