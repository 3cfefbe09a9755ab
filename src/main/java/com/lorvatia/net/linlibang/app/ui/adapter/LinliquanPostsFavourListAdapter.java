/*
 * Binds each row of a post's like list: circular avatar, the like time formatted without hours by
 * TimeUtils, and the user's full name. On each fillData, findView looks the row's views up into
 * fields before bindFavour writes to them.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsDetailFavourInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class LinliquanPostsFavourListAdapter extends BaseViewAdapter<LinliquanPostsDetailFavourInfo.Favour> {

    public SimpleDraweeView imgAvatar;/*头像*/
    public TextView txtUsername;/*用户名*/
    public LinearLayout llayoutFansFocus;
    public TextView txtTime;/*时间*/
    public AppContext appContext;

    public LinliquanPostsFavourListAdapter(Context context) {
        super(context, R.layout.linliquan_posts_favour_item);
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final LinliquanPostsDetailFavourInfo.Favour favour) {

        findView(helper);
        bindFavour(favour);
    }

    private void bindFavour(LinliquanPostsDetailFavourInfo.Favour favour) {
        //头像
        appContext.imageConfig.displayCircleImage(favour.getTouxiang(),imgAvatar,null);
        //时间
        String formatTime = TimeUtils.getTimeNoHour(favour.getAdd_time());
        txtTime.setText(formatTime);
        //用户名
        txtUsername.setText(favour.getFull_name() == null ? "":favour.getFull_name());
    }

    private void findView(ViewHolderHelper helper) {
        llayoutFansFocus = helper.getView(R.id.llayout_fans_focus);
        imgAvatar = helper.getView(R.id.img_avatar);
        txtUsername = helper.getView(R.id.txt_username);
        txtTime = helper.getView(R.id.txt_time);
    }
}
