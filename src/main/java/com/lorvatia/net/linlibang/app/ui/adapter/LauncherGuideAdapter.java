package com.lorvatia.net.linlibang.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lorvatia.net.linlibang.app.R;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * 引导页的一页：整页显示一张引导图
 */
public class LauncherGuideAdapter implements ViewHolder<Integer> {
    @Override
    public int getLayoutId() {
        return R.layout.item_launcher_guide;
    }

    @Override
    public void onBind(View itemView, Integer data, int position, int size) {
        ((ImageView) itemView.findViewById(R.id.img_guide)).setImageResource(data);
    }
}
