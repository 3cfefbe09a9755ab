package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.LinlidaojiaMain;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 邻里到家首页：送水、商家、快递服务各占一行横幅
 */
public class LinlidaojiaMainAdapter extends BaseViewAdapter<LinlidaojiaMain.Banner> {

    public LinlidaojiaMainAdapter(Context context) {
        super(context, R.layout.linlidaojia_main_item);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, LinlidaojiaMain.Banner model) {
        SimpleDraweeView image = helper.getView(R.id.img_banner);
        ac.imageConfig.displayImage(model.getImg(), image);
        ((TextView) helper.getView(R.id.txt_content)).setText(model.getContent());
    }
}
