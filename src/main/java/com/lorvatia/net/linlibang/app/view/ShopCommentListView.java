/*
 * Binds one shop comment into a row: commenter, avatar, text, estate name, time and a read-only
 * star rating. An anonymous comment (flag "1") gets a fixed name and a placeholder avatar; any
 * other comment shows the commenter's avatar and full name. A missing grade shows five stars.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.ShopCommentList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopCommentListView extends BaseView {
    @ViewInject(R.id.avatarView)
    private ImageView avatarView;

    @ViewInject(R.id.tv_name)
    private TextView nameView;

    @ViewInject(R.id.tv_time)
    private TextView timeView;

    @ViewInject(R.id.tv_content)
    private TextView contentView;

    @ViewInject(R.id.estateNameText_purchase_my_favorite)
    private TextView estateNameView;

    @ViewInject(R.id.rating)
    private RatingBar ratingBar;

    public ShopCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopCommentListView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_shop_comment_list_item;
    }

    @Override
    public void setBean(Result result, int scrollY, int position) {
        // Injects the annotated views on every bind before they are written.
        ViewUtils.inject(this, ShopCommentListView.this);
        if (result instanceof ShopCommentList.CommentList) {
            // Any is_anonymous value other than "1" shows the real name and avatar.
            ShopCommentList.CommentList commentList = (ShopCommentList.CommentList) result;

            //是否匿名
            if (commentList.getIs_anonymous().equals("1")) {
                nameView.setText("匿名");
                // The anonymous branch cancels a previous image load, so a recycled row
                // does not get the earlier avatar.
                ac.imageLoader.cancelDisplayTask(avatarView);
                avatarView.setImageResource(R.drawable.tourist_avatar);
            } else {
                //头像
                ac.imageLoader.displayImage(commentList.getTouxiang(), avatarView);
                nameView.setText(commentList.getFull_name());
            }

            // Content and estate name are shown as given; the time goes through Func.getTime.
            contentView.setText(commentList.getContent());

            //小区名
            estateNameView.setText(commentList.getEstate_name());

            //时间
            timeView.setText(Func.getTime(commentList.getAdd_time()));

            // Indicator mode makes the bar display-only, so taps cannot change the rating.
            ratingBar.setIsIndicator(true);

            // An empty grade falls back to 5; otherwise the string is parsed, so "4" sets a rating
            // of 4.0.
            if (Func.isEmpty(commentList.getGrade())) {
                ratingBar.setRating(5);
            } else {
                ratingBar.setRating(Float.parseFloat(commentList.getGrade()));
            }
        }
    }

}
