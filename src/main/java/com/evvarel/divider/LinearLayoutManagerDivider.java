package com.evvarel.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * Item decoration for LinearLayoutManager: a divider of dividerSize between items (and before the
 * first and after the last with fullWrap); header and footer views get no offsets and no dividers.
 */
public class LinearLayoutManagerDivider extends RecyclerView.ItemDecoration {

    private final int dividerSize;
    private final boolean fullWrap;
    private final Paint dividerPaint = new Paint();
    private final ArrayList<View> headerViews = new ArrayList<>();
    private final ArrayList<View> footerViews = new ArrayList<>();

    public LinearLayoutManagerDivider(@ColorInt int dividerColor, int dividerSize) {
        this(dividerColor, dividerSize, false);
    }

    public LinearLayoutManagerDivider(@ColorInt int dividerColor, int dividerSize, boolean fullWrap) {
        this.dividerSize = dividerSize;
        this.fullWrap = fullWrap;
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
    }

    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
    }

    public void addFooterView(View footerView) {
        footerViews.add(footerView);
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return !(manager instanceof LinearLayoutManager) || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (headerViews.contains(view) || footerViews.contains(view)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int position = parent.getChildLayoutPosition(view) - headerViews.size();
        int itemCount = state.getItemCount() - headerViews.size() - footerViews.size();
        int before = fullWrap && position == 0 ? dividerSize : 0;
        int after = fullWrap || position < itemCount - 1 ? dividerSize : 0;
        if (isVertical(parent)) outRect.set(0, before, 0, after);
        else outRect.set(before, 0, after, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            if (isVertical(parent)) {
                canvas.drawRect(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop(), dividerPaint);
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, dividerPaint);
            } else {
                canvas.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), dividerPaint);
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), dividerPaint);
            }
        }
    }
}
