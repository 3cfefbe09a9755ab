package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, the first mark of them full; when touch is allowed, a tap or drag sets the mark and
 * tells the OnStarChangeListener.
 */
public class Ratingbar extends View {

    public interface OnStarChangeListener {
        void OnStarChange(int mark);
    }

    private static final int STARS = 5;
    private int mark;
    private boolean canTouch = true;
    private OnStarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Ratingbar(Context context) {
        this(context, null);
    }

    public Ratingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentStarFullNum(int mark) {
        this.mark = Math.max(0, Math.min(STARS, mark));
        invalidate();
    }

    public void setIsCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STARS, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch)
            return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            int next = Math.max(1, Math.min(STARS, (int) (event.getX() / (getWidth() / (float) STARS)) + 1));
            if (next != mark) {
                setCurrentStarFullNum(next);
                if (listener != null)
                    listener.OnStarChange(mark);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth() / (float) STARS, r = Math.min(size, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < STARS; i++) {
            paint.setColor(i < mark ? 0xFFFFB400 : 0xFFDDDDDD);
            float cx = size * i + size / 2, cy = getHeight() / 2f;
            Path star = new Path();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 2 + p * Math.PI / 5;
                float radius = p % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (radius * Math.cos(angle)), y = cy - (float) (radius * Math.sin(angle));
                if (p == 0)
                    star.moveTo(x, y);
                else
                    star.lineTo(x, y);
            }
            star.close();
            canvas.drawPath(star, paint);
        }
    }
}
