/*
 * Lays children out left to right in rows that wrap when the next child would pass the inner
 * width, and can widen children so each row but the last fills that width. onMeasure measures
 * every child, packs the children into Row objects in mRows and sums the row heights and vertical
 * gaps. onLayout then walks the same rows from top to bottom and lets each Row position its
 * children, so it relies on the rows built by the latest onMeasure.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.R;

import java.util.ArrayList;
import java.util.List;

public class FlowWeightLayout extends ViewGroup {
    /**
     * These are pixel gaps of 10dp each unless attributes override them: the horizontal one sits
     * between children in a row, the vertical one between rows.
     */
    private int mHorizontalChildGap;
    private int mVerticalChildGap;
    private List<Row> mRows = new ArrayList<Row>();
    private boolean mChildStretch = true;
    /**
     * Caps the rows counted in the height and positioned in onLayout; children in later rows are
     * measured but never positioned.
     */
    private int mMaxRow = 100;

    public FlowWeightLayout(Context context) {
        this(context, null);
    }

    public FlowWeightLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    private void applyDefaults(Context context) {
        mHorizontalChildGap = dp2px(context, 10);
        mVerticalChildGap = dp2px(context, 10);
    }

    public FlowWeightLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Defaults are applied first because each attribute read falls back to the current field
        // value.
        applyDefaults(context);
        readAttributes(context, attr);
    }

    private void readAttributes(Context context, AttributeSet attr) {
        TypedArray ta = context.obtainStyledAttributes(attr,
                R.styleable.FlowLayout);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = ta.getIndex(i);
            readAttribute(index, ta);
        }
        ta.recycle();
    }

    // attribute indices within R.styleable.FlowLayout
    private void readAttribute(int attrRes, TypedArray ta) {
        // Index 0 sets the horizontal gap, index 2 the vertical gap and index 1 the stretch flag;
        // other indices are ignored.
        if (attrRes == 0) {
            mHorizontalChildGap = ta.getDimensionPixelOffset(attrRes, mHorizontalChildGap);
        } else if (attrRes == 2) {
            mVerticalChildGap = ta.getDimensionPixelOffset(attrRes, mVerticalChildGap);
        } else if (attrRes == 1) {
            mChildStretch = ta.getBoolean(attrRes, mChildStretch);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = mRows.size();
        int top = getPaddingTop();
        for (int j = 0; j < size && j < mMaxRow; j++) {
            Row row = mRows.get(j);
            // The test uses the full row count, so when mMaxRow cuts rows off, the last shown row
            // is still stretched.
            if (mChildStretch && j != size - 1) {
                row.layoutChildren(true, top);
            } else {
                row.layoutChildren(false, top);
            }
            top += row.height + mVerticalChildGap;
        }
    }

    @Override
    protected void onMeasure(int ws, int hs) {
        int width = MeasureSpec.getSize(ws);
        int height = MeasureSpec.getSize(hs);
        int heightMode = MeasureSpec.getMode(hs);
        mRows.clear();
        Row row = new Row(width);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // ignore visibility
            measureChild(child, ws, hs);
            // A child that does not fit closes the current row and starts a new one; GONE children
            // take a slot like visible ones.
            if (!row.add(child)) {
                mRows.add(row);
                row = new Row(width);
                row.add(child);
            }
        }
        // Appends the row still being filled; with no children it is one empty row, so the height
        // comes from padding alone.
        if (!mRows.contains(row)) mRows.add(row);
        int viewHeight = 0;
        int rowCount = mRows.size();
        for (int i = 0; i < rowCount && i < mMaxRow; i++) {
            viewHeight += mRows.get(i).height;
            if (i != rowCount - 1) {
                viewHeight += mVerticalChildGap;
            }
        }
        // The loop above adds a gap after every summed row except the overall last one, so with 5
        // rows and a limit of 3 it sums three gaps, and this line subtracts two.
        int reduceMaxRowHeight = rowCount > mMaxRow ? (rowCount - mMaxRow) * mVerticalChildGap : 0;
        // In EXACTLY mode the spec height is used as is; in other modes the computed height plus
        // padding is used, with no capping to an AT_MOST size.
        viewHeight = heightMode == MeasureSpec.EXACTLY ?
                height : viewHeight + getPaddingTop() + getPaddingBottom() - reduceMaxRowHeight;
        setMeasuredDimension(width, viewHeight);
    }

    public void setMaxRow(int row) {
        mMaxRow = row;
    }

    /**
     * The result is truncated: 10dp at density 2.625 gives 26.25, returned as 26.
     */
    public static int dp2px(Context ctx, float inDp) {
        Resources r = ctx.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                inDp, r.getDisplayMetrics());
    }

    public void setmVerticalChildGap(int mVerticalChildGap) {
        this.mVerticalChildGap = mVerticalChildGap;
    }

    class Row {
        List<View> views = new ArrayList<View>();
        /**
         * height is the tallest accepted child and lastWidth the accepted total including gaps;
         * width holds the latest fit check, which may include a rejected child.
         */
        int height, width, lastWidth;
        int maxWidth;

        Row(int width) {
            maxWidth = width - getPaddingLeft() - getPaddingRight();

        }

        boolean add(View child) {
            int childWidth = child.getMeasuredWidth();
            if (this.exceedsWidth(childWidth)) return false;
            views.add(child);
            lastWidth = width;
            int childHeight = child.getMeasuredHeight();
            height = height < childHeight ? childHeight : height;
            return true;
        }

        private boolean exceedsWidth(int childWidth) {
            if (views.size() == 0) {
                width = lastWidth + childWidth;
            } else {
                width = lastWidth + mHorizontalChildGap + childWidth;
            }
            return width > maxWidth;
        }

        void layoutChildren(boolean isStretch, int top) {
            if (views.size() == 0) return;
            int left = getPaddingLeft();
            int count = views.size();
            // The leftover width is split with integer division: maxWidth 300, lastWidth 270 and 4
            // children give addIn 7, leaving 2px unused at the right.
            int reaminWidth = maxWidth - lastWidth;
            int addIn = reaminWidth / count;
            for (int i = 0; i < count; i++) {
                View child = views.get(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if (isStretch) {
                    childWidth += addIn;
                    // Remeasures the child exactly at the widened width, so its content fits the
                    // new bounds.
                    if (addIn > 0) {
                        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                        child.measure(widthSpec, heightSpec);
                    }
                }
                // Centers the child in the row, rounding half up: a 50px row and a 35px child give
                // 7.5 + 0.5, an 8px offset from the row top.
                int topWithMargin = (int) ((height - childHeight) / 2.0 + 0.5) + top;
                int right = left + childWidth;
                int bottom = topWithMargin + childHeight;

                child.layout(left, topWithMargin, right, bottom);
                left += childWidth + mHorizontalChildGap;
                if (i == count - 1 && this == mRows.get(Math.min(mRows.size(), mMaxRow) - 1)) {
                    // This runs for the last child of the last row laid out, which sets the
                    // height from the row bottom when it differs from the current params.
                    ViewGroup.LayoutParams lp = FlowWeightLayout.this.getLayoutParams();
                    // setLayoutParams requests a new layout, and the inequality check stops that
                    // from repeating once the height matches.
                    int rowBottom = top + height + FlowWeightLayout.this.getPaddingBottom();
                    if (lp.height != rowBottom) {
                        lp.height = rowBottom;
                        FlowWeightLayout.this.setLayoutParams(lp);
                    }
                }
            }
        }
    }
}
