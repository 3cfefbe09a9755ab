/*
 * Shows one shop coupon's details in a list header, loaded once from Coupon/couponInfo with the
 * user and coupon ids. onViewReady reads the coupon id and the expiry flag, inflates the header
 * and wires its listeners. Each successful load passes the parsed CouponsInfo to showCouponInfo,
 * which fills the coupon, status and shop views. onClick handles the share button, the get button,
 * the coupon picture and the shop row; claiming posts to Coupon/couponGet. Returning from the shop
 * page with request code 1002 sets needRefreshGrade and reloads, so only the shop rating is
 * redrawn.
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.CouponsInfo;
import com.lorvatia.net.linlibang.app.ui.common.ImagePagerActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * 商家优惠券详情的界面
 */
public class AroundShopCouponDetail extends ReconstructListActivity
{
    private View headerView;
    private TextView usageTipView;
    private ImageView couponImage;
    private TextView titleView;
    private TextView validityView;
    private TextView contentView;
    private TextView clickCountView;
    /**
     * getCountView, getButton and statusView, like couponId, getCount and detailHandler, have
     * package access, so other classes in this package can reach them.
     */
    TextView getCountView;
    TextView getButton;
    TextView statusView;
    private TextView usagePeriodView;
    private TextView instructionView;
    private RelativeLayout shopLayout;
    private ImageView iconView;
    private TextView nameView;
    private ImageView homeDeliveryIcon;
    private ImageView couponIcon;
    private ImageView phoneAppointmentIcon;
    private ImageView vipIcon;
    private RatingBar ratingBar;
    private TextView gradeTextView;
    private TextView noGradeView;

    String couponId;

    /**
     * Taken from the loaded coupon data and null until the first full load succeeds; it is passed
     * as shop_id when the shop row is tapped.
     */
    private String shopId;
    private String expireFlag = ""; //0,未过期，1，已过期
    /**
     * Claim count parsed from get_count; it keeps its previous value when the server sends null or
     * an empty string.
     */
    int getCount = 0;
    /**
     * picUrl and couponTitle start empty and are filled by the first full load; the share dialog
     * reads both, so sharing before data arrives sends an empty text and image URL.
     */
    private String picUrl = "";
    private String couponTitle = "";

    Handler detailHandler = new DetailHandler(this);
    /**
     * When true, the next successful load only redraws the shop rating and then clears the flag;
     * onActivityResult sets it for request code 1002.
     */
    private boolean needRefreshGrade = false;

    @Override
    protected void onViewReady()
    {
        super.onViewReady();
        if (mBundle != null)
        {
            // Without a bundle, couponId stays null.
            couponId = mBundle.getString("coupon_id");
        }
        // getStringExtra returns null when the extra is absent; showCouponInfo checks for null
        // before comparing with "1".
        expireFlag = getIntent().getStringExtra("is_expire");

        topbar.config("优惠券", true);
        topbar.configRBtnResource(R.drawable.share_button);
        topbar.configRightClickListener(this);

        // The header must be inflated before initViews, which looks up every header widget from
        // it.
        headerView = View.inflate(this, R.layout.view_coupon_detail_head, null);

        initViews();
        listView.addCustomHeaderView(headerView);
        listView.setOnItemClickListener(this);

    }

    private void initViews()
    {
        usageTipView = (TextView) headerView.findViewById(R.id.text_tip);
        couponImage = (ImageView) headerView.findViewById(R.id.image_coupon);
        titleView = (TextView) headerView.findViewById(R.id.text_title);
        validityView = (TextView) headerView.findViewById(R.id.text_validity);
        contentView = (TextView) headerView.findViewById(R.id.text_content);
        clickCountView = (TextView) headerView.findViewById(R.id.text_click_count);
        getCountView = (TextView) headerView.findViewById(R.id.text_get_count);
        getButton = (TextView) headerView.findViewById(R.id.text_to_get);
        statusView = (TextView) headerView.findViewById(R.id.text_status);
        usagePeriodView = (TextView) headerView.findViewById(R.id.text_usage_period);
        instructionView = (TextView) headerView.findViewById(R.id.text_instruction);

        shopLayout = (RelativeLayout) headerView.findViewById(R.id.layout_shop);
        iconView = (ImageView) headerView.findViewById(R.id.image_icon);
        nameView = (TextView) headerView.findViewById(R.id.text_name);
        homeDeliveryIcon = (ImageView) headerView.findViewById(R.id.image_home_delivery);
        couponIcon = (ImageView) headerView.findViewById(R.id.image_coupon_tag);
        phoneAppointmentIcon = (ImageView) headerView.findViewById(R.id.image_phone_appointment);
        vipIcon = (ImageView) headerView.findViewById(R.id.image_vip);
        noGradeView = (TextView) headerView.findViewById(R.id.text_no_grade);
        ratingBar = (RatingBar) headerView.findViewById(R.id.shop_rating_bar);
        gradeTextView = (TextView) headerView.findViewById(R.id.text_grade);
        // The rating bar is display only: it shows the shop grade and ignores touches.
        ratingBar.setClickable(false);
        ratingBar.setIsIndicator(true);

        bindListeners();
    }

