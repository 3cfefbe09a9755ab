/*
 * Shows the goods of one supplier on the order confirmation screen, one RecyclerView row each.
 * fillData points the shared view fields at the row's views and then fills them. It shows the
 * quantity, a price that switches to the seckill price when stock and time allow, the title, the
 * image, a SKU attribute summary and tag icons. Because the view fields are overwritten on every
 * bind, they refer only to the row being filled.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.RecyclerViewAdapter;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.GoodsTagUtil;
import com.lorvatia.net.linlibang.app.model.CartOrder;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:商品适配器<br>
 */
public class MallConfirmOrderGoodsAdapter extends RecyclerViewAdapter<CartOrder.CartOrderGoods> {

    public List<CartOrder.CartOrderGoods> goodsList;

    public SimpleDraweeView goodsImage;
    public TextView goodsTitle, skuText, xgIcon, newIcon, rmIcon, cxIcon, couponIcon, seckillIcon, priceText, numText;
    public LinearLayout iconLayout;

    public MallConfirmOrderGoodsAdapter(Context context, List<CartOrder.CartOrderGoods> goodsList) {
        super(context, R.layout.mall_confirm_order_goods_item);
        // The given list becomes the adapter's data; it is not kept in the goodsList field.
        setDatas(goodsList);
    }

    private void bindViews(ViewHolderHelper helper) {
        goodsImage = helper.getView(R.id.img_goods);
        goodsTitle = helper.getView(R.id.txt_shop_goods_title);
        skuText = helper.getView(R.id.txt_goods_sku);
        iconLayout = helper.getView(R.id.ll_icon);
        xgIcon = helper.getView(R.id.tv_icon_xg);
        newIcon = helper.getView(R.id.tv_icon_new);
        rmIcon = helper.getView(R.id.tv_icon_rm);
        cxIcon = helper.getView(R.id.tv_icon_cx);
        couponIcon = helper.getView(R.id.tv_icon_coupon);
        seckillIcon = helper.getView(R.id.tv_icon_seckill);
        priceText = helper.getView(R.id.txt_shop_goods_price);
        numText = helper.getView(R.id.txt_goods_num);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, CartOrder.CartOrderGoods item) {
        bindViews(helper);
        numText.setText("x " + item.info.num);
        MallOrderConfirm.Info info = item.info;
        String price = info.price;

        String seckill_stock = info.seckill_stock;//秒杀库存
        //秒杀库存充足且在秒杀时间内时显示秒杀价
        if (FormatUtil.parseInt(seckill_stock) > 0
                && FormatUtil.parseInt(item.info.num) <= FormatUtil.parseInt(item.info.seckill_stock)
                && AppContext.getTimeLong() > (FormatUtil.parseLong(item.info.seckill_begin_time)) * 1000
                && AppContext.getTimeLong() < (FormatUtil.parseLong(item.info.seckill_end_time)) * 1000) {
            // Seckill price is used only when seckill stock is positive, the ordered num does not
            // exceed that stock, and AppContext.getTimeLong() lies strictly between begin and end
            // times multiplied by 1000. For example, num 2 with stock 5 inside the window takes
            // the seckill price, while num 6 keeps info.price.
            price = item.info.seckill_price;
        }
        priceText.setText(price);

        goodsTitle.setText(item.info.goods_name);
        AppContext.context().imageConfig.displaySmallImage(item.info.icon_url, goodsImage, AppContext.context().defaultImageBig,
                mContext.getResources().getDimensionPixelOffset(R.dimen.px8dp));

        //初始化显示SKU的值
        ArrayList<MallOrderConfirm.SkuAttr> skus = item.sku_attr_values;
        // Joins attributes as name:value pairs separated by semicolons, with none after the last;
        // for example, colour red and size L give "colour:red;size:L".
        if (!Check.isEmpty(skus)) {
            StringBuffer sty = new StringBuffer();
            for (int i = 0; i < skus.size(); i++) {
                if (i == skus.size() - 1) {
                    sty.append(skus.get(i).attr_name + ":" + skus.get(i).attr_value);
                } else {
                    sty.append(skus.get(i).attr_name + ":" + skus.get(i).attr_value + ";");
                }
            }

            skuText.setText(sty.toString());
        } else {
            // Clearing the text keeps a recycled row from showing the previous item's SKU.
            skuText.setText("");
        }

        //设置图标显示
        GoodsTagUtil.init(item.info, xgIcon, null, rmIcon, cxIcon, couponIcon, seckillIcon);

    }
}
