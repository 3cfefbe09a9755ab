/*
 * Binds travel goods into list rows. Each bind looks up the row's image, title, subtitle and tag
 * views into shared fields, loads the icon with a corner dimension, sets both texts, and rebuilds
 * a one-row tag strip from at most the first three tags. addTagView reads both the tags field and
 * tagLayout, so bindData must fill them for the current item before calling it.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.FlowLayout;

import java.util.ArrayList;

public class TravelAdapter extends BaseViewAdapter<MallGoodsInfo> {


    public TextView titleView;
    public SimpleDraweeView imageView;
    public TextView subtitleView;
    public FlowLayout tagLayout;
    public ArrayList<String> tags;
    public AppContext appContext;

    public TravelAdapter(Context context) {
        super(context, R.layout.item_travel_list);
        appContext = (AppContext) context.getApplicationContext();
    }

    private void bindData(MallGoodsInfo item) {
        appContext.imageConfig.displaySmallImage(item.getIcon(), imageView, appContext.defaultImageBig, mContext.getResources().getDimension(R.dimen.px8dp));
        titleView.setText(item.getGoods_name());
        subtitleView.setText(item.getSubtitle());

        // tags is replaced per item, and the capacity of 6 is only an initial size; getTag() must
        // not be null, since addAll throws on a null collection.
        tags = new ArrayList<>(6);
        tags.addAll(item.getTag());
        tagLayout.setMaxRow(1);
        tagLayout.setMaxRowViews(16);
        // Row views are reused, so tags from the previous item must be removed before new ones are
        // added.
        tagLayout.removeAllViews();
        // Five tags produce three tag views; two tags produce two.
        int subtypeCount = tags.size() > 3 ? 3 : tags.size();
        for (int i = 0; i < subtypeCount; i++) {
            addTagView(i);
        }
    }

    private void findView(ViewHolderHelper helper) {
        imageView = (SimpleDraweeView) helper.getView(R.id.item_travel_goods_img);
        titleView = (TextView) helper.getView(R.id.item_travel_goods_title);
        subtitleView = (TextView) helper.getView(R.id.item_travel_time);
        tagLayout = (FlowLayout) helper.getView(R.id.fl_frag);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, MallGoodsInfo model) {
        findView(helper);
        bindData(model);

    }

    private void addTagView(int index) {
        // Each tag gets its own wrap-content params; the view is inflated without a parent because
        // addView attaches it.
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView texttype = (TextView) View.inflate(appContext, R.layout.item_travel_type, null);
        texttype.setText(tags.get(index));
        tagLayout.addView(texttype, params);
    }
}
