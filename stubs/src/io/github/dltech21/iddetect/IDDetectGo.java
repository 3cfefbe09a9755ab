// Stand-in for the ID-card OCR SDK's recogniser: no OCR engine; a frame that decodes as a picture gives the text
// written beside the picture the stand-in camera reads (OcrCameraActivity.cardText), a frame that does not gives null.
package io.github.dltech21.iddetect;

import android.content.Context;
import android.graphics.BitmapFactory;

import io.github.dltech21.iddetect.model.IDCard;
import io.github.dltech21.ocr.OcrCameraActivity;

import java.util.Properties;

public class IDDetectGo {
    private static final IDDetectGo INSTANCE = new IDDetectGo();

    public static IDDetectGo getInstance() {
        return INSTANCE;
    }

    public IDCard detect(Context context, byte[] jpeg) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
        Properties text = OcrCameraActivity.cardText();
        return o.outWidth <= 0 || text.isEmpty() ? null : new IDCard(text);
    }
}
