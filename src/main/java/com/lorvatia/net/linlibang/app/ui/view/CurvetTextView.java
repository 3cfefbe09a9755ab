/*
 * Draws one line of text, month followed by title, along the upper half of an ellipse centred on
 * the screen width. onLayout builds the arc path from dimension resources and the screen width.
 * onDraw then lays the text along that path with a fixed size and color, plus letter spacing from
 * API 21. setMonth swaps the leading part and redraws.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.draberex.baseblock.common.DeviceUtility;

import com.lorvatia.net.linlibang.app.R;

public class CurvetTextView extends View {

    public Paint textPaint;
    public RectF arcRect;
    public String month = "本";
    public String title = "月签到达人榜TOP10";
    public int textSize = 0;
    public int pathOffset =0;
    /**
     * Half the vertical size of the ellipse; the arc rectangle runs from 0 to twice this value.
     */
    public final int arcHeight;
    public Path textPath = new Path();

    public CurvetTextView(Context context) {
        this(context, null);
    }

    public CurvetTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurvetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textSize = getResources().getDimensionPixelSize(R.dimen.px30dp);
        pathOffset = getResources().getDimensionPixelSize(R.dimen.px52dp);

        arcHeight = getResources().getDimensionPixelOffset(R.dimen.px120dp);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(-getResources().getDimensionPixelOffset(R.dimen.px10dp), 0);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ContextCompat.getColor(getContext(),R.color.c_ffe1d0));
        if (Build.VERSION.SDK_INT >= 21) {
            textPaint.setLetterSpacing(0.1f);
        }
        // A positive vertical offset places the text below the arc line, by pathOffset minus
        // px10dp.
        canvas.drawTextOnPath(month + title, textPath,
                0,
                pathOffset - getResources().getDimensionPixelSize(R.dimen.px10dp),
                textPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Rect contennt = new Rect();
        this.getLocalVisibleRect(contennt);
        // The context must be an Activity for this cast. The arc is centred on the screen width,
        // not on the view's own width.
        int centerX = DeviceUtility.getScreenWidth((Activity) getContext()) / 2;
        int halfWidth = getResources().getDimensionPixelOffset(R.dimen.px320dp);
        // Example: on a 1080 px wide screen, with px320dp resolving to 640 px and arcHeight to 240
        // px, the rectangle is -100,0 to 1180,480 and the arc peaks at y 0 in the middle.
        arcRect = new RectF(
                centerX - halfWidth,
                0,
                centerX + halfWidth,
                arcHeight * 2
        );
        // A start angle of 180 with a sweep of 180 runs clockwise from the left end over the top
        // to the right end, so the text reads left to right across the top of the ellipse.
        textPath.addArc(arcRect, 180, 180);
    }

    /**
     * invalidate redraws the new month on the existing path, so no new layout is needed.
     */
    public void setMonth(String month) {
        this.month = month;
        invalidate();
    }
}
