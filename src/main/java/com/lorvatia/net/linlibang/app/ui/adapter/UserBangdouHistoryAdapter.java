/*
 * Fills each bangdou history row with the entry's content text, a date formatted by
 * TimeUtils.getTimeNoHour from the add time, and the bangdou amount. fillData first looks up the
 * three text views into fields, and bindData then writes through those fields.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.UserBangdouHistoryItem;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class UserBangdouHistoryAdapter extends BaseViewAdapter<UserBangdouHistoryItem> {

    public TextView txtDescription;
    public TextView txtTime;
    public TextView txtBangdouNumber;
    public AppContext appContext;

    public UserBangdouHistoryAdapter(Context context) {
        super(context, R.layout.user_bangdou_history_item);
        appContext = (AppContext) context.getApplicationContext();
    }

    /**
     * The fields must already point at the current row's views, which findView sets up just before
     * this call.
     */
    private void bindData(final UserBangdouHistoryItem item) {
        txtDescription.setText(item.getContent());
        txtTime.setText(TimeUtils.getTimeNoHour(item.getAddtime()));
        txtBangdouNumber.setText(item.getBangdou());
    }

    private void placeholderBind(UserBangdouHistoryItem item) {
    }

    private void findView(ViewHolderHelper helper) {
        txtDescription = (TextView) helper.getView(R.id.txt_description);
        txtTime = (TextView) helper.getView(R.id.txt_time);
        txtBangdouNumber = (TextView) helper.getView(R.id.txt_bangdou_number);
    }

    /**
     * The order matters: bindData writes through the fields that findView assigns.
     */
    @Override
    public void fillData(ViewHolderHelper helper, int position, UserBangdouHistoryItem model) {
        findView(helper);
        bindData(model);
    }
}
