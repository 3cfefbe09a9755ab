// Stand-in for lihang ShadowLayout (com.lihang, not served by the registry): a frame that draws a soft
// shadow around its content.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float shadow;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadow = 4 * getResources().getDisplayMetrics().density;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        setPadding((int) shadow, (int) shadow, (int) shadow, (int) shadow);
        paint.setColor(0xFFFFFFFF);
        paint.setShadowLayer(shadow, 0, shadow / 3, 0x33000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(shadow, shadow, getWidth() - shadow, getHeight() - shadow);
        canvas.drawRoundRect(rect, shadow * 2, shadow * 2, paint);
        super.onDraw(canvas);
    }
}
