/*
 * Binds one row of another user's fans or follow list and handles taps on it. setBean shows the
 * avatar, the name and a relationship icon, and stores the bean in info. Tapping the row opens
 * your own group screen or that user's post page. Tapping the icon sends a follow or unfollow
 * request, and HisFansRelationCallBack handles the reply. Both handlers first compare the row's
 * user id with ac.userId, so a row for yourself never posts a follow change.
 */
package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinliquanFansFocus;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaHisTieActivity;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaMyGroupActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 邻里圈 好友详情  关注和粉丝的listview item
 *
 */

public class LinliquanHisFansFocusView extends BaseView {
	@ViewInject(R.id.avatar_linliquan_correlation_user)
	private ImageView avatar;	//头像
	
	@ViewInject(R.id.userName)
	private TextView userName;	//用户名称
	
	@ViewInject(R.id.relationIcon)
	private ImageView relationIcon; //用户名称旁边的图标
	
	private int position;	//当前listview item的位置
	LinliquanFansFocus.Info info;
	
	private int[] relationIcons = new int[] {R.drawable.linliquan_praise,
											R.drawable.linliquan_praised};
	
	public LinliquanHisFansFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LinliquanHisFansFocusView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		// Shares the fans/follow row layout with the other list row views.
		return R.layout.linliquan_myfansfocus_item;
	}

	/*
	 * result 填充的数据实体
	 * positon 是当前item中的位置
	 */
	@Override
	public void setBean(Result result, int position, int index) {
		// Injects the annotated fields and both click handlers on every bind, before info is used.
		ViewUtils.inject(this, this);
		if(result instanceof LinliquanFansFocus.Info) {
			this.position = position;
			info = (LinliquanFansFocus.Info) result;
			
			//头像
			if(Func.isEmpty(info.getTouxiang()))
				avatar.setImageResource(R.drawable.default_avatar);
			else
				ac.imageLoader.displayImage(info.getTouxiang(), avatar, options);
			
			userName.setText(info.getUser_full_name()==null? "" : info.getUser_full_name());
			
			//设置用户名称旁边的图标
			if(info.getRelationship().equals("1")||info.getRelationship().equals("3")) {
				relationIcon.setImageResource(R.drawable.linliquan_addfoucs);
			} else if(info.getRelationship().equals("2")) {
				relationIcon.setImageResource(R.drawable.linliquan_checked);
			} else if(info.getRelationship().equals("4")) {
				relationIcon.setImageResource(R.drawable.linliquan_remove);
			}
		}
	}
	
	/*点击后进入该用户的详情，自己则进入我的小组*/
	@OnClick(R.id.interDetail)
	public void interDetail(View v) {
        // The bundle is built before the branch, so your own group screen also receives t_user_id,
        // set to your own id.
        Bundle bundle = new Bundle();
        bundle.putString("t_user_id", info.getUser_id());
		if(info.getUser_id().equals(ac.userId)){
			UIHelper.jumpTo((Activity)getContext(), LinliBaMyGroupActivity.class, bundle);
		} else {
			UIHelper.jumpTo((Activity)getContext(), LinliBaHisTieActivity.class, bundle);
		}
	}

	/*点击关注 或者取消关注*/
	@OnClick(R.id.relationIcon)
	public void changeRelationShip(View v) {
		// The self check comes first: on a row whose user id equals ac.userId, a toast is shown
		// and no request is sent.
		if(ac.userId.equals(info.getUser_id())) {
			AppContext.showToast("自己不能关注自己");
			return;
		}
		// "1"/"3" post to TieFollow/Add and "2"/"4" to TieFollow/Delete, with ac.userId and the
		// row's user id; other codes send nothing. The callback receives this view and the code as
		// it was before the request, and the icon is not changed here.
		if(info.getRelationship().equals("1") || info.getRelationship().equals("3")) {
			RequestParams params = new RequestParams();
			//user_id 当前用户id  follow_user_id 要关注的用户
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("follow_user_id", info.getUser_id());
			ac.httpUtils.send(HttpMethod.POST,  Func.getApiUrl("TieFollow/Add", params), params, 
					//回调类中的参数为请求之前的关注状态
										new HisFansRelationCallBack(this, info.getRelationship()));
		} else if(info.getRelationship().equals("2") || info.getRelationship().equals("4")) {
			RequestParams params = new RequestParams();
			//user_id 当前用户id  follow_user_id 要取消关注的用户
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("follow_user_id", info.getUser_id());
			ac.httpUtils.send(HttpMethod.POST,  Func.getApiUrl("TieFollow/Delete", params), params,
										new HisFansRelationCallBack(this, info.getRelationship()));
		}
	}
}
