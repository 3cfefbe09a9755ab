/*
 * Builds a header bar of three clickable tabs from a layout resource. When a tab is tapped it
 * reports the tap to a TopPopClickListener and can then open a ListPopWindow listing either plain
 * categories or estates. Callers supply the list, the highlighted index and the pop listeners
 * through setCateGories or setEstates. Both setters write one shared selectedPosition and one
 * shared pair of listeners, so whichever ran last decides what the next pop uses. The pop is
 * anchored to popParentView when one is set, otherwise to the inflated rootView, and that same
 * anchor is passed to the dismiss callback when there is nothing to list.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.model.BaseItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.EstateInfo;
import com.lorvatia.net.linlibang.app.ui.adapter.EstatePopListAdapter;

import java.util.ArrayList;

public class CommonTopPopView extends LinearLayout implements View.OnClickListener {

    public TextView txtTab1, txtTab2, txtTab3;
    public LinearLayout llTab1, llTab2, llTab3;
    public View rootView, popParentView;
    public Context context;
    public TopPopClickListener topPopClickListener;
    public ListPopWindow.OnPopListItemClickListener listItemClickListener;
    public ArrayList<BaseItem> categories = new ArrayList<>();
    public ArrayList<EstateInfo> estates = new ArrayList<>();
    /**
     * Picks the list the pop shows: true for categories, false for estates. setEstates clears it
     * and showing an estate pop sets it back to true, so a later pop shows categories unless
     * setEstates is called again.
     */
    public boolean useCategories = true;
    /**
     * When false, a tab click only notifies topPopClickListener and no pop opens.
     */
    public boolean showPop = true;
    /**
     * When true, tab clicks are ignored entirely while both categories and estates are empty.
     */
    public boolean needLimit = false;
    /**
     * Index highlighted in the pop; setCateGories and setEstates both overwrite it.
     */
    public int selectedPosition = 0;

    /**
     * Called with the anchor view when a shown pop closes, and also called directly when there is
     * no data to list.
     */
    public ListPopWindow.OnPopDismissListener popDismissListener;

    public CommonTopPopView(Context context) {
        this(context, null);
    }

    public CommonTopPopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CommonTopPopView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        inflateRootView();
    }

    /**
     * Inflates the tab layout and adds it as a child at full width and wrapped height. The tab
     * views are looked up first, so the tab fields are set before the constructor returns.
     */
    private void inflateRootView() {
        rootView = View.inflate(context, R.layout.pop_top_parent, null);
        findTabViews(rootView);
        LayoutParams rootParams = new LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, rootParams);
    }

    /**
     * The layout must contain all three ll_category and tv_category ids; a missing container id
     * leaves its field null, and the setOnClickListener calls below then throw.
     */
    private void findTabViews(View rootView) {
        llTab1 = (LinearLayout) rootView.findViewById(R.id.ll_category_1);
        txtTab1 = (TextView) rootView.findViewById(R.id.tv_category_1);
        llTab2 = (LinearLayout) rootView.findViewById(R.id.ll_category_2);
        txtTab2 = (TextView) rootView.findViewById(R.id.tv_category_2);
        llTab3 = (LinearLayout) rootView.findViewById(R.id.ll_category_3);
        txtTab3 = (TextView) rootView.findViewById(R.id.tv_category_3);

        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab3.setOnClickListener(this);
    }

    /**
     * resId is a drawable resource placed to the right of the tab text at its intrinsic size, and
     * textColorResId is a color resource, both resolved through the stored context; the second
     * tab's setter works the same way.
     */
    public void setFirstTabImgAndText(int resId, int textColorResId, String
            text) {
        Drawable rightDrawable = ContextCompat.getDrawable(context, resId);
        txtTab1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                rightDrawable, null);
        txtTab1.setText(text);
        int textColor = ContextCompat.getColor(context, textColorResId);
        txtTab1.setTextColor(textColor);
    }

    public void setSecondTabImgAndText(int resId, int textColorResId, String
            text) {
        Drawable rightDrawable = ContextCompat.getDrawable(context, resId);

        txtTab2.setCompoundDrawablesWithIntrinsicBounds(null, null,
                rightDrawable, null);
        txtTab2.setText(text);
        int textColor = ContextCompat.getColor(context, textColorResId);
        txtTab2.setTextColor(textColor);
    }

    public void setThirdTabImgAndText(int resId, int textColorResId, String
            text) {
        // Unlike the first two setters, this one also forces the third tab container to VISIBLE.
        llTab3.setVisibility(View.VISIBLE);
        Drawable rightDrawable = ContextCompat.getDrawable(context, resId);
        txtTab3.setCompoundDrawablesWithIntrinsicBounds(null, null,
                rightDrawable, null);
        txtTab3.setText(text);
        int textColor = ContextCompat.getColor(context, textColorResId);
        txtTab3.setTextColor(textColor);
    }

    /**
     * Stores categories without touching useCategories. If setEstates ran earlier and no estate
     * pop has been shown since, the next pop still lists estates.
     */
    public void setCateGories(ArrayList<BaseItem> categories, int currentSelectedPosition,
                              ListPopWindow.OnPopListItemClickListener
                                      listItemClickListener, ListPopWindow.OnPopDismissListener popDismissListener) {
        this.categories = categories;
        this.selectedPosition = currentSelectedPosition;
        this.listItemClickListener = listItemClickListener;
        this.popDismissListener = popDismissListener;
    }

    /**
     * Same as setCateGories, but it also switches the next pop to the estate list by clearing
     * useCategories.
     */
    public void setEstates(ArrayList<EstateInfo> estates, int currentSelectedPosition,
                           ListPopWindow.OnPopListItemClickListener
                                      listItemClickListener, ListPopWindow.OnPopDismissListener popDismissListener) {
        this.estates = estates;
        this.selectedPosition = currentSelectedPosition;
        this.listItemClickListener = listItemClickListener;
        this.popDismissListener = popDismissListener;
        useCategories = false;
    }

    public void setShowPop(boolean showPop) {
        this.showPop = showPop;
    }

    public void setNeedLimit(boolean needLimit) {
        this.needLimit = needLimit;
    }

    public void setPopParentView(View popParentView) {
        this.popParentView = popParentView;
    }

    @Override
    public void onClick(View v) {
        // Drops a click that ClickUtils reports as a fast repeat on this view.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        // With needLimit set and no data in either list, the click does nothing: no listener call
        // and no pop.
        if (categories.size() <= 0 && estates.size() <= 0 && needLimit) {
            return;
        }
        // Stores the tapped tab on rootView, so code that later receives rootView, for example as
        // the dismiss anchor, can read which tab was tapped.
        rootView.setTag(v);
        // Tabs are numbered from 1: ll_category_1 maps to 1 and ll_category_3 maps to 3; clicks
        // from any other id are ignored.
        switch (v.getId()) {
            case R.id.ll_category_1:
                onTabClick(v, 1);
                break;
            case R.id.ll_category_2:
                onTabClick(v, 2);
                break;
            case R.id.ll_category_3:
                onTabClick(v, 3);
                break;
        }
    }

    private void onTabClick(View v, int tabPosition) {
        // Without a TopPopClickListener nothing happens, not even the pop, so callers must set one
        // for the tabs to react.
        if (topPopClickListener == null) {
            return;
        }
        // The listener runs before the pop is built, so it can call setCateGories or setEstates
        // and have the new data used by this same click.
        topPopClickListener.topPopClick(v, tabPosition);   //update topPop information
        if (showPop) {  //default show
            showPopWindow(v);
        }
    }

    private void showPopWindow(View v) {
        if (useCategories) {
            // An empty category list opens no pop. Instead the dismiss listener is called at once
            // with the same anchor a real pop would use, so the caller still gets its closing
            // callback.
            if (Check.isEmpty(categories) || categories.size() <= 0) {
                if (popDismissListener != null) {
                    if (popParentView != null) {
                        popDismissListener.onPopDismiss(popParentView);
                    } else {
                        popDismissListener.onPopDismiss(rootView);
                    }

                }
                return;
            }
            // A new ListPopWindow is built on every click, so only this view's fields carry over
            // from one pop to the next.
            ListPopWindow listPopWindow = new ListPopWindow(context);

            listPopWindow.closeClickLock = true;
            listPopWindow.config(categories);
            listPopWindow.setSelectedPosition(selectedPosition);
            listPopWindow.setListItemClickListener(listItemClickListener);
            listPopWindow.setPopDismissListener(popDismissListener);

            // With a separate parent, the tapped tab is also stored on that parent's tag, matching
            // what onClick stored on rootView.
            if (popParentView != null) {
                popParentView.setTag(v);
                listPopWindow.showPopupWindow(popParentView);
            } else {
                listPopWindow.showPopupWindow(rootView);
            }
        } else {
            // Same empty-data path as for categories, but a toast is shown first.
            if (Check.isEmpty(estates) || estates.size() <= 0) {
                BaseApplication.showToast("小区信息为空");
                if (popDismissListener != null) {
                    if (popParentView != null) {
                        popDismissListener.onPopDismiss(popParentView);
                    } else {
                        popDismissListener.onPopDismiss(rootView);
                    }
                }
                return;
            }
            // Estates go through EstatePopListAdapter, which carries the highlighted index itself,
            // instead of the config(categories) path used for plain items.
            EstatePopListAdapter adapter = new EstatePopListAdapter(context);
            adapter.setDatas(estates);
            adapter.setSelectedPosition(selectedPosition);
            ListPopWindow listPopWindow = new ListPopWindow(context);

            listPopWindow.closeClickLock = true;
            listPopWindow.config().setListAdapter(adapter);
            listPopWindow.setListItemClickListener(listItemClickListener);
            listPopWindow.setPopDismissListener(popDismissListener);

            if (popParentView != null) {
                popParentView.setTag(v);
                listPopWindow.showPopupWindow(popParentView);
            } else {
                listPopWindow.showPopupWindow(rootView);
            }

            useCategories = true;
        }
    }

    public LinearLayout getLlTab1() {
        return llTab1;
    }

    public LinearLayout getLlTab2() {
        return llTab2;
    }

    public LinearLayout getLlTab3() {
        return llTab3;
    }

    public TopPopClickListener getTopPopClickListener() {
        return topPopClickListener;
    }

    public void setTopPopClickListener(TopPopClickListener topPopClickListener) {
        this.topPopClickListener = topPopClickListener;
    }

    /**
     * Receives the tapped tab container and its 1-based position before any pop opens.
     */
    public interface TopPopClickListener {
        void topPopClick(View tabView, int tabPosition);
    }

}
