/*
 * Shows one attribute group of a goods item as a list row: the group name in a text view, plus one
 * inflated name/value row per attribute stacked inside a linear layout. fillData first points the
 * shared view fields at the current row's views and then binds the item, so these two steps must
 * run in that order.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallGoodsAttrs;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class MallGoodsAttrsListAdapter extends BaseViewAdapter<MallGoodsAttrs> {
    public LayoutInflater inflater;
    public LinearLayout attrsContainer;
    public TextView attrsGroupText;

    public MallGoodsAttrsListAdapter(Context context) {
        super(context, R.layout.mall_goods_attrs_list_item);
        inflater = LayoutInflater.from(context);
    }

    private void bindViews(ViewHolderHelper helper) {
        attrsGroupText = helper.getView(R.id.tv_attrs_group);
        attrsContainer = helper.getView(R.id.ll_attrs);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, MallGoodsAttrs item) {
        this.bindViews(helper);
        this.bindAttrs(item);
    }

    private void bindAttrs(MallGoodsAttrs item) {
        if (item == null) {
            return;
        }
        attrsGroupText.setText(item.attr_group_name);
        if (Check.isEmpty(item.attrs)) {
            return;
        }
        // Clearing first stops rows from a previously bound group from piling up when the row view
        // is reused for another group.
        attrsContainer.removeAllViews();
        for (int i = 0; i < item.attrs.size(); i++) {
            View item_attrs_view = inflater.inflate(R.layout.mall_goods_attrs_view, null);
            TextView attrsName = (TextView) item_attrs_view.findViewById(R.id.tv_attrs_name);
            TextView attrsValue = (TextView) item_attrs_view.findViewById(R.id.tv_attrs_value);
            // Each name gets a trailing colon, so an attribute named weight with value 2kg reads
            // "weight:" beside "2kg".
            attrsName.setText(item.attrs.get(i).attr_name + ":");
            attrsValue.setText(item.attrs.get(i).attr_value);
            attrsContainer.addView(item_attrs_view);
        }
    }
}
