/*
 * RecyclerView version of the category grid binding. Each goods cell shows a new tag, an icon, the
 * current price and a struck-through original price, with the right divider hidden in the third
 * column of each row of three. Unlike the list-view grid it shows every item, with no cap on the
 * count.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseRVAdapter;

public class MallCategoryRvAdapter extends BaseRVAdapter<MallGoodsInfo> {

    /**
     * Refilled from the holder on every fillData, so they point at the views of the cell bound
     * last.
     */
    public SimpleDraweeView goodsPic;
    public TextView newTag, priceView, originalPrice, originalPriceStrike, lineRight;
    public AppContext appContext;

    public MallCategoryRvAdapter(Context context) {
        super(context, R.layout.mall_category_grid_item);
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper helperNew, int position, final MallGoodsInfo datas) {
        this.bindViews(helperNew);
        this.bindData(datas);
        // Positions 2, 5, 8 and so on end a row of three and drop their right divider.
        if (position % 3 == 2) {
            lineRight.setVisibility(View.GONE);
        } else {
            lineRight.setVisibility(View.VISIBLE);
        }
    }
    private void bindData(final MallGoodsInfo info) {
        // The new tag appears only when is_new equals "1".
        if(Check.compareString(info.is_new,"1")){
            //最新
            newTag.setVisibility(View.VISIBLE);
        }else {
            newTag.setVisibility(View.GONE);
        }
        appContext.imageConfig.displaySmallImage(info.icon, goodsPic,appContext.defaultImageBig);
        priceView.setText(info.min_price);
        originalPrice.setText(info.original_price);
        // Strike-through is set on both original-price views.
        originalPrice.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
        originalPriceStrike.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
    }

    private void bindViews(final ViewHolderHelper helper) {
        goodsPic = helper.getView(R.id.goods_pic);
        newTag = helper.getView(R.id.tv_new);
        priceView = helper.getView(R.id.tv_price);
        originalPrice = helper.getView(R.id.tv_original_price);
        originalPriceStrike = helper.getView(R.id.txt_original_price);
        lineRight = helper.getView(R.id.tv_line_right);
        // Taps on the cell body go to the adapter's item-child click listener.
        helper.setItemChildClickListener(R.id.ll_mall_item);
    }
}
