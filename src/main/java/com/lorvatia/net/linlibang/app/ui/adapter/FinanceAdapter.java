package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 金融产品列表: 图片, 名称, 副标题
 */
public class FinanceAdapter extends BaseViewAdapter<MallGoodsInfo> {

    public FinanceAdapter(Context context) {
        super(context, R.layout.item_finance_list);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, MallGoodsInfo item) {
        SimpleDraweeView icon = helper.getView(R.id.iv_icon);
        if (!Check.isEmpty(item.getIcon())) {
            icon.setImageURI(Uri.parse(item.getIcon()));
        }
        ((TextView) helper.getView(R.id.tv_name)).setText(item.goods_name);
        ((TextView) helper.getView(R.id.tv_subtitle)).setText(item.getSubtitle());
    }
}
