package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.model.CircularItem;

import java.util.List;

/**
 * Tabs over a ViewPager, one per page title: a tap shows the page, the current tab is coloured
 * and underlined, dividers may stand between tabs and a dot may mark a tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public LinearLayout tabsContainer;
    public ViewPager pager;
    public ViewPager.OnPageChangeListener delegatePageListener;
    public int currentPosition = 0;
    public float currentPositionOffset = 0f;
    public int indicatorColor = 0xFFFF8A00;
    public int textColor = 0xFF666666;
    public int dividerColor = 0x1A000000;
    public int dividerPadding, tabPadding, indicatorHeight, underLineWidth, dotRadius;
    public int textSize;
    public boolean showDivider = false;
    public List<CircularItem> circularItems;
    public int[] icons, selectedIcons;
    public int iconGravity = Gravity.TOP;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dividerPadding = dp(12);
        tabPadding = dp(12);
        indicatorHeight = dp(2);
        dotRadius = dp(3);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /** Tabs with an icon at gravity (Gravity.TOP: above the title), the selected one's own icon on the current tab. */
    public void setViewPager(ViewPager pager, int[] icons, int[] selectedIcons, int gravity) {
        this.icons = icons;
        this.selectedIcons = selectedIcons;
        this.iconGravity = gravity;
        setViewPager(pager);
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(1);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == pager.getCurrentItem() ? indicatorColor : textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (icons != null && i < icons.length) {
                int icon = i == pager.getCurrentItem() && selectedIcons != null ? selectedIcons[i] : icons[i];
                tab.setCompoundDrawablesWithIntrinsicBounds(iconGravity == Gravity.LEFT ? icon : 0,
                        iconGravity == Gravity.TOP ? icon : 0, 0, iconGravity == Gravity.BOTTOM ? icon : 0);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0)
            return;
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft(), right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        if (underLineWidth > 0) {
            float middle = (left + right) / 2f, half = underLineWidth * getResources().getDisplayMetrics().density / 2f;
            left = middle - half;
            right = middle + half;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        if (showDivider) {
            paint.setColor(dividerColor);
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + 1, height - dividerPadding, paint);
            }
        }
        if (circularItems != null) {
            paint.setColor(0xFFE53935);
            for (CircularItem item : circularItems) {
                if (item.isShowCircular() && item.getPosition() < count) {
                    View tab = tabsContainer.getChildAt(item.getPosition());
                    canvas.drawCircle(tab.getRight() - tabPadding / 2f, height / 4f, dotRadius, paint);
                }
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    /** Marks the tabs whose item says so with a dot. */
    public void setShowCircular(List<CircularItem> items) {
        this.circularItems = items;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int padding) {
        this.dividerPadding = padding;
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(int px) {
        this.textSize = px;
        updateTabStyles();
    }

    /** Width of the underline in dp; 0 underlines the whole tab. */
    public void setUnderLineWidth(int dp) {
        this.underLineWidth = dp;
        invalidate();
    }

    public void setTabPaddingLeftRight(int px) {
        this.tabPadding = px;
        updateTabStyles();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null)
                smoothScrollTo(tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2, 0);
            invalidate();
            if (delegatePageListener != null)
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            if (delegatePageListener != null)
                delegatePageListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null)
                delegatePageListener.onPageScrollStateChanged(state);
        }
    }
}
