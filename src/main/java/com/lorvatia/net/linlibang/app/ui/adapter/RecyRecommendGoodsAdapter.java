/*
 * Fills each recommended mall goods row with its icon, name and lowest price, and makes the row
 * open the target given by the goods' className and params. It uses the inherited ac and mContext
 * for image loading, resources and navigation.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class RecyRecommendGoodsAdapter extends BaseViewAdapter<MallGoodsInfo> {

    /**
     * These view fields are overwritten on every fillData, so they refer only to the row being
     * bound.
     */
    public LinearLayout contentLayout;
    public SimpleDraweeView imageView;
    public TextView titleView;
    public TextView priceView;

    public RecyRecommendGoodsAdapter(Context context) {
        super(context, R.layout.view_recommend_goods_item);
    }

    @Override
    public void fillData(ViewHolderHelper viewHolderHelper, int position, final MallGoodsInfo goodsInfo) {
        contentLayout = viewHolderHelper.getView(R.id.ll_content);
        imageView = viewHolderHelper.getView(R.id.item_shop_goods_img);

        titleView = viewHolderHelper.getView(R.id.item_shop_goods_title);
        priceView = viewHolderHelper.getView(R.id.item_shop_goods_price);

        // 加载图片
        ac.imageConfig.displaySmallImage(goodsInfo.icon, imageView, ac.defaultImageBig, mContext.getResources().getDimension(R.dimen.px8dp), true);
        titleView.setText(goodsInfo.goods_name);
        // Adding an empty string turns the price into text, so setText never treats a number as a
        // resource id.
        priceView.setText(goodsInfo.min_price + "");

        // The listener captures the final goodsInfo, so each row opens its own goods.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ac.jump(mContext, goodsInfo.className, goodsInfo.params);
            }
        });
    }
}
