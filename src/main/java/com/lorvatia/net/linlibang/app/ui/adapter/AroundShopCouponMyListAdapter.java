/*
 * Binds the user's own coupons into coupon_my_list_item rows: picture, title and the use deadline.
 * The value text is hidden on every bind and never filled. When is_expire is the string "1", the
 * icon frame gets the c_80000000 colour background and the expired marker is shown. Any other
 * value, including null, sets a transparent background and hides the marker. Each branch sets both
 * views, so a row bound earlier as expired does not keep that look.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.AroundShopCoupon;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 描述: 我的优惠券列表的适配器
 */
public class AroundShopCouponMyListAdapter extends BaseViewAdapter<AroundShopCoupon> {
    /**
     * Hidden in every fillData call and never given text.
     */
    public TextView couponValue;
    public TextView couponSubject;
    public TextView couponDate;
    public SimpleDraweeView couponIcon;
    public AppContext appContext;
    public ImageView couponTransparentBg;
    public ImageView couponIconBg;
    public ImageView expiredIcon;

    public AroundShopCouponMyListAdapter(Context context) {
        super(context, R.layout.coupon_my_list_item);
        appContext = AppContext.context();

    }

    @Override
    public void fillData(ViewHolderHelper holder, int position, AroundShopCoupon coupon) {
        // A null coupon leaves the row's views as they were.
        if (coupon != null) {
            couponTransparentBg = holder.getView(R.id.coupon_iv_trans);
            couponIconBg = holder.getView(R.id.coupon_fl_icon);
            expiredIcon = holder.getView(R.id.coupon_is_expire);
            couponDate = holder.getView(R.id.coupon_date);
            couponIcon = holder.getView(R.id.coupon_icon);
            couponValue = holder.getView(R.id.coupon_value);
            couponSubject = holder.getView(R.id.coupon_subject);
            // Hidden before anything else is set, whatever the coupon holds.
            couponValue.setVisibility(View.GONE);

            appContext.imageConfig.displayImage(coupon.pic, couponIcon);

            couponSubject.setText(coupon.title);
            // Uses use_end_time, the deadline for using the coupon, unlike the claim deadline
            // shown in the list adapter.
            couponDate.setText("使用有效期至" + TimeUtils.getTimeNoHour(coupon.use_end_time));
            // Comparing from the literal side means a null is_expire falls to the not-expired
            // branch instead of throwing.
            if ("1".equals(coupon.is_expire)) {
                couponIconBg.setBackgroundResource(R.color.c_80000000);
                expiredIcon.setVisibility(View.VISIBLE);
            } else {
                couponIconBg.setBackgroundResource(R.color.transparent);
                expiredIcon.setVisibility(View.GONE);
            }
        }
    }
}
