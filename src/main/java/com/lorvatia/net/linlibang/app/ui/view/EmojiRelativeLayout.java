/*
 * Builds a paged emoji picker once the layout is inflated from XML. A ViewPager gets one
 * seven-column grid for each 27 emojis, with a blank page at each end, and a row of dot indicators
 * gets one dot per page. Landing on either blank page sends the pager back to the nearest grid
 * page, and pager item 1 is the first grid. Grid taps map the current page and cell to an index in
 * the emoji array and are reported through OnCorpusSelectedListener, with cell 27 reported as a
 * delete.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.DPIUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.EmojiAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.ViewPagerAdapter;
import com.rockerhieu.emojicon.emoji.Default;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiRelativeLayout extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    // 每页表情的适配器集合
    public List<EmojiAdapter> adapters;

    // 页卡视图集合
    public ArrayList<View> pageViews;

    // 页面底标点集合
    public ArrayList<View> points;

    // 页卡界面
    public ViewPager viewPager;

    public LinearLayout pointContainer;

    // 全部表情数据
    public Emojicon[] emojicons;

    public Context context;

    // 表情选择监听
    public OnCorpusSelectedListener corpusListener;

    public EmojiRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public EmojiRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * These static accessors are used by the page-change listener in setupViewPager to reach this
     * layout's fields.
     */
    public static ArrayList getPoints(EmojiRelativeLayout emojiRelativeLayout) {
        return emojiRelativeLayout.points;

    }

    public static ViewPager getViewPager(EmojiRelativeLayout emojiRelativeLayout) {
        return emojiRelativeLayout.viewPager;

    }

    public static LinearLayout getPointContainer(EmojiRelativeLayout emojiRelativeLayout) {
        return emojiRelativeLayout.pointContainer;

    }

    /**
     * 初始化emotionPage显示内容
     */
    private void initPages() {

        // Page 0 is an empty spacer, so grid pages start at index 1; this is why onItemClick
        // subtracts one from the current item.
        pageViews = new ArrayList<View>();
        View view = new View(context);
        view.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(view);

        adapters = new ArrayList<EmojiAdapter>();
        emojicons = Default.DATA;
        // 每页27个表情
        int pageSize = emojicons.length / 27
                + (emojicons.length % 27 == 0 ? 0 : 1);
        for (int i = 0; i < pageSize; i++) {
            // 每个页面都是inflate出一个新实例
            GridView gridView = new GridView(context);
            // The adapter is given its page number i, counted from 0, not its pager index.
            EmojiAdapter emojiAdapter = new EmojiAdapter(context, i);
            gridView.setAdapter(emojiAdapter);
            adapters.add(emojiAdapter);
            gridView.setOnItemClickListener(this);
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(0);

            gridView.setVerticalSpacing(DPIUtils.Dp2Px(context, 11));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pageViews.add(gridView);

        }
        // A second empty spacer closes the list, so pageViews holds the grid count plus two views.
        view = new View(context);
        view.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(view);
    }

    private void init() {
        // Order matters: inflateLayout supplies viewPager and pointContainer, and initPages must
        // run before initPoints, which creates one dot per entry in pageViews.
        inflateLayout();
        initPages();
        initPoints();
        setupViewPager();
    }

    public void draw_Point(int index) {
        // Starts at 1 so the hidden dot for the leading spacer is never touched; only the dot
        // whose position equals index is darkened.
        for (int i = 1; i < points.size(); i++) {
            if (index == i) {
                pointContainer.getChildAt(i).setBackgroundResource(R.drawable.bg_emoji_point_darkgray);
            } else {
                pointContainer.getChildAt(i).setBackgroundResource(R.drawable.bg_emoji_point_gray);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The picker is built only here, so an instance made through a constructor without XML
        // inflation has no pager, grids or dots.
        init();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 每页最后一格为删除按钮
        if (position == 27) {
            corpusListener.onCorpusDeleted();
        } else {
            // Grid page p starts at emoji (p - 1) * 27; for example, cell 5 on pager item 2 maps
            // to 27 + 5 = 32. The bounds check ignores cells past the end of a partly filled last
            // page.
            if ((viewPager.getCurrentItem() - 1) * 27 + position < emojicons.length) {
                corpusListener.onCorpusSelected(
                        emojicons[(viewPager.getCurrentItem() - 1) * 27 + position],
                        position);
            }
        }
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        corpusListener = listener;
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // Opens on the first grid page instead of the leading spacer.
        viewPager.setCurrentItem(1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                draw_Point(index);
                // The first and last pager items are the spacers, and landing on one moves to the
                // neighbouring grid page and darkens that page's dot. For example, with 3 grids
                // the size is 5, so item 4 goes back to item 3.
                if (index == getPoints(EmojiRelativeLayout.this).size() - 1 || index == 0) {
                    if (index == 0) {
                        getViewPager(EmojiRelativeLayout.this).setCurrentItem(index + 1);
                        getPointContainer(EmojiRelativeLayout.this).getChildAt(1)
                                .setBackgroundResource(R.drawable.bg_emoji_point_darkgray);

                    } else {
                        getViewPager(EmojiRelativeLayout.this).setCurrentItem(index - 1);
                        getPointContainer(EmojiRelativeLayout.this).getChildAt(index - 1)
                                .setBackgroundResource(R.drawable.bg_emoji_point_darkgray);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    /**
     * 初始化底部圆点
     */
    private void initPoints() {
        points = new ArrayList<View>();
        for (int i = 0; i < pageViews.size(); i++) {
            View view = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    DPIUtils.Dp2Px(context, 6), DPIUtils.Dp2Px(context, 6)));
            layoutParams.leftMargin = DPIUtils.Dp2Px(context, 8);
            layoutParams.rightMargin = DPIUtils.Dp2Px(context, 8);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.bg_emoji_point_gray);
            pointContainer.addView(view);
            // Dots for the two spacer pages are hidden, and dot 1 starts dark to match the pager
            // opening at item 1.
            if (i == 0 || i == pageViews.size() - 1) {
                view.setVisibility(GONE);
            }
            if (i == 1) {
                view.setBackgroundResource(R.drawable.bg_emoji_point_darkgray);
            }
            points.add(view);
        }
    }

    /**
     * 初始化表情布局
     */
    private void inflateLayout() {
        View view = View.inflate(context, R.layout.emoji_relativelayout, null);
        // Both views are looked up in the inflated emoji_relativelayout resource, which is then
        // added as a child of this layout.
        viewPager = (ViewPager) view.findViewById(R.id.vp_contains);
        pointContainer = (LinearLayout) view.findViewById(R.id.iv_image);
        addView(view);
    }

    public interface OnCorpusSelectedListener {

        void onCorpusSelected(Emojicon emojicon, int position);

        void onCorpusDeleted();
    }

}
