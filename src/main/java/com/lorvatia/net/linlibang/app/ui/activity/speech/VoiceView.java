/*
 * Draws a row of filled bars whose heights step up from left to right, and paints only as many of
 * them as the current level asks for. The constructor reads colour, bar count, bar width, spacing
 * and unit height from XML attributes, and onMeasure turns those into a default size.
 * setPaintRectNum stores the level and invalidates the view, so onDraw repaints only the first
 * paintRectNum bars.
 */
package com.lorvatia.net.linlibang.app.ui.activity.speech;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvatia.net.linlibang.app.R;

public class VoiceView extends View {

    /**
     * Number of bars onDraw paints, counted from the left; the loop draws nothing when it is 0 or
     * less, and it keeps drawing past barCount if the value is larger.
     */
    public int paintRectNum = 1;

    public static final int DEFAULT_COLOR = 0xFFFFFF;
    public static final int DEFAULT_BAR_COUNT = 3;
    public static final int DEFAULT_BAR_WIDTH = 20;
    public static final int DEFAULT_BAR_SPACING = 10;
    public static final int DEFAULT_UNIT_HEIGHT = 10;

    public int color;

    public int barWidth;
    public int barSpacing;
    public int barCount;
    public int unitHeight;
    public Paint paint;

    public int rectLeft = 0, rectTop = 0, rectRight = 0, rectBottom = 0;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceView, defStyleAttr, 0);
        int cnt = typedArray.getIndexCount();
        // Only attributes actually set in XML appear in this loop, so a field whose attribute is
        // absent keeps its Java default of 0, and the DEFAULT_ constants serve only as the
        // getters' fallback.
        for (int i = 0; i < cnt; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.VoiceView_vv_rect_bar_color:
                    color = typedArray.getColor(attr, DEFAULT_COLOR);
                    break;
                case R.styleable.VoiceView_vv_rect_bar_count:
                    barCount = typedArray.getInt(attr, DEFAULT_BAR_COUNT);
                    break;
                case R.styleable.VoiceView_vv_rect_bar_spacing:
                    // An XML dimension is converted to whole pixels; the fallback is the dp
                    // default scaled by screen density, e.g. 10dp on a density-2 screen gives 20
                    // px.
                    barSpacing = typedArray.getDimensionPixelOffset(
                            attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BAR_SPACING, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.VoiceView_vv_rect_bar_width:
                    barWidth = typedArray.getDimensionPixelOffset(
                            attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BAR_WIDTH, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.VoiceView_vv_unit_height:
                    unitHeight = typedArray.getDimensionPixelOffset(
                            attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_UNIT_HEIGHT, getResources().getDisplayMetrics()));
                    break;
            }
        }
        typedArray.recycle();
        paint = new Paint();
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // The colour is applied to the paint once here, so later changes to the color field don't
        // reach it.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private int measureHeight(int heightMeasureSpec) {
        int specModel = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        // With EXACTLY the parent's size is kept; otherwise the wanted height is padding plus one
        // unit per bar, capped by the parent's limit under AT_MOST, e.g. 3 bars of 10 px and no
        // padding want 30 px.
        if (specModel != MeasureSpec.EXACTLY) {
            int defaultHeight = getPaddingTop() + getPaddingBottom()+unitHeight*barCount;
            if (specModel == MeasureSpec.AT_MOST) {
                specSize = Math.min(defaultHeight, specSize);
            } else {
                specSize = defaultHeight;
            }
        }
        return specSize;
    }

    private int measureWidth(int widthMeasureSpec) {
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specModel != MeasureSpec.EXACTLY) {
            // Bars plus the gaps between them: 3 bars 20 px wide with 10 px spacing and no padding
            // give 2*10 + 3*20 = 80 px.
            int defaultWidth = getPaddingLeft() + getPaddingRight() + barSpacing * (barCount - 1) + barCount * barWidth;
            if (specModel == MeasureSpec.AT_MOST) {
                specSize = Math.min(defaultWidth, specSize);
            } else {
                specSize = defaultWidth;
            }
        }
        return specSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i<= paintRectNum; i++) {
            // Bar i starts after i-1 bar widths and spacings, and its top sits (barCount - i)
            // units down, e.g. with 3 bars and unitHeight 10 bar 1 spans y 20 to 40 and bar 3
            // spans y 0 to 40, so each later bar is taller.
            rectLeft = getPaddingLeft() + (i - 1) * (barWidth + barSpacing);
            rectTop = (barCount - i) * unitHeight;
            rectRight = rectLeft + barWidth;
            rectBottom = unitHeight * 4;
            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size chosen by super is replaced by the one from the two measure helpers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setPaintRectNum(int num) {
        // invalidate schedules onDraw, which repaints with the new count.
        paintRectNum = num;
        invalidate();
    }
}
