/*
 * Binds one of the user's comments into a row: the group name, a star rating parsed from its
 * string, the comment text and the bangdou earned. Items of any other type leave the views as they
 * were.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.draberex.baseblock.common.FormatUtil;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UserMyCommentList;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserMyCommentView extends BaseView {
    @ViewInject(R.id.tv_landlord_name)
    public TextView name;

    @ViewInject(R.id.rb_stars)
    public RatingBar rate;

    @ViewInject(R.id.tv_comment)
    public TextView content;

    @ViewInject(R.id.tv_bangdou)
    public TextView bangdou;

    public UserMyCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserMyCommentView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_my_comment;
    }

    @Override
    public void setBean(Result t, int position, int type) {
        // Injection on each bind fills the four public view fields before they are used.
        ViewUtils.inject(this, this);
        if (t instanceof UserMyCommentList.UserMyComment) {
            UserMyCommentList.UserMyComment comment = (UserMyCommentList.UserMyComment)t;
            name.setText(comment.getGroup_name());
            // A star value that does not parse, such as "", shows no stars.
            rate.setRating(FormatUtil.parseFloat(comment.getStar()));
            content.setText(comment.getContent());
            // The count is wrapped in fixed text, so a bangdou of "5" reads 获取5个邦豆.
            bangdou.setText("获取" + comment.getBangdou() + "个邦豆");
        }
    }
}
