/*
 * Fills the list of nearby shops. Each row shows the shop's icon, name, star rating and distance,
 * plus four badges, each shown only when its flag equals "1".
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.FormatUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.AroundListShop;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 周边商铺
 */
public class AroundListShopAdapter extends BaseViewAdapter<AroundListShop> {
    public SimpleDraweeView iconView;
    public TextView nameView, bookingText, couponText, distanceText;
    public RatingBar ratingBar;
    public ImageView deliveryIcon, vipIcon;
    public AppContext app;

    public AroundListShopAdapter(Context context) {
        super(context, R.layout.around_listshop_item);
        // The application object supplies the image loader and the default image used in fillData.
        app = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, AroundListShop item) {
        iconView = (SimpleDraweeView) helper.getView(R.id.img_icon);
        nameView = (TextView) helper.getView(R.id.txt_name);
        deliveryIcon = (ImageView) helper.getView(R.id.iv_shsm);
        bookingText = (TextView) helper.getView(R.id.txt_booking);
        couponText = (TextView) helper.getView(R.id.txt_coupon);
        vipIcon = (ImageView) helper.getView(R.id.iv_vip);
        ratingBar = (RatingBar) helper.getView(R.id.rb_grade);
        distanceText = (TextView) helper.getView(R.id.txt_distance);
        // Loads the icon through the app's image loader, passing its large default image and the
        // 8dp dimension as a float pixel value.
        app.imageConfig.displaySmallImage(item.icon, iconView, app.defaultImageBig, mContext.getResources().getDimension(R.dimen.px8dp));
        nameView.setText(item.name);
        // Any flag other than exactly "1", including null, hides the badge with GONE, so it takes
        // no space.
        deliveryIcon.setVisibility("1".equals(item.is_home_delivery) ? View.VISIBLE : View.GONE);
        bookingText.setVisibility("1".equals(item.is_phone_appoinment) ? View.VISIBLE : View.GONE);
        couponText.setVisibility("1".equals(item.is_coupon) ? View.VISIBLE : View.GONE);
        vipIcon.setVisibility("1".equals(item.is_vip) ? View.VISIBLE : View.GONE);
        // grade is read as a number, decimals included; a null or empty value shows no stars.
        ratingBar.setRating(FormatUtil.parseFloat(item.grade));
        // Appends the unit with no space, so 1.2 becomes "1.2km"; a null distance shows as
        // "nullkm".
        distanceText.setText(item.distance+"km");
    }
}
