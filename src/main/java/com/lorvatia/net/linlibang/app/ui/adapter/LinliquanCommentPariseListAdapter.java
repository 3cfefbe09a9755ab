package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.LinliquanCommentPariseList;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 评论&点赞: who commented on or liked my posts; type "2" is a like, shown with the heart and no text.
 */
public class LinliquanCommentPariseListAdapter extends BaseViewAdapter<LinliquanCommentPariseList.Favour> {

    public LinliquanCommentPariseListAdapter(Context context) {
        super(context, R.layout.linliquan_comment_parise_item);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, LinliquanCommentPariseList.Favour favour) {
        SimpleDraweeView imgAvatar = helper.getView(R.id.img_avatar);
        SimpleDraweeView imgPost = helper.getView(R.id.img_post);
        TextView txtContent = helper.getView(R.id.txt_content);
        ac.imageConfig.displayCircleImage(favour.getTouxiang(), imgAvatar, null);
        ((TextView) helper.getView(R.id.txt_username)).setText(favour.getFull_name());
        ((TextView) helper.getView(R.id.txt_time)).setText(TimeUtils.getHourTime(favour.getAdd_time()));
        if (!Check.isEmpty(favour.getComment_content()) && !"2".equals(favour.getType())) {
            txtContent.setText(favour.getComment_content());
            txtContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            txtContent.setText("");
            txtContent.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.tb_icon_hearths_full, 0, 0, 0);
        }
        if (Check.isEmpty(favour.getImg_thumbnail())) {
            imgPost.setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.txt_post)).setText(favour.getTie_content());
        } else {
            imgPost.setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.txt_post)).setText("");
            ac.imageConfig.displayImage(favour.getImg_thumbnail(), imgPost);
        }
    }
}