    private void bindListeners()
    {
        getButton.setOnClickListener(this);

        shopLayout.setOnClickListener(this);

    }

    @Override
    protected void onGetRequestParms(RequestParams params)
    {
        // Sent on every detail load, including the grade refresh after returning from the shop
        // page.
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("coupon_id", couponId);
    }

    @Override
    protected void configListView()
    {
        // The detail is a single page, so paging and pull-down refresh are both turned off.
        listView.isEnabledLoadingMore(false);
        listView.isEnabledPullDownRefresh(false);
    }

    @Override
    protected BaseListAdapter getBaseListAdapter()
    {
        // No adapter is supplied; the visible content is the header view added in onViewReady.
        return null;
    }

    @Override
    protected String onGetDataUrl()
    {
        return Func.getApiUrl("Coupon/couponInfo", params);
    }

    @Override
    protected void onSuccessCallBack(String rawData, boolean isFirstLoad)
            throws AppException
    {
        // CouponsInfo.parse may throw AppException, which this method passes on to its caller.
        showCouponInfo(CouponsInfo.parse(rawData));

    }

    private void showCouponInfo(CouponsInfo couponsInfo)
    {
        if (couponsInfo != null)
        {
            // Full render on a normal load; the else branch only redraws the grade.
            if (!needRefreshGrade)
            {
                usageTipView.setText(couponsInfo.getData().getUsage_tip());
                String pic = couponsInfo.getData().getPic();
                // The picture URL is stored as the view's tag so onClick can open it in the image
                // pager; the click listener is attached only once data has arrived.
                couponImage.setTag(pic);
                couponImage.setOnClickListener(this);
                // A null or empty picture falls back to the default shop image.
                if (pic != null && !pic.equals(""))
                {
                    ac.imageLoader.displayImage(couponsInfo.getData().getPic(),
                            couponImage, ac.optionsBig);

                }
                else
                {
                    couponImage.setImageDrawable(getResources().getDrawable(
                            R.drawable.im_shop_default));
                }
                picUrl = couponsInfo.getData().getPic();
                couponTitle = couponsInfo.getData().getTitle();
                // Example: get_count "12" sets getCount to 12; a non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                if (couponsInfo.getData().getGet_count() != null
                        && !couponsInfo.getData().getGet_count().equals(""))
                {
                    getCount = Integer.valueOf(couponsInfo.getData()
                            .getGet_count());
                }
                titleView.setText(couponsInfo.getData().getTitle());
                // Prefixes the claim deadline, formatted by Func.getTimeNoSecond, with a label
                // saying the claim is valid until that time.
                validityView.setText("领取有效期至"
                        + Func.getTimeNoSecond(couponsInfo.getData()
                                .getUp_end_time()));
                contentView.setText(couponsInfo.getData().getContent());
                clickCountView.setText(couponsInfo.getData().getClick_count());
                getCountView.setText(couponsInfo.getData().getGet_count());

                // Expiry takes priority over claim state: with is_expire "1" the status reads
                // expired even if recv is 1. Otherwise recv 1 shows the already-claimed label, and
                // any other value shows the get button in place of the status text.
                if (expireFlag != null && expireFlag.equals("1"))
                {
                    statusView.setVisibility(View.VISIBLE);
                    getButton.setVisibility(View.GONE);
                    statusView.setText("已过期");
                }
                else
                {
                    if (couponsInfo.getData().getRecv() == 1)
                    {
                        statusView.setVisibility(View.VISIBLE);
                        getButton.setVisibility(View.GONE);
                        statusView.setText("已领取");
                    }
                    else
                    {
                        statusView.setVisibility(View.GONE);
                        getButton.setVisibility(View.VISIBLE);
                    }
                }
                // A label followed by the use start and end times, joined by a word meaning "to".
                usagePeriodView.setText("使用有效期:  "
                        + Func.getTimeNoSecond(couponsInfo.getData()
                                .getUse_begin_time())
                        + "至"
                        + Func.getTimeNoSecond(couponsInfo.getData()
                                .getUse_end_time()));
                instructionView.setText(couponsInfo.getData().getInstruction());

                ac.imageLoader.displayImage(couponsInfo.getData().getIcon(),
                        iconView);
                nameView.setText(couponsInfo.getData().getName());
                // Each shop badge (home delivery, coupon, phone appointment, VIP) is visible only
                // when its flag equals "1".
                if (couponsInfo.getData().getIs_home_delivery().equals("1"))
                {
                    homeDeliveryIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    homeDeliveryIcon.setVisibility(View.GONE);
                }
                if (couponsInfo.getData().getIs_coupon().equals("1"))
                {
                    couponIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    couponIcon.setVisibility(View.GONE);
                }
                if (couponsInfo.getData().getIs_phone_appoinment().equals("1"))
                {
                    phoneAppointmentIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    phoneAppointmentIcon.setVisibility(View.GONE);
                }
                if (couponsInfo.getData().getIs_vip().equals("1"))
                {
                    vipIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    vipIcon.setVisibility(View.GONE);
                }

                // A grade counts only if it is non-null, not "0" and not empty per Func.isEmpty.
                // For example, "3.5" shows 3.5 stars and hides the no-grade text, while "0" hides
                // the bar and shows that text.
                if (couponsInfo.getData().getGrade() != null
                        && !couponsInfo.getData().getGrade().equals("0")
                        && !Func.isEmpty(couponsInfo.getData().getGrade()))
                {
                    noGradeView.setVisibility(View.INVISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    float grade = Float.parseFloat(couponsInfo.getData()
                            .getGrade());
                    ratingBar.setRating(grade);
                }
                else
                {
                    ratingBar.setVisibility(View.INVISIBLE);
                    noGradeView.setVisibility(View.VISIBLE);
                }
                // The numeric grade text stays hidden; only the stars or the no-grade label are
                // shown.
                gradeTextView.setVisibility(View.GONE);
                // Saved for the shop-row click in onClick.
                shopId = couponsInfo.getData().getShop_id();

            }
            else
            {
                // Same grade rule as the full render, applied after returning from the shop page
                // so the grade is refreshed without touching the other views.
                if (couponsInfo.getData().getGrade() != null
                        && !couponsInfo.getData().getGrade().equals("0")
                        && !Func.isEmpty(couponsInfo.getData().getGrade()))
                {
                    noGradeView.setVisibility(View.INVISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    float grade = Float.parseFloat(couponsInfo.getData()
                            .getGrade());
                    ratingBar.setRating(grade);
                }
                else
                {
                    ratingBar.setVisibility(View.INVISIBLE);
                    noGradeView.setVisibility(View.VISIBLE);
                }
                // Cleared so the next load renders in full again.
                this.needRefreshGrade = false;
            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.text_to_get:
            requestGetCoupon();
            break;
        // The top bar's right button opens the share dialog with the coupon title and picture from
        // the last full load. WechatFavorite, SinaWeibo and QZone are hidden from the platform
        // list, and ShareCallback receives the outcome.
        case R.id.rightImageButton:
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setNotification(R.drawable.ic_launcher,
                    getString(R.string.app_name));
            oks.setTitle("社区周边优惠尽在街坊汇");
            oks.setTitleUrl("http://community-app.example/jump/?come=web");
            oks.setText(couponTitle + "");
            oks.setImageUrl(picUrl);
            oks.setUrl("http://community-app.example/jump/?come=web");
            oks.setComment("评论");
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl("http://community-app.example/index.php/download.html");
            oks.addHiddenPlatform(WechatFavorite.NAME);
            oks.addHiddenPlatform(SinaWeibo.NAME);
            oks.addHiddenPlatform(QZone.NAME);
            oks.setCallback(new ShareCallback(this));
            oks.show(this);
            break;
        // Request code 1002 is the code onActivityResult matches to refresh the grade.
        case R.id.layout_shop:
            Bundle shopBd = new Bundle();
            shopBd.putString("shop_id", shopId);
            UIHelper.jumpToForResult(this, AroundshopDetailActivity.class,
                    shopBd, 1002);
            break;
        case R.id.image_coupon:
            // The tag was set from the coupon picture URL in showCouponInfo; when it is null or
            // empty, the tap does nothing.
            String pic = (String) v.getTag();

            if (pic != null && !pic.equals(""))
            {
                Bundle bundle = new Bundle();
                ArrayList<String> list = new ArrayList<String>();
                list.add(pic);
                bundle.putStringArrayList("image_urls", list);
                // A one-element list, opened at index 0.
                bundle.putInt("image_index", 0);
                UIHelper.jumpTo(AroundShopCouponDetail.this,
                        ImagePagerActivity.class, bundle);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Replaces the inherited params field with a fresh body holding the user and coupon ids, then
     * posts it to Coupon/couponShare; CouponShareCallback handles the reply.
     */
    protected void couponShare()
    {
        params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("coupon_id", couponId);
        ac.httpUtils.send(HttpMethod.POST,
                Func.getApiUrl("Coupon/couponShare", params), params,
                new CouponShareCallback(this));
    }

    /**
     * Like couponShare, but it also sends the estate id and posts to Coupon/couponGet. It
     * overwrites the same inherited params field that onGetDataUrl passes to Func.getApiUrl.
     */
    private void requestGetCoupon()
    {
        params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("coupon_id", couponId);
        params.addBodyParameter("estate_id", ac.estateId);
        ac.httpUtils.send(HttpMethod.POST,
                Func.getApiUrl("Coupon/couponGet", params), params,
                new CouponDetailGetCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any return from the shop page with code 1002 reloads, whatever the resultCode. Only the
        // grade is redrawn, because needRefreshGrade is set before the reload.
        if (requestCode == 1002)
        {
            this.needRefreshGrade = true;
            loadData(true);
        }
    }
}
