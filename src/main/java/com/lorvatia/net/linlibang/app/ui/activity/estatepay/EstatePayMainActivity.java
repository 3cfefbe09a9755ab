/*
 * The home screen for property payments lists the user's houses and opens
 * EstateOutPayConfirmActivity with the tapped house's id, room and amount due. After the list
 * arrives, addBannerFooter waits 500 ms for layout and then places one banner view. If enough
 * screen height is left it goes below the list in the root layout; otherwise it becomes an adapter
 * footer. Only then is banner data requested, and showBanner binds it. The house list, H5 URL and
 * banner responses all reach onSuccessCallBack and are told apart by their hash key. Users whose
 * identity_type is "0" get an empty-state button that fetches an H5 page and replaces this screen
 * with a web view.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.MultiStateView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.BannerModel;
import com.lorvatia.net.linlibang.app.model.EstatePayMainBean;
import com.lorvatia.net.linlibang.app.model.H5InfoBean;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.BottomIndicatorBannerAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.EstatePayMainAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;
import com.evvarel.divider.LinearLayoutManagerDivider;
import com.evvarel.utilslibrary.utils.ConvertUtils;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

/**
 * @Description: 物业缴费首页
 */
public class EstatePayMainActivity extends AppBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    public static final int PROPERTY_REQUEST_CODE = 1;//楼盘名查询
    public static final int BUILDING_REQUEST_CODE = 2;//楼栋号查询
    public static final int UNIT_REQUEST_CODE =3;//单元号查询
    public static final int HOUSE_REQUEST_CODE =4;//房号查询

    public LinearLayout rootLayout;
    public RecyclerView recyclerView;
    public TopBarView topBarView;
    public MultiStateView multiStateView;
    public TextView myBillsText;
    public View bannerFootView;
    public BannerViewPager bannerViewPager;
    public LinearLayoutManagerDivider itemDivider;
    public EstatePayMainAdapter estatePayMainAdapter;

    @Override
    public void assignViews() {
        rootLayout = findViewById(R.id.llRoot);
        recyclerView = findViewById(R.id.fragment_recycleView);
        topBarView = findViewById(R.id.topBarView);
        multiStateView = findViewById(R.id.multiStateView);
        myBillsText = findViewById(R.id.tv_left);
    }

    @Override
    public int getLayoutId() {
        return R.layout.estatepay_main;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_left:
                // The history tap is counted by both the app's own page-view tracker and the
                // analytics event with the same key before the history list opens.
                ac.addBeginAppPV("an_wyjf_history");
                MobclickAgent.onEvent(activity, "an_wyjf_history");
                UIHelper.jumpTo(this, EstatePayHistoryActivity.class);
                break;
            case R.id.empty_btn:
                // The dialog shown here is closed in the GET_H5_PAGE_URL branch of
                // onSuccessCallBack.
                showLoadDialog();
                CommonApi.getMyHouseH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
                break;
        }
    }

    @Override
    public void onViewReady() {
        // Must run before setAdapter below, which would otherwise receive a null adapter.
        initAdapter();
        topBarView.config("物业缴费");
        topBarView.hideViewLine();
        myBillsText.setText(getString(R.string.my_bills));
        // getDimension returns pixels while setTextSize(float) expects sp, so the value is
        // converted first.
        myBillsText.setTextSize(ConvertUtils.px2sp(getResources().getDimension(R.dimen.px26dp)));
        myBillsText.setOnClickListener(this);
        myBillsText.setVisibility(View.VISIBLE);
        //初始化空状态视图
        if (TextUtils.equals(ac.getUserInfo().getIdentity_type(),"0")) {
            emptyMsg.setText(getString(R.string.no_house_identity));
            emptyBtn.setText(getString(R.string.identify_house));
            emptyBtn.setVisibility(View.VISIBLE);
            emptyBtn.setOnClickListener(this);
        } else {
            emptyBtn.setVisibility(View.GONE);
            emptyBtn.setOnClickListener(null);
        }

        //设置分割线
        itemDivider = new LinearLayoutManagerDivider(Color.parseColor("#00000000"), getResources().getDimensionPixelSize(R.dimen.px32dp));
        recyclerView.addItemDecoration(itemDivider);

        //初始化适配器
        recyclerView.setAdapter(estatePayMainAdapter);
        // Inflated once and kept detached until addBannerFooter chooses its parent.
        bannerFootView=LayoutInflater.from(this).inflate(R.layout.layout_bottom_indicator_banner, null);
        // Full width so the banner spans whichever parent it is added to.
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerFootView.setLayoutParams(layoutParams);
        bannerViewPager=bannerFootView.findViewById(R.id.dotview);
        // The literal key must match the one checked in onSuccessCallBack to route this response.
        CommonApi.getEstatePayHouseList(resultCallback("LinliPropertyPay/PropertyPay/getUserHouseList", true));
    }

    private void initAdapter() {
        estatePayMainAdapter = new EstatePayMainAdapter();
        estatePayMainAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof EstatePayMainAdapter) { //需要缴费
            // The item is read from the adapter that raised the click, and a null item is ignored.
            EstatePayMainBean estatePayMainBean = (EstatePayMainBean) adapter.getItem(position);
            if (estatePayMainBean == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("house_id", estatePayMainBean.getPk_housecusid());
            bundle.putString("location", estatePayMainBean.getRoom());
            bundle.putString("need_to_pay", estatePayMainBean.getMoney());
            // The house id, room and amount due are passed as string extras under these keys.
            UIHelper.jumpTo(this, EstateOutPayConfirmActivity.class, bundle);
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean pullRefresh, String hash) {
        if (TextUtils.equals(hash, "LinliPropertyPay/PropertyPay/getUserHouseList")) {
            List<EstatePayMainBean> estatePayList = (List<EstatePayMainBean>) data;
            estatePayMainAdapter.setNewData(estatePayList);
            // The banner is placed after setNewData so the delayed measurement includes the new
            // rows.
            addBannerFooter();

        }else if (TextUtils.equals(hash, URLs.GET_H5_PAGE_URL)) {
            closeLoadingDialog();
            H5InfoBean h5InfoBean=(H5InfoBean)data;
            Bundle bundle= new Bundle();
            bundle.putString("url",h5InfoBean.getParams().getUrl());
            bundle.putString("title",h5InfoBean.getParams().getTitle());
            UIHelper.jumpTo(context, WebViewActivity.class,bundle);
            // The screen finishes after opening the web view, so going back does not return here.
            finish();
        }else if(TextUtils.equals(hash, URLs.BANNER)){
            showBanner((BannerModel) data);
        }
    }

    private void showBanner(BannerModel banner) {
        // The click lambda captures this list, and the clicked page position indexes it.
        List<JumpInfo> list=banner.getWuYeFootBanner();
        bannerViewPager.setHolderCreator(()->new BottomIndicatorBannerAdapter())
                .setOnPageClickListener((position)->{
                    JumpInfo jumpInfo=list.get(position);
                    // 添加点击量
                    CommonApi.buriedPointBanner(jumpInfo.getId());
                    // 跳转到指定页面
                    ac.jump(this, jumpInfo);
                }).create(list);
    }


    private void addBannerFooter(){
        // The delay gives the list time to lay out the new data, so the measured heights read
        // below reflect its rows.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Example: a screen of 1920 px with a 60 px status bar and no nav bar gives 1860. With
            // a 132 px top bar and a 1000 px list, 728 px remain, against a threshold of
            // round(1920 / 345.0 * 86) = 479.
            int height= ScreenUtils.getScreenHeight();
            if(BarUtils.isStatusBarVisible(this)){
                height-=BarUtils.getStatusBarHeight();
            }
            if(BarUtils.isNavBarVisible(this)){
                height-=BarUtils.getNavBarHeight();
            }
            int recyclerViewHeight=topBarView.getMeasuredHeight()+recyclerView.getMeasuredHeight();
            height-=recyclerViewHeight;
            // Enough space (86/345 of the screen height) puts the banner under the list in the
            // root layout.
            if (height >= Math.round(ScreenUtils.getScreenHeight() / 345.0f * 86)){
                rootLayout.addView(bannerFootView);
            }else{
                // Otherwise the banner goes in as an adapter footer. Any earlier footer is removed
                // first, and the divider is told about the footer.
                itemDivider.addFooterView(bannerFootView);
                estatePayMainAdapter.removeAllFooterView();
                estatePayMainAdapter.addFooterView(bannerFootView);
            }
           // Banner data is requested only after bannerFootView has a parent, so showBanner binds
           // a placed view.
           CommonApi.getBanner(resultCallback(URLs.BANNER, false));
        },500);
    }
}
