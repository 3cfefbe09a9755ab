/*
 * Binds one sign-in leaderboard row for each SignRankInfo. fillData first looks up the row's views
 * and picks the rank badge from the list position, storing both in shared fields. bindContent then
 * reads those fields to set the badge, the user name and the day count. The fields are overwritten
 * for every row, so the two steps must run in this order for the same row.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.SignRankInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * FunName：签到排行榜 View 适配器
 */
public class SignRankAdapter extends BaseViewAdapter<SignRankInfo> {

    public TextView rankView;
    public EmojiconTextView userNameView;
    public TextView daysView;
    public int rankBgRes;
    public String rankText;

    public SignRankAdapter(Context context) {
        super(context, R.layout.item_sign_rank);
    }

    @Override
    public void fillData(ViewHolderHelper helper, final int position,
                         final SignRankInfo info) {

        bindViewsAndRank(helper, position);

        bindContent(info);

    }

    private void bindViewsAndRank(ViewHolderHelper helper, int position) {
        rankView = helper.getView(R.id.txt_rank);
        userNameView = helper.getView(R.id.txt_user_name);
        daysView = helper.getView(R.id.txt_days);

        // Reset for each row so a previous row's number is never carried into this one.
        rankText = "";
        switch (position) {
            case 0:
                rankText += "";
                rankBgRes = R.mipmap.qd_phb_first;
                break;
            case 1:
                rankText += "";
                rankBgRes = R.mipmap.qd_phb_second;
                break;
            case 2:
                rankText += "";
                rankBgRes = R.mipmap.qd_phb_third;
                break;
            default:
                // Positions are zero-based, so position 4 gives the text "5" on the plain numbered
                // background.
                rankText += (position+1);
                rankBgRes = R.mipmap.qd_phb_num;
                break;
        }
    }

    private void bindContent(SignRankInfo info) {
        // Relies on bindViewsAndRank having just filled rankView, rankBgRes and rankText for this
        // same row.
        rankView.setBackgroundResource(rankBgRes);
        rankView.setText(rankText);
        userNameView.setText(info.getUser_name());
        // The day count gets the 天 suffix, so 12 becomes "12天".
        daysView.setText(info.getDays() + "天");
    }

}
