// Stand-in for the ID-card OCR SDK's camera screen: instead of a camera it reads one picture file (the system
// property "ocr.picture", else files/idcard.jpg of the app) and feeds it, as NV21 frames every 300 ms, to the
// app's decode thread (bravibex); the card's text comes from the key=value file beside it (<picture>.txt).
package io.github.dltech21.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bravibex.BraviBexThread;
import io.github.dltech21.iddetect.R;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

public class OcrCameraActivity extends Activity {
    private static final int MAX_FRAMES = 20;
    private static File picture;
    private Handler handler;
    private Handler decodeHandler;
    private byte[] frame;
    private int width, height, frames;

    public static void open(Activity activity, IDCardEnum type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, OcrCameraActivity.class).putExtra("type", type.getValue()), requestCode);
    }

    /** The text printed on the card in the current picture, or empty when it has none. */
    public static Properties cardText() {
        Properties p = new Properties();
        if (picture != null) {
            try (Reader r = new FileReader(picture.getPath() + ".txt")) {
                p.load(r);
            } catch (Exception ignored) {
            }
        }
        return p;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("ocr.picture", new File(getFilesDir(), "idcard.jpg").getPath());
        picture = new File(path);
        Bitmap bitmap = null;
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(picture.toPath());
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException ignored) {
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        width = bitmap.getWidth() & ~1;
        height = bitmap.getHeight() & ~1;
        frame = toNv21(bitmap, width, height);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.ocr_decode_succeeded) {
                    setResult(RESULT_OK, new Intent().putExtra("OCR_IDENTITYINFO", (IdentityInfo) msg.obj));
                    finish();
                } else if (msg.what == R.id.ocr_face_decode_failed || msg.what == R.id.ocr_face_decode_move) {
                    nextFrame();
                }
            }
        };
        BraviBexThread thread = new BraviBexThread(this, getIntent().getIntExtra("type", IDCardEnum.FaceEmblem.getValue()));
        thread.start();
        decodeHandler = thread.awaitHandler();
        nextFrame();
    }

    private void nextFrame() {
        if (isFinishing()) {
            return;
        }
        if (++frames > MAX_FRAMES) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        handler.postDelayed(() -> Message.obtain(decodeHandler, R.id.ocr_decode, width, height, frame).sendToTarget(), 300);
    }

    @Override
    protected void onDestroy() {
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessage(R.id.ocr_quit);
        }
        super.onDestroy();
    }

    /** ARGB pixels to the NV21 layout a camera preview gives: a Y plane, then interleaved V and U at half size. */
    private static byte[] toNv21(Bitmap bitmap, int w, int h) {
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[j * w + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (j % 2 == 0 && i % 2 == 0) {
                    out[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
