/*
 * Binds each goods line of a mall order detail screen. The constructor stores the item list plus
 * the order status, module and order id. fillData runs per row: it first points the shared view
 * fields at that row through bindViews, then fills them. For order status "4" or "5" the row shows
 * a per-goods after-sales label that opens the refund screen when the goods allows refunds;
 * otherwise only the plain quantity is shown. Tapping the goods area opens the goods detail screen
 * with the module and goods id.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.RecyclerViewAdapter;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderRefundActivity;

import java.util.ArrayList;

public class OrderMallDetailGoodsAdapter extends RecyclerViewAdapter<OrderMallInfo.GoodsInfo> {
    /**
     * Taken from AppContext.context() when the adapter is created; fillData uses it for the image
     * loader and the default placeholder image.
     */
    public AppContext appContext = AppContext.context();
    /**
     * Compared against "4" and "5" in fillData to decide whether after-sales labels appear; a null
     * value fails both checks, so the plain quantity layout is used.
     */
    public String orderStatus;
    public String module;
    public String orderId;

    /**
     * These view fields hold only the views of the row bound most recently. Each fillData call
     * reassigns them through bindViews before using them, and the click handlers capture the row's
     * goods parameter rather than reading these fields later.
     */
    public SimpleDraweeView goodsImage;
    public ImageView goodsStatusImage;
    public TextView goodsName, goodsNum, goodsNum2,
            goodsSku, price, iconXg, iconNew,
            iconRm, iconCx, iconCoupon, iconSeckill,
            orderGoodsStatusText ;
    public LinearLayout tagLayout;
    public RelativeLayout goodsLayout;

    /**
     * The passed list is assigned to mDatas as is, so the adapter displays that same list object.
     */
    public OrderMallDetailGoodsAdapter(Context context, ArrayList<OrderMallInfo.GoodsInfo> datas,String orderStatus,String module,String orderId) {
        super(context, R.layout.mall_order_goods_item);
        this.mDatas = datas;
        this.orderStatus = orderStatus;
        this.module = module;
        this.orderId = orderId;

    }

    /**
     * Must run at the start of every fillData, because until then the shared fields still point at
     * the previous row's views.
     */
    private void bindViews(ViewHolderHelper viewHolderHelper) {
        goodsImage = viewHolderHelper.getView(R.id.iv_goods);
        goodsStatusImage = viewHolderHelper.getView(R.id.img_goods_status);
        goodsName = viewHolderHelper.getView(R.id.tv_goods_name);
        goodsNum2 = viewHolderHelper.getView(R.id.tv_goods_num2);
        goodsSku = viewHolderHelper.getView(R.id.tv_goods_sku);
        price = viewHolderHelper.getView(R.id.tv_price);
        goodsNum = viewHolderHelper.getView(R.id.tv_goods_num);
        orderGoodsStatusText = viewHolderHelper.getView(R.id.txt_order_goods_status);
        iconXg = viewHolderHelper.getView(R.id.tv_icon_xg);
        iconNew = viewHolderHelper.getView(R.id.tv_icon_new);
        iconRm = viewHolderHelper.getView(R.id.tv_icon_rm);
        iconCx = viewHolderHelper.getView(R.id.tv_icon_cx);
        iconCoupon = viewHolderHelper.getView(R.id.tv_icon_coupon);
        iconSeckill = viewHolderHelper.getView(R.id.tv_icon_seckill);
        tagLayout = viewHolderHelper.getView(R.id.ll_tag);
        goodsLayout = viewHolderHelper.getView(R.id.rl_goods);

    }

    @Override
    public void fillData(ViewHolderHelper viewHolderHelper, int i, final OrderMallInfo.GoodsInfo goods) {
        bindViews(viewHolderHelper);

        // Loads goods.icon into the row image with the large default image as placeholder, passing
        // the px8dp dimension converted to pixels by getDimension.
        appContext.imageConfig.displaySmallImage(goods.icon,
                goodsImage, appContext.defaultImageBig,
                mContext.getResources().getDimension(R.dimen.px8dp));
        // The status overlay image is shown only when goods_status compares equal to "0"; any
        // other value hides it, which also clears it on a reused row.
        if (Check.compareString(goods.goods_status,"0")){
            goodsStatusImage.setVisibility(View.VISIBLE);
        }else {
            goodsStatusImage.setVisibility(View.GONE);
        }
        this.goodsName.setText(goods.goods_name);
        this.price.setText(goods.price);
        // Both quantity views get the same text (num 3 gives "x 3"); which of the two is visible
        // is decided by the order status just below.
        this.goodsNum.setText("x " + goods.num);
        this.goodsNum2.setText("x " + goods.num);

        // Order status "4" or "5" shows the second quantity view and the after-sales label; any
        // other status hides the label and shows the first quantity view.
        if ("4".equals(orderStatus)
                || "5".equals(orderStatus)){
            goodsNum2.setVisibility(View.VISIBLE);
            goodsNum.setVisibility(View.GONE);

            orderGoodsStatusText.setVisibility(View.VISIBLE);
            // Codes "6" and "12" share one label. A code not listed leaves the label text
            // unchanged, and for a non-refundable goods the text is overwritten just below anyway.
            switch (goods.order_goods_status){
                case "4":
                    orderGoodsStatusText.setText("申请售后");
                    break;
                case "6":
                case "12":
                    orderGoodsStatusText.setText("申请售后中");
                    break;
                case "7":
                    orderGoodsStatusText.setText("不同意退款");
                    break;
                case "8":
                    orderGoodsStatusText.setText("已退款");
                    break;
                case "14":
                    orderGoodsStatusText.setText("退款关闭");
                    break;
            }
            // Passes goods_id, the adapter's orderId and module to the refund screen. When
            // can_refund is not "1" this listener is replaced by an empty one below, so it only
            // ever fires for refundable goods.
            orderGoodsStatusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(goods.can_refund)){
                        Bundle bundle = new Bundle();
                        bundle.putString("goods_id",goods.goods_id);
                        bundle.putString("order_id",orderId);
                        bundle.putString("module",module);
                        UIHelper.jumpTo(mContext, OrderRefundActivity.class,bundle);
                    }
                }
            });
            // Both branches set background and text colour because rows are reused: a refundable
            // row bound after a non-refundable one must get its normal style back, and it has
            // already regained its working listener above.
            if (!"1".equals(goods.can_refund)) {
                orderGoodsStatusText.setBackgroundResource(R.drawable.rect_c2c2c2_6);
                orderGoodsStatusText.setText("不支持退款");
                orderGoodsStatusText.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                orderGoodsStatusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }else {
                orderGoodsStatusText.setBackgroundResource(R.drawable.sel_stk_cfcfcf_sld_white_cfcfcf_6);
                orderGoodsStatusText.setTextColor(ContextCompat.getColor(mContext,R.color.c_333333));
            }
        }else {
            goodsNum2.setVisibility(View.GONE);
            goodsNum.setVisibility(View.VISIBLE);
            orderGoodsStatusText.setVisibility(View.GONE);
        }


        // Opens the goods details for every row regardless of order status; the context comes from
        // the static getter, which returns mContext.
        this.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("module",module);
                bundle.putString("goods_id",goods.goods_id);
                UIHelper.jumpTo(getGoodsContext(OrderMallDetailGoodsAdapter.this),MallGoodsDetailActivity.class,bundle);
            }
        });

        // SKU attributes are joined as name:value pairs separated by semicolons with no trailing
        // one: color=red and size=L give "color:red;size:L". When the list is empty the SKU text
        // view is not touched.
        ArrayList<MallOrderConfirm.SkuAttr> skuList = goods.sku;
        if (!Check.isEmpty(skuList)) {
            StringBuffer sb = new StringBuffer();
            for (int iter = 0; iter < skuList.size(); iter++) {
                if (iter == skuList.size() - 1) {
                    sb.append(skuList.get(iter).attr_name + ":" + skuList.get(iter).attr_value);
                } else {
                    sb.append(skuList.get(iter).attr_name + ":" + skuList.get(iter).attr_value + ";");
                }
            }
            this.goodsSku.setText(sb.toString());
        }
        // The tag row is hidden for every goods on this screen.
        tagLayout.setVisibility(View.GONE);
    }



    /**
     * Static accessors exposing the adapter's context, order id and module; getGoodsContext and
     * getContext both return mContext.
     */
    public static Context getGoodsContext(OrderMallDetailGoodsAdapter adapter){
        return adapter.mContext;
    }

    public static String getOrderId(OrderMallDetailGoodsAdapter adapter){
        return adapter.orderId;
    }
    public static String getModule(OrderMallDetailGoodsAdapter adapter){
        return adapter.module;
    }
    public static Context getContext(OrderMallDetailGoodsAdapter adapter){
        return adapter.mContext;
    }
}
