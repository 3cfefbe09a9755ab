/*
 * Binds at most six goods into a three-column grid, marked deprecated. Each cell shows a new tag,
 * an icon, the current price and a struck-through original price, and the last column hides its
 * right divider.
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
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.ArrayList;

@Deprecated
public class MallCategoryAdapter extends BaseViewAdapter<MallGoodsInfo> {

    /**
     * These fields hold the views of whichever cell was bound last; fillData refills them before
     * every use.
     */
    public SimpleDraweeView goodsPic;
    public TextView newTag, priceView, originalPrice, originalPriceStrike, lineRight;
    public AppContext appContext;
    public MallCategoryAdapter(Context context) {
        super(context, R.layout.mall_category_grid_item);
        appContext=(AppContext)context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list is replaced with an empty one, giving a count of 0; longer lists are cut, so
        // ten goods show six cells.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if(mDatas.size()>6){
            return 6;
        }
        return mDatas.size();
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final MallGoodsInfo datas) {
        this.bindViews(helper);
        this.bindData(datas);
        // Positions 2 and 5 are the third column, which has no right divider.
        if (position % 3 == 2) {
            lineRight.setVisibility(View.GONE);
        } else {
            lineRight.setVisibility(View.VISIBLE);
        }
    }

    private void bindData(final MallGoodsInfo info) {
        // The tag shows only when is_new is "1".
        if(Check.compareString(info.is_new,"1")){
            //最新
            newTag.setVisibility(View.VISIBLE);
        }else {
            newTag.setVisibility(View.GONE);
        }
        appContext.imageConfig.displaySmallImage(info.icon, goodsPic,appContext.defaultImageBig);
        priceView.setText(info.min_price);
        originalPrice.setText(info.original_price);
        // Both original-price views get the strike-through paint flag.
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
        // Taps on the cell body are forwarded to the adapter's item-child click listener.
        helper.setItemChildClickListener(R.id.ll_mall_item);
    }

}
