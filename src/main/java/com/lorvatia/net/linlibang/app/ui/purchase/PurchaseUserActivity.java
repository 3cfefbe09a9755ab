/*
 * Shows the current user's personal page for the second-hand market: avatar, name, membership icon
 * and score, plus links to favourites, own goods, score history and profile. The views are first
 * filled from the user data already cached in ac. Then a User/GetUserInfo request saves fresh data
 * and updates the score. The score is set again when the publish list returns with request code 1,
 * and the avatar and name are set again on onRestart.
 */
package com.lorvatia.net.linlibang.app.ui.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.User;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseMyPublishActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserBangdouHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMyProfileActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 购买商品的个人主页面
 * 
 *
 */
public class PurchaseUserActivity extends BaseActivity {

	private ImageView avatarView;
	private TextView userNameView;
	private TextView favoriteEntry,myPublishEntry;
	private ImageView bangdouEntry;
	private ImageView identityIcon;
	private RelativeLayout profileEntry;
	
	private int selectedIndex = 0 ;
	TextView scoreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_mainpage_fragment);
		// The views must be found before loadUserInfo, because its callback writes into scoreView.
		initViews();
		loadUserInfo();
	}

	private void initViews() {
		userNameView = (TextView) findViewById(R.id.user_header_name);
		favoriteEntry = (TextView) findViewById(R.id.purchase_my_favorite_tv);
		myPublishEntry = (TextView) findViewById(R.id.purchase_my_publish_tv);
		scoreView = (TextView) findViewById(R.id.user_bangdou_history);
		avatarView = (ImageView) findViewById(R.id.user_header_avatar);
		bangdouEntry = (ImageView) findViewById(R.id.user_bangdou_tv);
		identityIcon = (ImageView) findViewById(R.id.vip_img);
		profileEntry = (RelativeLayout) findViewById(R.id.purchse_my_profile_info_rl);
		topbar= (TopBarView) findViewById(R.id.purchase_user_topbar);
		bangdouEntry.setOnClickListener(this);
		scoreView.setOnClickListener(this);
		profileEntry.setOnClickListener(this);
		topbar.config("我的");
		// This first pass uses cached user data; loadUserInfo later refreshes only the score.
		ac.imageLoader.displayImage(ac.user.getData().getTouxiang(), avatarView, ac.optionsAvatar);
		userNameView.setText(ac.user.getData().getFull_name());

		setIdentityIcon();
		
		scoreView.setText(ac.user.getData().getScore());
		favoriteEntry.setOnClickListener(this);
		myPublishEntry.setOnClickListener(this);
	}

	private void setIdentityIcon() {
		// Identity "0" and "1" each have their own icon, "2" and "3" share one, and any other
		// value gets the top-level icon.
		switch (ac.user.getData().getIdentity()) {
			case "0":
				identityIcon.setImageDrawable(getResources().getDrawable(R.drawable.vip_common));
				break;
			case "1":
				identityIcon.setImageDrawable(getResources().getDrawable(R.drawable.vip_ordinary));
				break;
			case "2":
			case "3":
				identityIcon.setImageDrawable(getResources().getDrawable(R.drawable.vip_big));
				break;
			default:
				identityIcon.setImageDrawable(getResources().getDrawable(R.drawable.vip_super));
				break;
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.purchase_my_favorite_tv:
			UIHelper.jumpTo(this, PurchaseMyFavoriteActivity.class);
			break;
		case R.id.purchase_my_publish_tv:
			// Request code 1 is what onActivityResult checks to update the score after the user
			// leaves their own goods list.
			UIHelper.jumpToForResult(this, PurchaseMyPublishActivity.class, 1);
			break;
		case R.id.user_bangdou_tv:
			UIHelper.jumpTo(this, UserBangdouHistoryActivity.class);
			break;
		case R.id.user_bangdou_history:
			UIHelper.jumpTo(this, UserBangdouHistoryActivity.class);
			break;
		case R.id.purchse_my_profile_info_rl:
			UIHelper.jumpTo(this, UserMyProfileActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		//从我的发布进入，进行截取返回的需刷新数据的类别
		case 1:
			// The score is read back from ac.user for request code 1, whatever the result code.
			scoreView.setText(ac.user.getData().getScore());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ac.imageLoader.displayImage(ac.user.getData().getTouxiang(), avatarView, ac.optionsAvatar);
		// The name is cleared when the stored user_name is empty; otherwise the text comes from
		// ac.full_name, not from user_name.
		if (Func.isEmpty(ac.user.getData().getUser_name())) {
			userNameView.setText("");
		} else {
			userNameView.setText(ac.full_name);
		}
	}


	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		ac.httpUtils.send(POST,Func.getApiUrl("User/GetUserInfo", params),params,new UserInfoCallback(this));
	}

	/** The user's data from the server: saved, then the score shown. */
	static class UserInfoCallback extends CRequestCallBack {
		UserInfoCallback(PurchaseUserActivity activity) {
			// The lambda gets the response body as result and parses it into a User with the
			// shared Gson instance.
			super(activity, (result, msg) -> {
				User user = User.gson.fromJson(result, User.class);
				// When the response is not OK, the server message is shown and nothing is saved,
				// so the cached user and the shown score stay as they were.
				if (!user.isOK()) {
					AppContext.showToast(user.msg);
					return;
				}
				// The new data is saved to the app context before the score is shown, so later
				// reads of ac.user, such as onActivityResult, see the same value.
				activity.ac.saveUserInfo(user.getData());
				activity.scoreView.setText(user.getData().getScore());
			}, null, "加载中...", false);
		}
	}
}
