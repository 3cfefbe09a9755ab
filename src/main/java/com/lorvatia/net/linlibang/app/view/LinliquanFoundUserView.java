/*
 * Binds one row of user search results on the discovery screen, reusing the fans/follow row
 * layout. setBean shows the avatar, the name and a relationship icon, and hides that icon on the
 * row whose user id equals ac.userId. Tapping the icon sends a follow or unfollow request, and
 * FoundUserRelationCallBack handles the reply. The bean kept in user is read by the click handler,
 * so setBean must come first.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinlibaUserSearchList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 发现  好友信息列表的item
 *
 */
public class LinliquanFoundUserView extends BaseView {
	@ViewInject(R.id.avatar_linliquan_correlation_user)
	private ImageView avatar;	//头像
	
	@ViewInject(R.id.userName)
	private TextView userName;	//用户名称
	
	@ViewInject(R.id.relationIcon)
	private ImageView relationIcon; //用户名称旁边的图标
	
	private int position;	//当前listview item的位置
	private int[] relationIcons = new int[] {R.drawable.linliquan_praise,
			R.drawable.linliquan_praised};
	
	LinlibaUserSearchList.UserSearch user;
	
	public LinliquanFoundUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LinliquanFoundUserView(Context context) {
		super(context);
		init(context);
	}
	
	@Override
	protected int getLayoutId() {
		// Same layout as the fans/follow rows, so the ids avatar_linliquan_correlation_user,
		// userName and relationIcon are injected from that layout.
		return R.layout.linliquan_myfansfocus_item;
	}
	
	@Override
	public void setBean(Result result, int position, int index) {
		// Injects the annotated fields and the click handler on every bind, before they are used.
		ViewUtils.inject(this, this);
		if(result instanceof LinlibaUserSearchList.UserSearch) {
			this.position = position;
			this.user = (LinlibaUserSearchList.UserSearch) result;
			
			//头像
			if(Func.isEmpty(user.getTouxiang()))
				avatar.setImageResource(R.drawable.default_avatar);
			else
				ac.imageLoader.displayImage(user.getTouxiang(), avatar, options);
			
			userName.setText(user.getFull_name()==null? "" : user.getFull_name());
			
			//设置用户名称旁边的图标
			if(user.getRelationship().equals("1")||user.getRelationship().equals("3")) {
				relationIcon.setImageResource(R.drawable.eastatepeopleinfo_relationchaned);
			} else if(user.getRelationship().equals("2")) {
				relationIcon.setImageResource(R.drawable.eastatepeopleinfo_relationadd);
			} else if(user.getRelationship().equals("4")) {
				relationIcon.setImageResource(R.drawable.eastatepeopleinfo_relationaddfoucs);
			}
			// Visibility is set in both branches because rows are reused; otherwise a row hidden
			// for ac.userId would stay hidden for the next user bound to it.
			if(user.getUser_id().equals(ac.userId))
				relationIcon.setVisibility(View.INVISIBLE);
			else
				relationIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/*点击关注 或者取消关注*/
	@OnClick(R.id.relationIcon)
	public void changeRelationShip(View v) {
		// Blocks a request to follow yourself before any network call; the toast is the only
		// feedback.
		if(user.getUser_id().equals(ac.userId)) {
			AppContext.showToast("自己不能关注自己");
			return;
		}
		// "1"/"3" post to TieFollow/Add and "2"/"4" to TieFollow/Delete, with ac.userId and the
		// listed user's id; other codes send nothing. The icon is not changed here.
		if(user.getRelationship().equals("1") || user.getRelationship().equals("3")) {
			RequestParams params = new RequestParams();
			//user_id 当前用户id  follow_user_id 要关注的用户
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("follow_user_id", user.getUser_id());
			ac.httpUtils.send(HttpMethod.POST,  Func.getApiUrl("TieFollow/Add", params), params, 
					//回调类中的参数为请求之前的关注状态
										new FoundUserRelationCallBack(this, user.getRelationship()));
		} else if(user.getRelationship().equals("2") || user.getRelationship().equals("4")) {
			RequestParams params = new RequestParams();
			//user_id 当前用户id  follow_user_id 要取消关注的用户
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("follow_user_id", user.getUser_id());
			ac.httpUtils.send(HttpMethod.POST,  Func.getApiUrl("TieFollow/Delete", params), params,
										//当前用户的关注状态
										new FoundUserRelationCallBack(this, user.getRelationship()));
		}
	}
	
	
	
	
}
