/*
 * Shows a list of tag strings as horizontally swiped pages of grids, each page holding up to
 * itemsPerPage tags. init inflates a layout with a navigation area, a DecoratorViewPager and a
 * CirclePageIndicator, measures it and sizes the area to the display width. config then splits the
 * strings into pages, and initGirdView builds one GridView with a HotTagGridAdapter for each page.
 * GridPagerAdapter hands those GridViews to the pager, and a tap is mapped back through the page's
 * list to the tag string passed to the listener. The context must be an Activity whose application
 * object is an AppContext.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import cn.draberex.baseblock.adapter.BaseBlockAdapter;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.HotTagGridAdapter;
import com.lorvatia.net.linlibang.app.ui.view.banner.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门标签GridView
 */
public class HotTagGridView extends LinearLayout {

    /**
     * Params of the navigation area; init sets them to the measured height and the full display
     * width.
     */
    public ViewGroup.LayoutParams rootLayoutParams;
    public DisplayMetrics displayMetrics;
    public View rootView;

    // 布局所需上下文
    public Context context;
    // 应用上下文
    public AppContext appContext;

    /**
     * 页面点击事件
     */
    public OnPageGridItemClickListener itemClickListener;

    /**
     * 页面数量
     */
    public int pageCount = 1;

    /**
     * 每页展示条目数
     */
    public int itemsPerPage = 10;

    /**
     * 页面集合
     */
    public List<List<String>> pages = null;

    /**
     * 数据集合
     */
    public List<String> items = new ArrayList<String>();

    /**
     * 展示GridView的PagerAdapter
     */
    public GridPagerAdapter pagerAdapter;

    /**
     * 页面Holder
     */
    public PagerViewHolder viewHolder;

    /**
     * GridView集合
     */
    public java.util.ArrayList<GridView> gridViews = new ArrayList<GridView>();

