/*
 * Shows one coupon's details and the shop offering it, and lets the user claim it. onViewReady
 * registers on the event bus, inflates the detail layout into the scroll view and binds its views.
 * It then requests the coupon by the id from the launching bundle. On reply, bindCoupon fills in
 * text, images, rating and shop badges, and updateButtons picks the bottom button state from
 * is_expire and the coupon's recv flag. Claiming calls the API. A matching AROUND_COUPON_GET event
 * on the main thread then switches the button to its claimed label.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.MultiStateView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.AroundShopApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AroundShopEvent;
import com.lorvatia.net.linlibang.app.model.AroundShopCoupon;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AroundShopCouponDetailActivity extends AppBaseActivity {

    /**
     * An empty isExpire means no expiry state was passed. In that case updateButtons decides from
     * the coupon's recv flag alone.
     */
    public String isExpire = "", couponId;

    public View contentView;

    public ScrollView scrollView;

    public AroundShopCoupon coupon;

    public SimpleDraweeView iconView;

    public TextView subjectText;

    public TextView descriptionText;

    public TextView pvCountText;

    public TextView getCountText;

    public TextView effectiveTimeText;

    public TextView usageTipText;

    public TextView instructionText;

    public LinearLayout shopItem;

    public SimpleDraweeView shopIcon;

    public TextView shopName;

    public ImageView deliveryIcon;

    public TextView bookingText;

    public TextView couponText;

    public ImageView vipIcon;

    public RatingBar gradeBar;

    public TextView distanceText;

    public TextView noGradeText;

    public ImageView arrowIcon;

    public CommonButtonView buttonView;

    private void loadCoupon() {
        // Bundle values replace the defaults before the request, so later event matching uses this
        // couponId.
        if (mBundle != null) {
            isExpire = mBundle.getString("is_expire");
            couponId = mBundle.getString("coupon_id");
        }

        AroundShopApi.couponDetail(couponId, resultCallback(URLs.AROUND_COUPON_INFO, true));
    }

    /**
     * Most lookups go through contentView, which must be inflated before this runs. buttonView
     * sits in the activity layout, so it is found through the activity's findViewById.
     */
    private void bindViews() {
        iconView = (SimpleDraweeView) contentView.findViewById(R.id.coupon_icon);
        subjectText = (TextView) contentView.findViewById(R.id.coupon_subject);
        descriptionText = (TextView) contentView.findViewById(R.id.coupon_description);
        pvCountText = (TextView) contentView.findViewById(R.id.coupon_pv_count);
        getCountText = (TextView) contentView.findViewById(R.id.coupon_get_count);
        effectiveTimeText = (TextView) contentView.findViewById(R.id.coupon_effective_time);
        usageTipText = (TextView) contentView.findViewById(R.id.coupon_usage_tip);
        instructionText = (TextView) contentView.findViewById(R.id.coupon_instruction);
        iconView.setOnClickListener(this);

        shopItem = (LinearLayout) contentView.findViewById(R.id.shop_item);
        shopIcon = (SimpleDraweeView) contentView.findViewById(R.id.img_icon);
        shopName = (TextView) contentView.findViewById(R.id.txt_name);
        deliveryIcon = (ImageView) contentView.findViewById(R.id.iv_shsm);
        bookingText = (TextView) contentView.findViewById(R.id.txt_booking);
        couponText = (TextView) contentView.findViewById(R.id.txt_coupon);
        vipIcon = (ImageView) contentView.findViewById(R.id.iv_vip);
        gradeBar = (RatingBar) contentView.findViewById(R.id.rb_grade);
        distanceText = (TextView) contentView.findViewById(R.id.txt_distance);
        noGradeText = (TextView) contentView.findViewById(R.id.tv_no_grade);
        arrowIcon = (ImageView) contentView.findViewById(R.id.iv_arrow);
        // On this screen the shop row shows an arrow and hides the distance.
        arrowIcon.setVisibility(View.VISIBLE);
        distanceText.setVisibility(View.GONE);
        shopItem.setOnClickListener(this);
        buttonView = (CommonButtonView) findViewById(R.id.common_btn_view);
    }

    private void updateButtons() {

        // Before the reply arrives there is nothing to decide, so the button keeps its layout
        // state.
        if (coupon == null) {
            return;
        }
        // Starts from the style-3 button wired to this activity, then overrides it. If is_expire
        // is "1", a style-2 label with no listener is shown. Any other non-empty is_expire hides
        // the bar, so "0" gives no button. With no is_expire, a coupon whose recv is 1 gets the
        // style-2 claimed label.
        buttonView.configSigleBtn(3, "立即领取", this);
        if (!Check.isEmpty(isExpire)) {
            if ("1".equals(isExpire)) {
                buttonView.configSigleBtn(2, "已过期", null);
            } else {
                buttonView.setVisibility(View.GONE);
            }
        } else {
            if (coupon.recv == 1) {
                buttonView.configSigleBtn(2, "已领取", null);
            }
        }

    }

    private void bindCoupon() {
        if (coupon == null) {
            return;
        }
        ac.imageConfig.displayImage(coupon.pic, iconView);
        // The picture URL is kept as the view's tag, so onClick can open it in the image viewer.
        iconView.setTag(coupon.pic);
        subjectText.setText(coupon.title);
        descriptionText.setText(coupon.content);
        pvCountText.setText(coupon.click_count);
        getCountText.setText(coupon.get_count);

        // A coupon with a number shows its usage period, otherwise the claim period
        if (!Check.isEmpty(couponId) && !Check.isEmpty(coupon.coupon_no)) {
            effectiveTimeText
                    .setText("使用有效期:  " + TimeUtils.getTimeNoHour(coupon.use_begin_time) + " 至 "
                            + TimeUtils.getTimeNoHour(coupon.use_end_time));

        } else {
            effectiveTimeText
                    .setText("领取有效期:  " + TimeUtils.getTimeNoHour(coupon.up_begin_time) + " 至 "
                            + TimeUtils.getTimeNoHour(coupon.up_end_time));

        }

        usageTipText.setText(coupon.usage_tip);
        instructionText.setText(coupon.instruction);
        ac.imageConfig.displayImage(coupon.icon, shopIcon);
        shopName.setText(coupon.name);

        // A grade of "0" or an empty grade shows the no-grade text. Any other value is parsed as a
        // float, so "4.5" sets 4.5 stars.
        if ("0".equals(coupon.grade) || Check.isEmpty(coupon.grade)) {
            gradeBar.setVisibility(View.GONE);
            noGradeText.setVisibility(View.VISIBLE);
        } else {

            noGradeText.setVisibility(View.GONE);
            float coupon_grade = Float.parseFloat(coupon.grade);
            gradeBar.setRating(coupon_grade);
            gradeBar.setVisibility(View.VISIBLE);
        }
        // Each badge shows only when its flag is exactly the string "1"; any other value,
        // including null, hides it.
        if ("1".equals(coupon.is_home_delivery)) {
            deliveryIcon.setVisibility(View.VISIBLE);
        } else {
            deliveryIcon.setVisibility(View.GONE);

        }
        if ("1".equals(coupon.is_coupon)) {
            couponText.setVisibility(View.VISIBLE);
        } else {
            couponText.setVisibility(View.GONE);

        }
        if ("1".equals(coupon.is_phone_appoinment)) {
            bookingText.setVisibility(View.VISIBLE);
        } else {
            bookingText.setVisibility(View.GONE);

        }
        if ("1".equals(coupon.is_vip)) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.right_ll_btn_right:
                // Shares this coupon, identified by couponId, through ShowHelper.
                ShowHelper.showShareDialog(this, "998", couponId);
                break;
            case R.id.coupon_icon:
                String url_view = (String) v.getTag();
                // A null or empty tag, as before the coupon loads, opens nothing. Otherwise a
                // one-image list starts the viewer at index 0.
                if (url_view != null && !"".equals(url_view)) {
                    ArrayList<String> url_array = new ArrayList<>();
                    url_array.add(url_view);
                    ShowHelper.showNormalViewPager(0, url_array);
                }
                break;
            case R.id.shop_item: {
                Bundle b = new Bundle();
                b.putString("shop_id", coupon.shop_id);

                // Opens the shop page with request code 1002, keyed by the coupon's shop_id.
                UIHelper.jumpToForResult(this, AroundShopDetailsActivity.class, b, 1002);
            }
            break;
            case R.id.btn_three: {
                // Only sends the claim. The button changes later, when a matching
                // AROUND_COUPON_GET event reaches onEventMainThread.
                AroundShopApi.getCoupon(this, couponId);
            }
            break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AroundShopEvent eventEntity) {
        String tag = eventEntity.getTag();

        // Events with another tag, or for a different coupon id, are ignored.
        if (tag.equals("AROUND_COUPON_GET") && Check.compareString(eventEntity.getCoupon_id(), couponId)) {
            buttonView.configSigleBtn(2, "已领取", null);

        }

    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        // Only the detail URL is handled here; any other reply through this callback is ignored.
        if (url.equals(URLs.AROUND_COUPON_INFO)) {
            coupon = (AroundShopCoupon) obj;
            bindCoupon();
            // bindCoupon runs before updateButtons. Both return early if coupon is null.
            updateButtons();
        }
    }

    @Override
    public void onViewReady() {

        super.onViewReady();
        // Registration is what lets onEventMainThread receive claim events.
        eventBus.register(this);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        initEmpty();
        initError();
        topBarView.config("优惠券详情");
        emptyMsg.setText("商家还没有推出优惠券哦");

        topBarView.configRight(R.mipmap.icon_share, this);

        // The view is inflated without a parent and bound before it is added to the scroll view.
        // This happens before loadCoupon, so every view exists when the reply arrives.
        contentView = View.inflate(this, R.layout.aroundshop_coupon_detail_view, null);
        bindViews();
        scrollView.addView(contentView);
        loadCoupon();

    }

    @Override
    public int getLayoutId() {
        return R.layout.aroundshop_coupon_detail_act;
    }
}
