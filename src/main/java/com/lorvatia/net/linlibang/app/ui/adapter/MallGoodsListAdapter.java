/*
 * Fills one row of a goods list in either a grid or a linear layout. Each row shows the goods
 * image, title, a set of badges, the current price and the struck-through original price, the
 * share of good comments and the sales count. The constructor fixes the layout mode once from the
 * layout id. fillData reassigns the shared view fields to the current row before bindInfo writes
 * to them. Every badge has its visibility set explicitly on each bind, so a reused row never keeps
 * a badge from the goods it showed before.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 商城商品列表Adapter
 */
public class MallGoodsListAdapter extends BaseViewAdapter<MallGoodsInfo> {
    public AppContext appContext;
    public Context context;

    public SimpleDraweeView goodsImage;
    public TextView goodsTitleText;
    public TextView xgIconText;
    public TextView newIconText;
    public TextView rmIconText;
    public TextView promotionIconText;
    public TextView couponIconText;
    public TextView seckillIconText;
    public TextView priceText;
    public TextView originalPriceText;
    public TextView salesText;
    //好评度
    public TextView commentPercentText;

    /**
     * True only when the adapter was built with the grid item layout. bindInfo uses it to choose
     * how the image is loaded.
     */
    public boolean isGridLayout = false;

    public MallGoodsListAdapter(Context context, int layoutId) {
        super(context, layoutId);
        appContext = (AppContext) context.getApplicationContext();
        this.context = context;
        //网格布局
        if (layoutId == R.layout.mall_goods_grid_item) {
            isGridLayout = true;
        }
    }

    private void bindViews(ViewHolderHelper helper) {
        goodsImage = helper.getView(R.id.item_shop_goods_img);
        goodsTitleText = helper.getView(R.id.item_shop_goods_title);
        xgIconText = helper.getView(R.id.tv_icon_xg);
        newIconText = helper.getView(R.id.tv_icon_new);
        rmIconText = helper.getView(R.id.tv_icon_rm);
        promotionIconText = helper.getView(R.id.tv_icon_cx);
        couponIconText = helper.getView(R.id.tv_icon_coupon);
        seckillIconText = helper.getView(R.id.tv_icon_seckill);
        priceText = helper.getView(R.id.item_shop_goods_price);
        originalPriceText = helper.getView(R.id.item_shop_goods_original_price);
        salesText = helper.getView(R.id.item_shop_goods_num);
        commentPercentText = helper.getView(R.id.item_shop_goods_comment);
        goodsImage.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, MallGoodsInfo item) {
        this.bindViews(helper);
        this.bindInfo(item);
    }

    private void bindInfo(MallGoodsInfo item) {
        // Both branches load the icon with the same default image and corner dimension. The grid
        // branch also passes an extra true flag to displaySmallImage.
        if (isGridLayout) {
            appContext.imageConfig.displaySmallImage(item.icon, goodsImage, appContext.defaultImageBig, context.getResources()
                    .getDimension(R.dimen.px8dp), true);
        } else {
            appContext.imageConfig.displaySmallImage(item.icon, goodsImage, appContext.defaultImageBig, context.getResources()
                    .getDimension(R.dimen.px8dp));
        }
        goodsTitleText.setText(item.goods_name);
        //限购图标
        //若限购次数均为0，则不限购
        if (Check.compareString(item.buy_quota_each_person, "0") && Check.compareString(item.buy_quota_each_day, "0")) {
            xgIconText.setVisibility(View.GONE);
        } else {
            xgIconText.setVisibility(View.VISIBLE);
        }
        //新品图标
        if (!Check.isEmpty(item.is_new) && "1".equals(item.is_new)) {
            newIconText.setVisibility(View.VISIBLE);
        } else {
            newIconText.setVisibility(View.GONE);
        }
        //热卖图标
        rmIconText.setVisibility(View.GONE);
        //促销图标
        if (!Check.isEmpty(item.is_promotion) && "1".equals(item.is_promotion)) {
            promotionIconText.setVisibility(View.VISIBLE);
        } else {
            promotionIconText.setVisibility(View.GONE);
        }
        //优惠券
        if ("1".equals(item.is_coupon)) {
            couponIconText.setVisibility(View.VISIBLE);
        } else {
            couponIconText.setVisibility(View.GONE);
        }

        //秒杀
        int stock = FormatUtil.parseInt(item.seckill_stock);
        long end = FormatUtil.parseLong(item.seckill_end_time);
        // The seckill badge needs all three conditions: is_seckill equal to "1", a positive stock,
        // and a current time still before the scaled end. A stock of "0" or an end that has passed
        // hides it.
        if ("1".equals(item.is_seckill) && stock > 0
                && AppContext.getTimeLong() < end * 1000L) {
            seckillIconText.setVisibility(View.VISIBLE);
        } else {
            seckillIconText.setVisibility(View.GONE);
        }
        priceText.setText("" + item.min_price);
        originalPriceText.setText("" + item.original_price);
        // setFlags replaces the paint's flags with Constant.TEXTVIEW_STIKE, which draws the
        // original price struck through.
        originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
        //好评度
        if(Check.isEmpty(item.good_comment_percent)){
            commentPercentText.setText("100%好评");
        }else{
            commentPercentText.setText(item.good_comment_percent+"好评");
        }
        if(!Check.isEmpty(item.buy_count)){
            salesText.setText("已售:"+item.buy_count);
        }
    }

}
