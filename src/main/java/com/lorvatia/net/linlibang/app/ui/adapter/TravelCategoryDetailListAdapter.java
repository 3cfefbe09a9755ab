/*
 * Shows each goods item as a title and image. Tapping the image opens either the native goods
 * detail screen or a web view, depending on whether the item's business URL is empty. Both targets
 * receive the same Bundle holding module "11", the goods id and the URL.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class TravelCategoryDetailListAdapter extends BaseViewAdapter<MallGoodsInfo> {

    public SimpleDraweeView imageView;
    public TextView titleView;

    public TravelCategoryDetailListAdapter(Context context) {
        super(context, R.layout.linlitravel_category_detail_item);
    }


    /**
     * Runs on every bind, so the fields always refer to the row being filled.
     */
    private void findViews(ViewHolderHelper helper) {
        imageView = (SimpleDraweeView) helper.getView(R.id.img);
        titleView = (TextView) helper.getView(R.id.txt_title);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final MallGoodsInfo info) {
        findViews(helper);
        titleView.setText(info.getGoods_name());
        ac.imageConfig.displayImage(info.getIcon(), imageView);
        // A new listener replaces the previous one on each bind, so the captured info always
        // belongs to the row shown.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(info.getGoods_name());
                if (info != null) {
                    Bundle b = new Bundle();
                    b.putString("module", "11");
                    b.putString("goods_id", info.getGoods_id());
                    b.putString("url", info.getBusiness_url());
                    // An empty business URL goes to MallGoodsDetailActivity with the goods id; a
                    // non-empty one goes to WebViewActivity, which reads "url".
                    if (Check.isEmpty(info.business_url)) {
                        UIHelper.jumpTo(ac, MallGoodsDetailActivity.class, b);
                    } else {
                        UIHelper.jumpTo(ac, WebViewActivity.class, b);
                    }

                }

            }
        });

    }
}
