/*
 * Binds one comment row in a group thread. setBean fills the avatar, the commenter's name and the
 * content, plus a date and a time split from the comment's add time, and keeps the bean in revert.
 * Tapping the avatar opens either your own group screen or the commenter's post page, so setBean
 * must run before any tap.
 */
package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinliquanRevertList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaHisTieActivity;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaMyGroupActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 邻里圈  小组详情的listview item
 *
 */

public class LinliquanGroupRevertItemView extends BaseView {
	@ViewInject(R.id.date)
	private TextView date;	//日期
	
	@ViewInject(R.id.tv_second)
	private TextView time;	//时间
	
	@ViewInject(R.id.avatar)
	private ImageView avatar;	//头像
	
	@ViewInject(R.id.userName)
	private TextView userName;	//用户名称
	
	@ViewInject(R.id.content)
	private TextView content;	//评论的内容
	
	/**
	 * Only replaced when result is a RevertList; for any other type the previous bean stays and is
	 * still used by the avatar click.
	 */
	private LinliquanRevertList.RevertList revert;
	
	public LinliquanGroupRevertItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LinliquanGroupRevertItemView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.linliquan_grouprevert_item;
	}

	/*
	 * result 填充的数据实体
	 * positon 是当前item中的位置
	 */
	@Override
	public void setBean(Result result, int position, int index) {
		// Injects the annotated views and the avatar click handler on every bind.
		ViewUtils.inject(this, this);
		if(result instanceof LinliquanRevertList.RevertList) {
			this.revert = (LinliquanRevertList.RevertList) result;
			//头像
			if(Func.isEmpty(revert.getTouxiang()))
				avatar.setImageResource(R.drawable.default_avatar);
			else
				ac.imageLoader.displayImage(revert.getTouxiang(), avatar, options);

			//用户名称
			userName.setText(revert.getUser_fullname());
			//评论内容
			content.setText(revert.getContent());
			//日期
			String[] dateSplit = Func.getTimeToMinuteSplit(revert.getAddtime()).split("-");
			date.setText(dateSplit[0]);
			//时间
			time.setText(dateSplit[1]);
		}
	}
	
	/*点击用户发表的评论的时候，进入对应用户的界面 , 或者进入我的小组*/
	@OnClick(R.id.avatar)
	public void avatarClick(View v) {
		//如果是本机，就进入我的小组，如果是其他人，就进去他人的小组
		if(revert.getUser_id().equals(ac.userId))
			UIHelper.jumpTo((Activity)getContext(), LinliBaMyGroupActivity.class);
		else {
			Bundle bundle = new Bundle();
	        bundle.putString("t_user_id", revert.getUser_id());
	        UIHelper.jumpTo((Activity)getContext(), LinliBaHisTieActivity.class, bundle);
		}
	}



}
