/*
 * Shows one nearby shop's details: onViewReady inflates a header (banner, rating, address, hours,
 * services, coupons, impression tags) and a footer around the base list, whose adapter holds the
 * shop's products. The base list class requests AROUND_SHOPINFO with the shop_id read from the
 * launching bundle and the current page, and parses the reply as BaseResult<AroundShopDetails>.
 * onSuccessCallBack then fills the header and hands the products to the adapter. A scroll listener
 * fades the top bar in as the header scrolls away. Header taps open the feedback, map, impression
 * and coupon screens or a call dialog, and an impression-commit event reloads the data.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AroundShopDetails;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.MapWebActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.AroundShopDetailsAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.FlowWeightLayout;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AroundShopDetailsActivity extends BaseListActivity {

    public Banner banner;              //Banner
    public ImageView headImage,        //商家头像
                      vipImage,
                      phoneImage;       //电话
    public TextView shopNameText,      //商家名称
                     noImpressionText,  //还没有人给这个店打个分
                     feedbackText,      //信息纠错
                     mapText,           //地址
                     businessHourText,  //营业时间
                     couponText,        //优惠卷
                     impressionCountText,//商家印象个数
                     noProductText;
    public RatingBar ratingBar;        //评分Bar
    public LinearLayout quicklyServiceLayout,//快捷服务
            deliveryLayout,                   //配送服务
            appointmentLayout,                //预约服务
            couponLayout;                     //商家优惠卷
    public RelativeLayout impressionLayout;//商家印象
    public FlowWeightLayout flowLayout;    //印象类型
    public View headerView, footerView,
                 quicklyServiceView,        //快捷服务布局的线
                 couponView;                //优惠卷布局的线

    public boolean scrollPending = true;           //是否仍需记录头部初始底部位置
    public int headerBottom = 0;                   //头部初始底部位置

    /**
     * Null until the first successful AROUND_SHOPINFO response; the map and phone handlers check
     * it before reading coordinates or the number.
     */
    public AroundShopDetails shopDetails;

    /**
     * Comes from the launching bundle's shop_id. It is sent with every request and passed on to
     * the feedback, impression and coupon screens, and stays null when no bundle was given.
     */
    public String shopId;

    @Override
    public void onViewReady() {
        eventBus.register(this);
        //布局
        headerView = View.inflate(this, R.layout.aroundshop_details_head, null);
        footerView = View.inflate(this, R.layout.aroundshop_details_footer, null);
        //关联视图
        banner = (Banner) headerView.findViewById(R.id.banner);
        headImage = (ImageView) headerView.findViewById(R.id.image);
        vipImage = (ImageView) headerView.findViewById(R.id.iv_vip);
        shopNameText = (TextView) headerView.findViewById(R.id.txt_shop_name);
        ratingBar = (RatingBar) headerView.findViewById(R.id.rb_grade);
        feedbackText = (TextView) headerView.findViewById(R.id.txt_feedback);
        mapText = (TextView) headerView.findViewById(R.id.txt_map);
        phoneImage = (ImageView) headerView.findViewById(R.id.img_phone);
        businessHourText = (TextView) headerView.findViewById(R.id.txt_time);
        quicklyServiceLayout = (LinearLayout) headerView.findViewById(R.id.llayout_quickly_service);
        deliveryLayout = (LinearLayout) headerView.findViewById(R.id.llayout_delivery);
        appointmentLayout = (LinearLayout) headerView.findViewById(R.id.llayout_appoinment);
        quicklyServiceView = headerView.findViewById(R.id.view_quickly_service);
        couponLayout = (LinearLayout) headerView.findViewById(R.id.llayout_coupon);
        couponText = (TextView) headerView.findViewById(R.id.txt_coupon);
        couponView = headerView.findViewById(R.id.view_coupon);
        impressionLayout = (RelativeLayout) headerView.findViewById(R.id.rlayout_impression);
        impressionCountText = (TextView) headerView.findViewById(R.id.txt_impression);
        flowLayout = (FlowWeightLayout) headerView.findViewById(R.id.flowlayout);
        noImpressionText = (TextView) headerView.findViewById(R.id.txt_no_impression);
        noProductText = (TextView) headerView.findViewById(R.id.txt_no_product);
        //配置
        topBarView.config("商家详情");
        //设置
        ac.configHeight(banner);
        //事件
        listView.addHeaderView(headerView);
        // Product rows are separated by an 11.25dp strip in the light grey c_f7f7f7 colour.
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this,R.color.c_f7f7f7)));
        listView.setDividerHeight(DPIUtils.Dp2Px(this,11.25f));
        // Pull-to-refresh is turned off by both setEnabled and setRefreshEnable, so the data loads
        // only on open or through the impression-commit event.
        mRefreshLayout.setEnabled(false);
        mapText.setOnClickListener(this);
        phoneImage.setOnClickListener(this);
        impressionLayout.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        mRefreshLayout.setRefreshEnable(false);
        // Caps the impression tags at three rows however many the response carries.
        flowLayout.setMaxRow(3);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The header's bottom edge is sampled on each scroll until it reads non-zero,
                // because the first callbacks can arrive before layout, when getBottom() is still
                // 0. After that, headerBottom stays as the resting reference.
                if (scrollPending) {
                    headerBottom = headerView.getBottom();
                    if (headerBottom != 0) {
                        scrollPending = false;
                    }
                }
                // Alpha grows with the distance the header has moved from its resting bottom. For
                // example, 100px gives 1.5 × 100 / 255 ≈ 0.59, and full opacity is reached at
                // 170px.
                float alphar2cy = 1.5f * Math.abs(headerBottom - headerView.getBottom()) / 255f;
                if (alphar2cy >= 1) {
                    alphar2cy = 1;
                }else if(alphar2cy <= 0){
                    alphar2cy = 0;
                }
                topBarView.configTopbarAlpha(alphar2cy);
            }
        });

        //数据
        Bundle mBundle = this.mBundle;
        if (mBundle != null) {
            shopId = mBundle.getString("shop_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.aroundshop_details;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new AroundShopDetailsAdapter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<AroundShopDetails>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.AROUND_SHOPINFO;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("shop_id", shopId);
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onSuccessCallBack(Object results, boolean isRefresh, String url) {
        if (url.equals(URLs.AROUND_SHOPINFO)) {
            // Each successful load resets the top bar to fully transparent.
            topBarView.configTopbarAlpha(0f);
            shopDetails = (AroundShopDetails) results;

            //赋值
            banner.config(shopDetails.imglist);
            // grade arrives as a string, so "4.5" sets the rating to 4.5.
            ratingBar.setRating(Float.parseFloat(shopDetails.grade));
            mapText.setText(shopDetails.address);
            businessHourText.setText("营业时间: " + shopDetails.business_hour);
            shopNameText.setText(shopDetails.name);
            // The VIP badge shows only when is_vip is exactly "1"; any other value hides it.
            vipImage.setVisibility("1".equals(shopDetails.is_vip) ? View.VISIBLE : View.GONE);


            //优惠卷
            if (!"0".equals(shopDetails.coupon_cnt)) {
                couponText.setVisibility(View.VISIBLE);
                couponText.setText("优惠券 (" + shopDetails.coupon_cnt + ")");
            } else {
                couponLayout.setVisibility(View.GONE);
                couponView.setVisibility(View.GONE);
            }

            //快捷服务
            if (("0".equals(shopDetails.is_home_delivery) && "0".equals(shopDetails.is_phone_appoinment))) {
                quicklyServiceLayout.setVisibility(View.GONE);
                quicklyServiceView.setVisibility(View.GONE);
            } else {
                if ("0".equals(shopDetails.is_home_delivery)) {
                    deliveryLayout.setVisibility(View.GONE);
                }
                if ("0".equals(shopDetails.is_phone_appoinment)) {
                    appointmentLayout.setVisibility(View.GONE);
                }
            }

            //印象列表
            impressionCountText.setText(shopDetails.impression_cnt + "个印象");
            // The tags are cleared and rebuilt only when the new list has entries. A null or empty
            // list leaves the earlier tags and the no-impression hint as they were.
            if (shopDetails.impression != null && shopDetails.impression.size() != 0) {
                flowLayout.removeAllViews();
                flowLayout.setVisibility(View.VISIBLE);
                noImpressionText.setVisibility(View.GONE);
                for (AroundShopDetails.Impression impression : shopDetails.impression) {
                    // An entry with mood "0" and a blank or "-" label is skipped, since it would
                    // render as an empty tag.
                    if ("0".equals(impression.mood) && (Check.isEmpty(impression.label) || "-".equals(impression.label))) {
                        continue;
                    }
                    // The LayoutParams passed here replace those set inside createImpressionView,
                    // giving a 36dp high, content-wide tag.
                    flowLayout.addView(createImpressionView(impression), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DPIUtils.Dp2Px(this, 36)));
                }
            }

            //产品列表
            if (shopDetails.product != null && shopDetails.product.size() != 0) {
                // noProductText is hidden only when products exist, so an empty product list
                // leaves the no-product hint as laid out.
                adapter.addNewDatas(shopDetails.product);
                noProductText.setVisibility(View.GONE);
                // The footer is removed before it is added, so a reload triggered by the
                // impression event does not attach footerView twice.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                listView.addFooterView(footerView);
            }
        }
    }

    /**
     * 创建印象View
     */
    private TextView createImpressionView(AroundShopDetails.Impression impression) {
        // Builds one single-line, ellipsized tag: grey text on a stroked background, 13.5dp text
        // with 19dp emoji and 9dp side padding.
        EmojiconTextView view = new EmojiconTextView(AroundShopDetailsActivity.this);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DPIUtils.Dp2Px(this, 36)));
        view.setTextColor(ContextCompat.getColor(AroundShopDetailsActivity.this, R.color.c_6a6a6a));
        view.setBackgroundResource(R.drawable.stroke_cfcfcf);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(DPIUtils.Dp2Px(this, 9), 0, DPIUtils.Dp2Px(this, 9), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
        view.setEmojiconSize(DPIUtils.Dp2Px(this, 19));

        // An empty mood or the placeholder "-" leaves the text unset.
        if (!Check.isEmpty(impression.mood) && !"-".equals(impression.mood)) {
            // Moods 1 to 6 prefix the label with an entry from Constant.EMOJI_MOOD; for example,
            // "3" uses EMOJI_MOOD[2] followed by a space and the label. Any other number shows the
            // bare label.
            int mood = Integer.parseInt(impression.mood);
            if ((mood >= 1) & (mood <= 6)) {
                view.setText(Constant.EMOJI_MOOD[mood - 1] + " " + impression.label);
            } else {
                view.setText(impression.label);
            }
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txt_feedback: {    //信息纠错
                Bundle bundle = new Bundle();
                bundle.putString("shop_id", shopId);
                UIHelper.jumpTo(this, AroundShopFeedbackActivity.class, bundle);
                break;
            }
            // The map screen receives the fixed title and the shop's latitude and longitude
            // strings as sent by the server.
            case R.id.txt_map: {    //地图
                Bundle bundle = new Bundle();
                bundle.putString("title","周边商家");
                // shopDetails is null until the first load succeeds, so a tap before that is
                // ignored.
                if (shopDetails == null) {
                    break;
                }
                bundle.putString("latitude", shopDetails.latitude);
                bundle.putString("longitude", shopDetails.longitude);
                UIHelper.jumpTo(this, MapWebActivity.class, bundle);
                break;
            }
            // The call dialog is offered only once details have loaded, because the number comes
            // from shopDetails.phone.
            case R.id.img_phone:       //拨打电话
                if (shopDetails != null) {
                    ShowHelper.showCallPhoneDialog(this,shopDetails.phone);
                }
                break;
            case R.id.rlayout_impression: {        //商家印象列表
                Bundle bundle = new Bundle();
                bundle.putString("shop_id", shopId);
                UIHelper.jumpTo(this, AroundShopImpressionAvtivity.class, bundle);
                break;
            }
            case R.id.llayout_coupon: {          //商家优惠卷
                Bundle bundle = new Bundle();
                bundle.putString("shop_id",shopId);
                UIHelper.jumpTo(this,AroundShopCouponMainActivity.class,bundle);
                break;
            }
        }

    }


    /**
     * The MAIN thread mode delivers this on the UI thread. The handler reacts only when isAction()
     * is true and the tag is AROUND_IMPRESSIONCOMMIT, and then reloads the details so the count
     * and tags reflect the new impression.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if (event.isAction()) {
            if (event.tag.equals(URLs.AROUND_IMPRESSIONCOMMIT)) {
                //重新加载商家详情
                loadData(true, false);
            }
        }
    }
}