    public HotTagGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotTagGridView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context c) {

        this.context = c;
        this.appContext = (AppContext) context.getApplicationContext();
        this.viewHolder = new PagerViewHolder();
        // Inflated without a parent, then added as this layout's only child at the end of init.
        this.rootView = View.inflate(c, R.layout.hot_tag_view, null);

        viewHolder.setNavArea((RelativeLayout) rootView
                .findViewById(R.id.navi_area));
        viewHolder.setIndicator(((CirclePageIndicator) rootView
                .findViewById(R.id.indicator)));
        viewHolder.setPager(((DecoratorViewPager) rootView
                .findViewById(R.id.pager)));
        viewHolder.getPager().setNestedpParent(
                (ViewGroup) viewHolder.getPager().getParent());

        rootLayoutParams = viewHolder.getNavArea().getLayoutParams();
        displayMetrics = new DisplayMetrics();
        ((Activity) c).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        // A spec of 0 is UNSPECIFIED in both directions, so the measured height is the height the
        // content asks for.
        rootView.measure(0, 0);
        // 明白了.我们在统计高度的时候,当view的LayoutParams为wrap_content的时候是统计不到的.
        // 获取的高度在Android系统中都是-2.所以为什么我们每次都要测量view
        int cHeight = rootView.getMeasuredHeight();

        rootLayoutParams.height = cHeight;
        rootLayoutParams.width = displayMetrics.widthPixels;
        viewHolder.getNavArea().setLayoutParams(rootLayoutParams);

        this.addView(rootView);
    }


    private void setGridViewHeight(GridView gridView) {

        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Adds one row height for every two items, rounding up: 5 items visit i = 0, 2 and 4,
        // giving three rows. The height goes to the navigation area, not to the GridView.
        for (int i = 0; i < listAdapter.getCount(); i = i + 2) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight = totalHeight
                    + context.getResources().getDimensionPixelOffset(
                    R.dimen.px72dp);
        }
        ViewGroup.LayoutParams params = viewHolder.getNavArea().getLayoutParams();
        params.height = totalHeight;
        viewHolder.getNavArea().setLayoutParams(params);
    }

    /*
     * 配置视图
     */
    public void config(ArrayList<String> items, OnPageGridItemClickListener listener) {

        this.itemClickListener = listener;
        this.items = items;
        // Both operands are ints, so the quotient is already truncated before Math.ceil; the
        // remainder check then adds a page for the leftover items. Example: 23 items give 2, then
        // 3 pages; 20 items give exactly 2.
        this.pageCount = (int) Math.ceil(items.size() / this.itemsPerPage);
        if (this.items.size() % this.itemsPerPage > 0) {
            this.pageCount = this.pageCount + 1;
        }
        // With fewer than 10 items, including none, the quotient is 0 and one page is kept, which
        // may be empty.
        if (Math.ceil(items.size() / this.itemsPerPage) == 0) {
            this.pageCount = 1;
        }
        this.pages = new ArrayList<List<String>>();
        int totalNum = 0;
        int resultNum = 0;
        // totalNum walks through items across all pages, and resultNum counts items on the current
        // page, breaking after itemsPerPage. 23 items give pages of 10, 10 and 3.
        for (int index = 0; index < pageCount; index++) {
            List<String> cellItems = new ArrayList<String>();
            for (int i = totalNum; i < items.size(); i++) {
                resultNum++;
                cellItems.add(items.get(i));
                if (resultNum == itemsPerPage) {
                    resultNum = 0;
                    totalNum = totalNum + 1;
                    break;
                }
                totalNum = totalNum + 1;
            }
            pages.add(cellItems);
        }
        initGirdView();
    }

    /*
     * 初始化底部GridView 1.获取需要分布页面数量 2.取出需要展示的栏目数 3.分页展示
     */
    public void initGirdView() {

        gridViews.clear();
        final int current = 0;
        // Several pages, or a single page of 9 or 10 tags, get the fixed height. Together with the
        // check inside the loop every case is sized, because a single page of up to 8 tags uses
        // setGridViewHeight.
        if (pageCount > 1 || items.size() == itemsPerPage || items.size() == (itemsPerPage - 1)) {
            ViewGroup.LayoutParams p = viewHolder.getNavArea().getLayoutParams();
            p.height = (int) context.getResources().getDimension(R.dimen.px362dp);
            viewHolder.getNavArea().setLayoutParams(p);
        }

        for (int i = 0; i < pageCount; i++) {
            View view = View.inflate(context, R.layout.my_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.gridview);
            BaseBlockAdapter<String> navAdapter = new HotTagGridAdapter(context);
            List<String> adapterItem = pages.get(i);
            navAdapter.setDatas(adapterItem);
            gridView.setAdapter(navAdapter);
            if (pageCount == 1 && items.size() <= itemsPerPage - 2)
                setGridViewHeight(gridView);
            navAdapter.notifyDataSetChanged();
            // 将gridView添加进列表
            gridViews.add(gridView);

            // Each listener keeps its own page index, and position is an index into that page's
            // list.
            final int currentPage = i;
            // 为GridView设置事件
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (itemClickListener != null) {
                        itemClickListener.onPageGridItemClick(pages.get(currentPage).get(position));
                    }
                }
            });
        }

        pagerAdapter = new GridPagerAdapter();
        viewHolder.getPager().setAdapter(pagerAdapter);
        // The indicator is shown only when there is more than one page, starting at page 0.
        if (gridViews.size() > 1) {
            viewHolder.getIndicator().setVisibility(View.VISIBLE);
            viewHolder.getIndicator().setViewPager(viewHolder.getPager(), current);
        } else {
            viewHolder.getIndicator().setVisibility(View.GONE);
        }
    }

    /*
     * 页面点击事件
     */
    public interface OnPageGridItemClickListener {
        void onPageGridItemClick(String item);
    }

    /*
     * GridView页面适配器 1.实现方法instantiateItem 2.实现方法destroyItem 3.实现方法getCount 4.实现方法isViewFromObject
     */
    public class GridPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 释放页面
            if (position < gridViews.size()) {
                // The same GridView objects are reused from gridViews, so a page must be removed
                // from the container before instantiateItem adds it again.
                container.removeView(gridViews.get(position));
            }
        }

        @Override
        public int getCount() {
            // 页面总数量
            return gridViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 取出当前需要展示GridView
            GridView gridView = gridViews.get(position);
            // 添加GridView并展示
            container.addView(gridView);
            // The GridView itself is the page key, which isViewFromObject matches by identity.
            return gridView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /*
     * 页面容器内部类 1.页面导航区域 2.导航指示器 3.页面ViewPager
     */
    public class PagerViewHolder {

        // 导航区域
        public RelativeLayout navArea;
        // 导航指示器
        public CirclePageIndicator indicator;
        // ViewPager
        public DecoratorViewPager pager;

        public RelativeLayout getNavArea() {
            return navArea;
        }

        public RelativeLayout setNavArea(RelativeLayout navArea) {
            this.navArea = navArea;
            return navArea;
        }

        public CirclePageIndicator setIndicator(CirclePageIndicator indicator) {
            this.indicator = indicator;
            return indicator;
        }

        public CirclePageIndicator getIndicator() {
            return indicator;
        }

        public DecoratorViewPager setPager(DecoratorViewPager pager) {
            this.pager = pager;
            return pager;
        }

        public DecoratorViewPager getPager() {
            return pager;
        }
    }
}
