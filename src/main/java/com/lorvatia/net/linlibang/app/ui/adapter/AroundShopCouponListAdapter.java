/*
 * Binds nearby-shop coupons into aroundshop_coupon_main_list_item rows, showing the coupon picture
 * through the app's image config, the title, the content and the claim deadline. The claim button
 * depends on coupon.recv. A claimed coupon gets a grey, unclickable "已领取" state. Any other coupon
 * gets "立即领取", which calls AroundShopApi.getCoupon with the coupon id. Views are looked up from
 * the holder on every fillData call, so the public view fields only point at the row bound most
 * recently.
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
import com.lorvatia.net.linlibang.app.api.AroundShopApi;
import com.lorvatia.net.linlibang.app.model.AroundShopCoupon;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 描述：附近商家优惠券列表的适配器
 */
public class AroundShopCouponListAdapter extends BaseViewAdapter<AroundShopCoupon> {
    /**
     * Kept for the click handler, which passes it to AroundShopApi.getCoupon.
     */
    public Context context;
    public TextView couponTitle;
    public TextView couponContent;
    public TextView hasCouponView;
    public TextView couponEndTime;
    public SimpleDraweeView couponIcon;
    public AppContext appContext;
    public ImageView couponImage;

    public AroundShopCouponListAdapter(Context context) {
        super(context, R.layout.aroundshop_coupon_main_list_item);
        this.context = context;
        // Supplies imageConfig, which loads the coupon picture.
        appContext = AppContext.context();
    }

    @Override
    public void fillData(ViewHolderHelper holder, int position, final AroundShopCoupon coupon) {
        // A null coupon sets nothing, so the row's views keep whatever they showed before.
        if (coupon != null) {
            couponIcon = holder.getView(R.id.coupon_icon);
            couponTitle = holder.getView(R.id.coupon_title);
            couponContent = holder.getView(R.id.coupon_content);
            hasCouponView = holder.getView(R.id.is_has_coupon);
            couponEndTime = holder.getView(R.id.coupon_use_end_time);
            couponImage = holder.getView(R.id.img_coupon);
            appContext.imageConfig.displayImage(coupon.pic, couponIcon);
            couponTitle.setText(coupon.title);
            couponContent.setText(coupon.content);
            // Uses up_end_time, the deadline for claiming, formatted by getTimeNoHour.
            couponEndTime.setText("领取有效期至" + TimeUtils.getTimeNoHour(coupon.up_end_time));

            // Only recv == 1 counts as claimed; 0 or any other value offers the claim button.
            if (coupon.recv == 1) {
                hasCouponView.setText("已领取");
                hasCouponView.setBackgroundResource(R.drawable.rect_abacac_30);
                hasCouponView.setClickable(false);
            } else {
                hasCouponView.setText("立即领取");
                hasCouponView.setBackgroundResource(R.drawable.sel_rect_ff6600_e56600_40);
                hasCouponView.setClickable(true);
                // coupon is final, so each listener captures the coupon of the row it was bound
                // for.
                hasCouponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AroundShopApi.getCoupon(context, coupon.id);
                    }
                });
            }
        }
    }


}
