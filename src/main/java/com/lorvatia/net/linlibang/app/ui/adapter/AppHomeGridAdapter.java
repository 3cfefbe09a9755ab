/*
 * Fills the home page grid with one JumpInfo per cell, loading each item's image into the cell's
 * image view.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.image.ImageConfig;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.List;

/**
 * 首页网格
 */
public class AppHomeGridAdapter extends BaseViewAdapter<JumpInfo> {

    public AppContext app;

    public AppHomeGridAdapter(Context context, List<JumpInfo> data) {
        super(context, R.layout.apphome_grid_item, data);
        app = (AppContext) context.getApplicationContext();
    }

    public SimpleDraweeView image;

    @Override
    public void fillData(ViewHolderHelper helper, final int position, final JumpInfo info) {
        image = (SimpleDraweeView) helper.getView(R.id.img);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        ImageConfig.getInstance(mContext).displayImage(info.getImg(), image, ScalingUtils.ScaleType.FIT_XY);
    }
}
