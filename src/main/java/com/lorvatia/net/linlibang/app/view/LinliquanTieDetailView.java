package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieziDetail;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;

/** One comment under a post: who wrote it, to whom, when, and what. */
public class LinliquanTieDetailView extends BaseView {
	private ImageView avatar;
	private TextView name, time, content;

	public LinliquanTieDetailView(Context context) {
		super(context);
		init(context);
		avatar = (ImageView) findViewById(R.id.revert_avatar);
		name = (TextView) findViewById(R.id.revert_name);
		time = (TextView) findViewById(R.id.txt_time);
		content = (TextView) findViewById(R.id.revert_content);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.linliquan_posts_detail_comment_item;
	}

	@Override
	public void setBean(Result bean, int position, int type) {
		if (!(bean instanceof LinliquanTieziDetail.Data.CommentList))
			return;
		LinliquanTieziDetail.Data.CommentList comment = (LinliquanTieziDetail.Data.CommentList) bean;
		if (Func.isEmpty(comment.getTouxiang()))
			avatar.setImageResource(R.drawable.default_avatar);
		else
			ac.imageLoader.displayImage(comment.getTouxiang(), avatar, options);
		name.setText(comment.getUser_fullname());
		time.setText(Func.getHourTime(comment.getAddtime()));
		if (Func.isEmpty(comment.getReply_user_fullname()))
			content.setText(comment.getContent());
		else
			content.setText("回复" + comment.getReply_user_fullname() + ": " + comment.getContent());
	}
}
