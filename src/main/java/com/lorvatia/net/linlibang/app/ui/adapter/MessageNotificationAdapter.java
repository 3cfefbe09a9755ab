/*
 * Binds each JumpInfo row of a message notification list, showing an icon, a title, an optional
 * remark line and an unread badge. The badge count does not come from the row model. It is looked
 * up by row position in the message counts held by the shared `ac` object, so the list order must
 * match the order of those counts. A count that is missing, empty or "0" hides the badge.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.util.GlideUtil;

public class MessageNotificationAdapter extends BaseViewAdapter<JumpInfo> {


    public MessageNotificationAdapter(Context context) {
        super(context, R.layout.message_notification_item);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, JumpInfo model) {
        ImageView ivHorLine = helper.getView(R.id.ivHorLine);
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tvUnreadNum = helper.getView(R.id.tvUnreadNum);

        // Only the first row shows the top divider. The else branch resets it because row views
        // are reused.
        if (position == 0) {
            ivHorLine.setVisibility(View.VISIBLE);
        } else {
            ivHorLine.setVisibility(View.GONE);
        }
        GlideUtil.loadImage(model.getImg(), ivIcon);

        tvTitle.setText(model.getContent());

        // A null or empty remark hides the content line and clears its text, so a reused row does
        // not keep an earlier remark.
        if (!TextUtils.isEmpty(model.getRemark())) {
            tvContent.setText(model.getRemark());
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        }

        String unreadNum = getUnreadNum(position);
        if (!TextUtils.isEmpty(unreadNum) && !TextUtils.equals(unreadNum, "0")) {
            // A count of two or more characters, such as "12", gets a wrap-content pill with px8dp
            // horizontal and px4dp vertical padding. A single character, such as "3", gets a fixed
            // px34dp circle with no padding. Each branch sets size, padding and background, so a
            // reused badge keeps nothing from its previous shape.
            if (unreadNum.length() >= 2) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvUnreadNum.getLayoutParams();
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                tvUnreadNum.setLayoutParams(layoutParams);
                int px4dp = tvUnreadNum.getResources().getDimensionPixelSize(R.dimen.px4dp);
                int px8dp = tvUnreadNum.getResources().getDimensionPixelSize(R.dimen.px8dp);
                tvUnreadNum.setPadding(px8dp, px4dp, px8dp, px4dp);
                tvUnreadNum.setBackgroundResource(R.drawable.shape_color_primary_r18px);
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvUnreadNum.getLayoutParams();
                layoutParams.width = tvUnreadNum.getResources().getDimensionPixelSize(R.dimen.px34dp);
                layoutParams.height = tvUnreadNum.getResources().getDimensionPixelSize(R.dimen.px34dp);
                tvUnreadNum.setLayoutParams(layoutParams);
                tvUnreadNum.setPadding(0, 0, 0, 0);
                tvUnreadNum.setBackgroundResource(R.drawable.shape_color_primary_circle);
            }
            tvUnreadNum.setText(unreadNum);
            tvUnreadNum.setVisibility(View.VISIBLE);
        } else {
            tvUnreadNum.setText("");
            tvUnreadNum.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the count stored at this position. Any exception, such as null message info, a null
     * list or a position past the end of the list, falls through to "0", which hides the badge.
     */
    private String getUnreadNum(int position) {
        UserMessageNumInfo messageInfo = ac.getMessageInfo();
        try {
            return messageInfo.getMessage_num().get(position);
        } catch (Exception e) {
        }
        return "0";
    }
}
