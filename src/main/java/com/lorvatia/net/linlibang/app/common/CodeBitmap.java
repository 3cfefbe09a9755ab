package com.lorvatia.net.linlibang.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：生成 4 位随机码并画成图片，getCode 取最近一次的码
 */
public class CodeBitmap {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static CodeBitmap instance;
    private final Random random = new Random();
    private String code = "";

    public static synchronized CodeBitmap getInstance() {
        if (instance == null) {
            instance = new CodeBitmap();
        }
        return instance;
    }

    public Bitmap createBitmap(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (80 * density), height = (int) (36 * density);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), width * (0.08f + 0.22f * i), height * 0.72f, paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
