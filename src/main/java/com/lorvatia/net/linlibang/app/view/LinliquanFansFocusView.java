/*
 * Binds one row of a fans or follow list. setBean injects the layout's views, then shows the
 * avatar, the name and an icon chosen by the relationship code, and keeps the bean in info for the
 * two click handlers. Tapping the row opens the user's post page with their id. Tapping the icon
 * posts a follow or unfollow request, and FansFocusRelationCallBack handles the reply. setBean
 * must run before either handler, since both read info.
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
import com.lorvatia.net.linlibang.app.bean.LinliquanFansFocus;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaHisTieActivity;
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

public class LinliquanFansFocusView extends BaseView {
	@ViewInject(R.id.avatar_linliquan_correlation_user)
	private ImageView avatar;	//头像
	
	@ViewInject(R.id.userName)
	private TextView userName;	//用户名称
	
	@ViewInject(R.id.relationIcon)
	private ImageView relationIcon; //用户名称旁边的图标
	
	private int position;	//当前listview item的位置
	/**
	 * Replaced by each setBean call whose result is a LinliquanFansFocus.Info; the click handlers
	 * always act on the bean bound last.
	 */
	LinliquanFansFocus.Info info;
	
	private int[] relationIcons = new int[] {R.drawable.linliquan_praise,
											R.drawable.linliquan_praised};
	
	public LinliquanFansFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LinliquanFansFocusView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.linliquan_myfansfocus_item;
	}

	/*
	 * result 填充的数据实体
	 * positon 是当前item中的位置
	 */
	@Override
	public void setBean(Result result, int position, int index) {
		// Injects the @ViewInject fields and wires the @OnClick handlers; it runs on every bind,
		// before any of those fields is used.
		ViewUtils.inject(this, this);
		if(result instanceof LinliquanFansFocus.Info) {
			this.position = position;
			this.info = (LinliquanFansFocus.Info) result;
			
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
	
	/*点击后进入该用户的详情*/
	@OnClick(R.id.interDetail)
	public void interDetail(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("t_user_id", info.getUser_id());
        // The cast needs the view to have been inflated with an Activity context; any other
        // context throws ClassCastException.
        UIHelper.jumpTo((Activity)getContext(), LinliBaHisTieActivity.class, bundle);
	}

	/*点击关注 或者取消关注*/
	@OnClick(R.id.relationIcon)
	public void changeRelationShip(View v) {
		// The same code groups as in setBean pick the action: "1"/"3" post to TieFollow/Add and
		// "2"/"4" to TieFollow/Delete, both with ac.userId and the row's user_id. Other codes send
		// nothing. The icon is not changed here; the callback gets this view and the code as it
		// was before the request.
		if(info.getRelationship().equals("1") || info.getRelationship().equals("3")) {
			RequestParams params = new RequestParams();
			//user_id 当前用户id  follow_user_id 要关注的用户
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("follow_user_id", info.getUser_id());
			ac.httpUtils.send(HttpMethod.POST,  Func.getApiUrl("TieFollow/Add", params), params, 
					//回调类中的参数为请求之前的关注状态
										new FansFocusRelationCallBack(this, info.getRelationship()));
		} else if(info.getRelationship().equals("2") || info.getRelationship().equals("4")) {
			RequestParams params = new RequestParams();
			//user_id 当前用户id  follow_user_id 要取消关注的用户
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("follow_user_id", info.getUser_id());
			ac.httpUtils.send(HttpMethod.POST,  Func.getApiUrl("TieFollow/Delete", params), params,
										//当前用户的关注状态
										new FansFocusRelationCallBack(this, info.getRelationship()));
		}
	}
}
