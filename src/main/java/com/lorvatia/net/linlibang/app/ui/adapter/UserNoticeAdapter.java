package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.AppNotice;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 官方公告（module 1）/ 活动推广 列表
 */
public class UserNoticeAdapter extends BaseViewAdapter<AppNotice> {

    public String module;

    public UserNoticeAdapter(Context context, String module) {
        super(context, R.layout.item_user_notice);
        this.module = module;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, AppNotice model) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tvTime = helper.getView(R.id.tvTime);
        tvTitle.setText(model.getTitle());
        tvContent.setText(model.getContent());
        tvTime.setText(model.getCreate_time());
    }
}
