/*
 * Fills a list of shop categories with each item's icon and name, marking the item at position
 * isSelected with the selected indicator.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.model.BaseItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.List;

public class AroundShopCategoryAdapter extends BaseViewAdapter<BaseItem> {
    public AppContext app;
    /**
     * Position of the marked item; the starting value of -1 marks none. The rows reflect a new
     * value only when they are filled again.
     */
    public int isSelected = -1;

    public AroundShopCategoryAdapter(Context context, List<BaseItem> data) {
        super(context, R.layout.aroundshop_category_item, data);
        app = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper helper, final int position, final BaseItem info) {
        SimpleDraweeView img = (SimpleDraweeView) helper.getView(R.id.iv_icon);
        ImageView iv_selected = (ImageView) helper.getView(R.id.iv_selected);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        app.imageConfig.displaySmallImage(info.icon, img);
        tv_name.setText(info.name);
        // Each row compares its own position, so at most one row shows the indicator.
        if (isSelected == position) {
            iv_selected.setVisibility(View.VISIBLE);
        } else {
            iv_selected.setVisibility(View.GONE);
        }
    }
}
