package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Children left to right, wrapping to a new row when a row is full (by width, or at maxRowViews
 * views); rows past maxRow are not shown.
 */
public class FlowLayout extends ViewGroup {

    private int maxRow = Integer.MAX_VALUE;
    private int maxRowViews = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
        requestLayout();
    }

    public void setMaxRowViews(int maxRowViews) {
        this.maxRowViews = maxRowViews;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, row = 1, inRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (inRow > 0 && (x + w > width || inRow >= maxRowViews)) {
                row++;
                height += rowHeight;
                x = 0;
                rowHeight = 0;
                inRow = 0;
            }
            if (row > maxRow)
                break;
            x += w;
            rowHeight = Math.max(rowHeight, h);
            inRow++;
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0, row = 1, inRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (inRow > 0 && (x + w > width || inRow >= maxRowViews)) {
                row++;
                y += rowHeight;
                x = 0;
                rowHeight = 0;
                inRow = 0;
            }
            if (row > maxRow) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
            inRow++;
        }
    }
}
