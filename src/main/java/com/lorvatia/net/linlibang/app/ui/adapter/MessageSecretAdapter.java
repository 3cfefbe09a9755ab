/*
 * Row adapter for a list of strings, inflated from message_secret_item; fillData writes nothing,
 * so each row shows the layout exactly as inflated.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class MessageSecretAdapter extends BaseViewAdapter<String> {


    public MessageSecretAdapter(Context context) {
        super(context, R.layout.message_secret_item);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, String item) {

    }
}
