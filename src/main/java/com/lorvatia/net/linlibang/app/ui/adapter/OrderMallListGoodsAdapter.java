/*
 * Fills the compact goods rows nested inside each order of the mall order list. Each bind looks up
 * the row's image, name and quantity views, then shows the goods icon, name and count.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.RecyclerViewAdapter;
import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;

import java.util.ArrayList;

public class OrderMallListGoodsAdapter extends RecyclerViewAdapter<OrderMallInfo.GoodsInfo> {
    public SimpleDraweeView goodsImage;
    public TextView goodsName;
    public TextView goodsNum;

    public AppContext appContext = AppContext.context();
    /**
     * The given list becomes mDatas as is; OrderMallListAdapter creates a new instance for every
     * order row it binds.
     */
    public OrderMallListGoodsAdapter(Context context, ArrayList<OrderMallInfo.GoodsInfo> datas) {
        super(context, R.layout.order_mall_item_goods_item);
        this.mDatas = datas;
    }

    @Override
    public void fillData(ViewHolderHelper viewHolderHelper, int i, OrderMallInfo.GoodsInfo goodsInfo) {
        bindViews(viewHolderHelper);

        // Loads the icon with the large default image as placeholder and the px8dp dimension in
        // pixels; a quantity of 2 is shown as "x 2".
        appContext.imageConfig.displaySmallImage(goodsInfo.icon,
                goodsImage, appContext.defaultImageBig,
                mContext.getResources().getDimension(R.dimen.px8dp));
        this.goodsName.setText(goodsInfo.goods_name);
        this.goodsNum.setText("x " + goodsInfo.num);
    }

    private void bindViews(ViewHolderHelper viewHolderHelper) {
        goodsImage = viewHolderHelper.getView(R.id.iv_good);
        goodsName = viewHolderHelper.getView(R.id.tv_goods_name);
        goodsNum = viewHolderHelper.getView(R.id.txt_goods_num);
    }


}
