/*
 * Builds a horizontal bar of tabs, one per title, each inflated from tab_top_item and given equal
 * weight so they share the width. Tab state lives in three parallel lists that init fills in the
 * same order, so position i in tabTextViews, indicateViews and tabViews refers to the same tab.
 * Clicking a tab calls setTabsDisplay, which checks that tab, tints it and shows only its
 * indicator, then passes the position to the registered OnTabSelectedListener. The first tab
 * starts selected.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.logger.Logger;

import com.lorvatia.net.linlibang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 顶部菜单栏
    <!-- 示例  -->
        <com.lorvatia.net.linlibang.app.ui.view.TopTabWidget
                       android:id="@+id/top_shopping"
                       android:layout_width="wrap_content"
                       android:layout_height="wrap_content"
                       android:layout_weight="1"
                       android:minHeight="34dp"
                      />
 */

public class TopTabWidget extends LinearLayout {
    /**
     * Filled by init in title order. Each text view's tag holds its position, and setTabsDisplay
     * matches against that tag.
     */
    public List<CheckedTextView> tabTextViews = new ArrayList<CheckedTextView>();
    // 选择条目之后监听回调
    public OnTabSelectedListener onTabSelectedListener;


    /**
     * 标签的标题,默认选中第一个
     */
    public CharSequence[] tabTitles;
    /**
     * Root view of each inflated tab item. These views carry the click listeners.
     */
    public List<View> tabViews=new ArrayList<>();
    /**
     * Indicator of each tab item, kept in the same order as tabTextViews. setIndicateDisplay
     * indexes into this list.
     */
    public List<TextView> indicateViews=new ArrayList<>();

    /**
     * A widget built in code starts with an empty title array, so init adds no tabs.
     */
    public TopTabWidget(Context context) {
        super(context);
        tabTitles = new CharSequence[0];
        init(context);
    }

    public TopTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 读取控件属性值
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TopTabWidget, 0, 0);
            // Reads the first attribute of the TopTabWidget styleable as the title array. If it is
            // missing or empty, the constructor only logs errors and never runs init, so the bar
            // has no tabs. Otherwise it recycles the array and builds the tabs.
            tabTitles = ta.getTextArray(0);
            if(tabTitles==null||tabTitles.length<=0) {
                try{
                // 如果值没填写,则提示输入
                    Logger.e("顶部菜单的文字数组未添加...");
                }catch (Exception e ){e.printStackTrace();}finally{
                    Logger.e(TopTabWidget.class.getSimpleName() + " 出错");
                }
            }else {
                ta.recycle();
                init(context);
                return;
            }
            ta.recycle();
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = 0;
        int sizeHeight = 0;
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeheight = MeasureSpec.getSize(heightMeasureSpec);
        // Figure out the size
        sizeWidth = modeWidth == MeasureSpec.EXACTLY ? size : 0;
        sizeHeight = modeHeight == MeasureSpec.EXACTLY ? sizeheight : 0;
        // An exact width or height spec acts as a lower bound on the size LinearLayout measured.
        // Other modes contribute 0, so the measured size stands. For example, an EXACTLY 300px
        // width with children measuring 200px gives 300, while AT_MOST 300 keeps 200.
        setMeasuredDimension(Math.max(getMeasuredWidth(), sizeWidth),
                Math.max(getMeasuredHeight(), sizeHeight));
    }

    public void setIndicateDisplay(int index,boolean show){
        // Any index at or beyond the number of indicators is ignored.
        if(indicateViews.size()<=index){
            return;
        }
        TextView indicateView=indicateViews.get(index);
        indicateView.setVisibility(show?View.VISIBLE:View.GONE);
    }

    /**
     * @description  标签栏目的点击事件
     */
    public interface OnTabSelectedListener {
        /**
         * @param id 标签id
         */
        void onTabSelected(int id);
    }


    /**
     * The click handlers use this accessor to read the listener at click time, so a listener set
     * after init still receives callbacks.
     */
    public static OnTabSelectedListener getListener(TopTabWidget tabWidget) {
        return tabWidget.onTabSelectedListener;
    }

    /**
     * @param l 设置标签上的选择监听
     */
    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        this.onTabSelectedListener = l;
    }

    /**
     * @param index 显示哪个标签上面
     */
    public void setTabsDisplay(int index) {
        // 选择的tab设为true，其他设为false
        int size = tabTextViews.size();
        for (int i = 0; i < size; i++) {
            CheckedTextView tabTextView = tabTextViews.get(i);
            // Tags are the Integer positions set in init, so index is a tab position. With 4 tabs
            // and index 2, the third tab is checked in the primary color with its indicator shown,
            // and the others are unchecked in grey with indicators hidden. An index that matches
            // no tag leaves every tab unselected.
            if ((Integer) tabTextView.getTag() == index) {
                setIndicateDisplay(i,true);
                tabTextView.setChecked(true);
                tabTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_primary));
            }else {
                setIndicateDisplay(i,false);
                tabTextView.setChecked(false);
                tabTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.c_333333));
            }
        }
    }


    private void init(Context context) {
        // 设置布局的方向为横向排列
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.item_light_bg);
        LayoutInflater inflater =LayoutInflater.from(context);

        // Every tab shares this one params object. Weight 1 with a wrap_content width spreads
        // spare width evenly, and the match_parent height fills the bar.
        LayoutParams emptyParams = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        emptyParams.weight=1;
        emptyParams.gravity= Gravity.CENTER;

        int size = tabTitles.length;
        for (int i = 0; i < size; i++) {
            // The item is inflated without a parent, so its root layout params are dropped and
            // emptyParams applies when it is added.
            View tabItemView = inflater.inflate(R.layout.tab_top_item, null);
            CheckedTextView tabTextView = (CheckedTextView)
                    tabItemView.findViewById(R.id.item_name);
            tabTextView.setText(tabTitles[i]);
            TextView indicateView = (TextView) tabItemView.findViewById(R.id.indicate_img);

            addView(tabItemView,emptyParams);

            // Effectively final copy of i, so the anonymous listener can use it.
            int finalI = i;
            tabTextView.setTag(i);
            tabTextViews.add(tabTextView);
            indicateViews.add(indicateView);
            tabViews.add(tabItemView);
            tabItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the visuals first, then notifies the listener with the same
                    // position. Clicking the tab that is already selected still triggers the
                    // callback.
                    setTabsDisplay(finalI);
                    //回调触发Listener
                    if (getListener(TopTabWidget.this) !=null){
                        getListener(TopTabWidget.this).onTabSelected(finalI);
                    }
                }
            });
            // Sets the same initial state as setTabsDisplay(0) would, applied to each tab as it is
            // created.
            if (i==0){
                tabTextView.setChecked(true);
                tabTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_primary));
                setIndicateDisplay(i,true);
            }else {
                setIndicateDisplay(i,false);
                tabTextView.setChecked(false);
                tabTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.c_333333));
            }
        }
    }
}
