/*
 * Renders one LinlibaCommentAndAppraise.Data.Favour entry as an avatar, a name, a formatted time,
 * a content line and an optional thumbnail. setBean does all of the binding and loads remote
 * images through the ac image loader inherited from BaseView.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinlibaCommentAndAppraise;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LinliquanComentAndAppraiseView extends BaseView {

    private LinlibaCommentAndAppraise.Data.Favour favour;
    @ViewInject(R.id.avatarView_linliquan_coment_and_appraise)
    private ImageView avatarView;
    @ViewInject(R.id.nameView)
    private TextView nameView;
    @ViewInject(R.id.time)
    private TextView timeView;
    @ViewInject(R.id.content)
    private TextView contentView;
    @ViewInject(R.id.img)
    private ImageView imageView;

    private int position;

    private int[] drawables = new int[]{R.drawable.linliquan_icon_off, R.drawable.linliquan_icon_on};

    public LinliquanComentAndAppraiseView(Context context) {
        super(context);
        init(context);
    }

    public LinliquanComentAndAppraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_linliquan_coment_and_appraise_view;
    }

    @Override
    public void setBean(Result bean, int position, int opt) {
        // Injection runs on every bind; other bean types are ignored.
        ViewUtils.inject(this, this);
        if (bean instanceof LinlibaCommentAndAppraise.Data.Favour) {
            this.position = position;
            favour = (LinlibaCommentAndAppraise.Data.Favour) bean;

            // 头像
            if (Func.isEmpty(favour.getTouxiang())) {
                avatarView.setImageResource(R.drawable.default_avatar);
            } else {
                ac.imageLoader.displayImage(favour.getTouxiang(),
                        avatarView, ac.optionsBig);
            }

            nameView.setText(favour.getFull_name());
            String time = Func.getTime(favour.getAdd_time());
            timeView.setText(time);

            // 内容
            if (!Func.isEmpty(favour.getComment_content()) && !favour.getType().equals("2")) {
                contentView.setVisibility(VISIBLE);
                contentView.setText(favour.getComment_content());
                contentView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            } else {
                contentView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(
                                        R.drawable.linliquan_icon_on),
                                null, null, null);
                contentView.setText("");
            }

            // 图片
            if (Func.isEmpty(favour.getImg_thumbnail())) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ac.imageLoader.displayImage(favour.getImg_thumbnail(), imageView);
            }
        }
    }

}
