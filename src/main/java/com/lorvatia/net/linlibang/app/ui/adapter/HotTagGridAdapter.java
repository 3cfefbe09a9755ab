package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * The hot search words of one page of HotTagGridView.
 */
public class HotTagGridAdapter extends BaseViewAdapter<String> {

    public HotTagGridAdapter(Context context) {
        super(context, R.layout.hot_tag_item);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, String tag) {
        ((TextView) helper.getView(R.id.tv_title)).setText(tag);
    }
}
