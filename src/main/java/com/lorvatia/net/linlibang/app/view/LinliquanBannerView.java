/*
 * Shows a swipeable row of banner images with a dot indicator and a caption, and schedules
 * automatic paging. setImageList copies banners in and calls startAutoScroll, which rebuilds pages
 * and dots through setupPager and posts autoScrollTask on an AutoScrollHandler after 5000 ms when
 * there are at least two banners. onPageSelected keeps the lit dot and the caption in step with
 * the pager, relying on banners, imageViews and the children of ll_point_group being built by
 * setupPager in the same order. onDetachedFromWindow removes the pending task.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.HorizontalScrollViewPager;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class LinliquanBannerView extends LinearLayout
        implements ViewPager.OnPageChangeListener {

    protected View root;
    protected AppContext ac;
    public HorizontalScrollViewPager pager;
    public LinearLayout ll_point_group;
    public TextView text_description;
    private ImageView.ScaleType scaleType;
    /**
     * Created together with the view, so it is never null; this same instance is the one
     * removeCallbacks cancels.
     */
    LinliquanBannerAutoScrollTask autoScrollTask = new LinliquanBannerAutoScrollTask(this);
    AutoScrollHandler autoScrollHandler;
    private List<ImageView> imageViews;
    /**
     * Index into banners of the selected page, updated by onPageSelected.
     */
    private int currentIndex = 0;
    private boolean isStop = false;
    private int[] drawableIds = {R.drawable.banner_point_normal, R.drawable.banner_point_selected};
    List<LinliquanTieZiList.Data.BannerList> banners;
    ArrayList<String> descriptions;

    boolean isPreViewBig = false;
    Context context;
    protected LoadingDialog dlg;

    public LinliquanBannerView(Context context) {
        super(context);
        imageViews = new ArrayList<>();
        descriptions = new ArrayList<>();
        banners = new ArrayList<>();
        initView(context);
        // Set after initView, which uses its parameter instead; setupPager reads this field, and
        // both constructors set it before any setImageList call can happen.
        this.context = context;
    }

    public LinliquanBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageViews = new ArrayList<>();
        descriptions = new ArrayList<>();
        banners = new ArrayList<>();
        initView(context);
        this.context = context;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // A null type is ignored and the previous one (FIT_XY by default) is kept; the type
        // applies to pages built by the next setupPager.
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
    }

    public boolean isPreViewBig() {
        return isPreViewBig;
    }

    public void setIsPreViewBig(boolean isPreViewBig) {
        this.isPreViewBig = isPreViewBig;
    }

    public int getImgs() {
        return banners.size();
    }


    public void setImgs(List<LinliquanTieZiList.Data.BannerList> imgs) {
        // Stores the caller's list itself and not a copy, so later setImageList calls clear and
        // refill that same list; the pages are not rebuilt here.
        this.banners = imgs;
    }

    private void initView(Context context) {
        scaleType = ImageView.ScaleType.FIT_XY;
        ac = (AppContext) context.getApplicationContext();
        root = View.inflate(context, getLayoutId(), null);
        pager = (HorizontalScrollViewPager) root.findViewById(R.id.tietu_pager);
        ll_point_group = (LinearLayout) root.findViewById(R.id.ll_point_group);
        text_description = (TextView) root.findViewById(R.id.text_description);
        this.addView(root);
    }

    private void startAutoScroll() {
        setupPager();
        // setupPager has just created the dots, so this lights the first one.
        ll_point_group.getChildAt(0).setEnabled(true);
        if (autoScrollHandler == null) {
            autoScrollHandler = new AutoScrollHandler(this);
        }

        // A single page gets no auto-scroll; removing before posting keeps repeated setImageList
        // calls from queuing the task twice.
        if (banners.size() >= 2) {
            autoScrollHandler.removeCallbacks(autoScrollTask);     //把其他任务停住  然后执行本次任务
            autoScrollHandler.postDelayed(autoScrollTask, 5000);
        }
    }

    private void setupPager() {
        // Rebuilding starts from empty lists so that pages and dots stay index-aligned with
        // banners.
        this.imageViews.clear();
        ll_point_group.removeAllViews();
        // With no banners, a placeholder banner taken from a new LinliquanTieZiList is added,
        // together with an enabled dot and an image view that has no click listener; the loop
        // below then also runs for that placeholder.
        if (banners.size() == 0) {
            LinliquanTieZiList temp = new LinliquanTieZiList();
            banners.add(temp.getData().getBanner());

            final ImageView imageView = (ImageView) View.inflate(context, R.layout.view_linliquan_banner_view_0d6, null);       //调用一个图片
            imageView.setScaleType(scaleType);
            this.imageViews.add(imageView);

             /*添加一个小点指示器*/
            View pointView = new View(context);
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(Func.Dp2Px(context, 8.0F),
                    Func.Dp2Px(context, 8.0F));
            pointParams.leftMargin = Func.Dp2Px(context, 10.0F);  /*给左边的小圆点间距*/
            pointView.setLayoutParams(pointParams);
            pointView.setBackgroundResource(R.drawable.banner_point_bg);
            pointView.setEnabled(true);
            ll_point_group.addView(pointView);
        }
        //填充ViewPager的数据适配器
        for (int i = 0; i < banners.size(); i++) {
            LinliquanTieZiList.Data.BannerList bannerBean = banners.get(i);
            final ImageView imageView = (ImageView) View.inflate(context, R.layout.view_linliquan_banner_view_0d6, null);       //调用一个图片
            // The first banner's content is shown initially; onPageSelected updates it.
            if (i == 0) {
                text_description.setText(bannerBean.getContent());
            }
            imageView.setScaleType(scaleType);
            // Each page's click listener receives its banner and its index i.
            imageView.setOnClickListener(new BannerClickListener(this, bannerBean, i));
            this.imageViews.add(imageView);
            /*添加一个小点指示器*/
            View pointView = new View(context);
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(Func.Dp2Px(context, 8.0F),
                    Func.Dp2Px(context, 8.0F));
            // This margin is a raw 10 px, while the placeholder branch converts 10 dp.
            pointParams.leftMargin = 10;  /*给左边的小圆点间距*/
            pointView.setLayoutParams(pointParams);
            pointView.setBackgroundResource(R.drawable.banner_point_bg);
            // Dots start disabled; the enabled dot marks the current page.
            pointView.setEnabled(false);

            ll_point_group.addView(pointView);
        }

        pager.setAdapter(new LinliquanBannerPagerAdapter(this, imageViews, banners));
        pager.setOnPageChangeListener(this);       //设置页面滑动监听
        // With at most one banner the first dot is made INVISIBLE, which keeps its space.
        if (banners.size() <= 1) {
            ll_point_group.getChildAt(0).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 布局文件ID
     */
    protected int getLayoutId() {

        return R.layout.view_linliquan_banner_view_119;
    }


    public void showLoadingDlg(String msg, boolean cancelable) {
        // Same lazy single-dialog logic as the menu view: a call while the dialog is showing is
        // ignored.
        if (dlg == null || !dlg.isShowing()) {
            if (dlg == null) {
                dlg = new LoadingDialog(getContext(), R.layout.view_linli_quan_menu_072,
                        R.style.Dialog_Alert_Loading);
            }
            dlg.setCancelable(cancelable);
            dlg.setCanceledOnTouchOutside(cancelable);
            dlg.showMessage(msg);
        }
    }


    public void showLoadingDlg(String msg) {
        showLoadingDlg(msg, true);
    }

    public void hideLoadingDlg() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are reduced modulo the banner count, and only the neighbours on either
        // side are switched off, which covers moves of one page. Example with 3 banners and
        // position 5: index 2, left 1, right wraps to 0, so dots 1 and 0 go off, dot 2 goes on,
        // and the caption becomes banners[2]'s content. With one banner nothing changes.
        if (banners.size() > 1) {
            int newPosition = position % banners.size();   //更新点的状态
            /** 左边的点熄灭*/
            int leftPosition = newPosition == 0 ? banners.size() - 1 : newPosition - 1;
            ll_point_group.getChildAt(leftPosition).setEnabled(false);
            /** 右边的点熄灭*/
            int rightPosition = newPosition == banners.size() - 1 ? 0 : newPosition + 1;
            ll_point_group.getChildAt(rightPosition).setEnabled(false);
            /** 当前的点点亮*/
            ll_point_group.getChildAt(newPosition).setEnabled(true);
            currentIndex = newPosition;
            text_description.setText(banners.get(newPosition).getContent());
        }
    }

    public List<ImageView> getImageViewList() {
        return this.imageViews;
    }

    /**
     * Copies into the current list, then rebuilds the pages and restarts scrolling.
     */
    public void setImageList(ArrayList<LinliquanTieZiList.Data.BannerList> images) {
        banners.clear();
        banners.addAll(images);
        startAutoScroll();
    }

    public void setImageList(ArrayList<LinliquanTieZiList.Data.BannerList> images, ArrayList<String> descriptions) {
        // Also sets isPreViewBig and keeps a copy of the descriptions; the caption still comes
        // from each banner's content.
        isPreViewBig = true;
        banners.clear();
        banners.addAll(images);
        this.descriptions.clear();
        this.descriptions.addAll(descriptions);
        startAutoScroll();
    }

    /**
     * 界面移除的时候
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The handler exists only after the first startAutoScroll; removing the task stops paging
        // once the view leaves the window.
        if (autoScrollHandler != null && autoScrollTask != null) {
            autoScrollHandler.removeCallbacks(autoScrollTask);
        }
    }


}
