/*
 * Personal center screen: it loads the user's data from User/GetUserInfo, shows name, score,
 * avatar and version, and opens the family, renter, landlord, identity, bangdou, settings and
 * other screens, checks for updates or logs out. The visible menu items and the badge depend on
 * the identity string in ac.user. onCreate starts with the guest layout, and UserInfoCallback
 * switches to the matching one once the data arrives. needRefresh ties onClick to onResume: some
 * clicks set it, so coming back reloads the user info. The update check runs in three asynchronous
 * steps: a delayed task, a request, then a dialog.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import com.lorvatia.net.linlibang.app.ui.activity.user.UserMyProfileActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserBangdouHistoryActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.UpdateInfo;
import com.lorvatia.net.linlibang.app.ui.common.SettingActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateIdentifyConfirmActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyFamily1Activity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyFamilyActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyLandlordActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyRenterActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.TextViewWithArrow;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import android.net.Uri;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.User;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import cn.draberex.baseblock.common.AppManager;

@ContentView(R.layout.activity_user)
public class UserCenterActivity extends BaseActivity {

	@ViewInject(R.id.avatar_image)
	private ImageView avatarImage; // 头像
	@ViewInject(R.id.user_name_text)
	private TextView nameText; // 姓名
	@ViewInject(R.id.family_text)
	private TextViewWithArrow familyItem; // 我的家人
	@ViewInject(R.id.renter_text)
	private TextViewWithArrow renterItem; // 租客
	@ViewInject(R.id.landlord_text)
	private TextViewWithArrow landlordItem; // 我的房东
	@ViewInject(R.id.why_landlord_text)
	private TextViewWithArrow identifyItem; // 身份验证
	@ViewInject(R.id.first_icon)
	private ImageView firstItemIcon;
	@ViewInject(R.id.guest_icon)
	private ImageView guestIcon;
	@ViewInject(R.id.neighbro_icon)
	private ImageView landlordIcon;
	@ViewInject(R.id.identity_icon)
	private ImageView identityIcon;
	@ViewInject(R.id.version_tx)
	private TextView versionText;
	@ViewInject(R.id.identifyBadgeImage)
	private ImageView identityBadge;
	
	/**
	 * The score is written from three places: the server response in UserInfoCallback, the cached
	 * user in onResume, and onActivityResult after the bangdou screen.
	 */
	@ViewInject(R.id.score_text)  //邦豆数
	TextView scoreText;
	
	/**
	 * Set by CheckUpdateCallback and read later by showUpdateDialog and DownloadUpdateListener, so
	 * it must be filled before either runs.
	 */
	UpdateInfo updateInfo;
	/**
	 * Reset to false at the start of every click and set true only for the family item (identity
	 * "1"), renter, identity check and landlord items; onResume then reloads the user info.
	 * Starting false keeps the first onResume from repeating the load begun in onCreate.
	 */
	private boolean needRefresh = false; // 是否返回后需要刷新
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar = (TopBarView) findViewById(R.id.topbar);
		topbar.config("个人中心");

		// These settings match the identity "0" case of updateItemVisibility, so the guest layout
		// shows until the user info request answers.
		identityIcon.setVisibility(View.GONE);
		familyItem.setVisibility(View.GONE);
		renterItem.setVisibility(View.GONE);
		firstItemIcon.setVisibility(View.GONE);
		landlordIcon.setVisibility(View.GONE);
		landlordItem.setVisibility(View.GONE);

		guestIcon.setVisibility(View.VISIBLE);
		identifyItem.setVisibility(View.VISIBLE);

		loadUserInfo();
		versionText.setText(ac.getVersionName());
	}

	/**
	 * Maps the identity string to a badge drawable: "0" guest, "1" normal, "2" and "3" owner, and
	 * "4" or any other value renter.
	 */
	final void updateIdentityBadge() {
		switch (ac.user.getData().getIdentity()) {
		case "0":
			identityBadge.setImageDrawable(getResources().getDrawable(R.drawable.guest));
			break;
		case "1":
			identityBadge.setImageDrawable(getResources().getDrawable(R.drawable.badge_normal));
			break;
		case "2":
		case "3":
			identityBadge.setImageDrawable(getResources().getDrawable(R.drawable.badge_owner));
			break;
		case "4":
		default:
			identityBadge.setImageDrawable(getResources().getDrawable(R.drawable.badge_renter));
			break;
		}
	}

	/**
	 * Shows one of three groups of items: for "0" only the identity check entry and guest icon;
	 * for "2" and "3" only the landlord entry; for "1", "4" and any other value the family, renter
	 * and identity entries. Each case sets all eight views, so calling it again after an identity
	 * change leaves nothing of the old group visible.
	 */
	final void updateItemVisibility() {
		switch (ac.user.getData().getIdentity()) {
		case "0":
			identityIcon.setVisibility(View.GONE);
			familyItem.setVisibility(View.GONE);
			renterItem.setVisibility(View.GONE);
			firstItemIcon.setVisibility(View.GONE);
			landlordIcon.setVisibility(View.GONE);
			landlordItem.setVisibility(View.GONE);

			guestIcon.setVisibility(View.VISIBLE);
			identifyItem.setVisibility(View.VISIBLE);
			break;
		case "3":
		case "2":
			identityIcon.setVisibility(View.GONE);
			familyItem.setVisibility(View.GONE);
			renterItem.setVisibility(View.GONE);
			firstItemIcon.setVisibility(View.GONE);

			guestIcon.setVisibility(View.GONE);
			identifyItem.setVisibility(View.GONE);

			landlordIcon.setVisibility(View.VISIBLE);
			landlordItem.setVisibility(View.VISIBLE);
			break;
		case "1":
		case "4":
		default:
			guestIcon.setVisibility(View.GONE);
			identifyItem.setVisibility(View.GONE);
			landlordIcon.setVisibility(View.GONE);
			landlordItem.setVisibility(View.GONE);

			identityIcon.setVisibility(View.VISIBLE);
			familyItem.setVisibility(View.VISIBLE);
			renterItem.setVisibility(View.VISIBLE);
			firstItemIcon.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void loadUserInfo() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("user_id", ac.userId);
		// The response goes to UserInfoCallback, which saves the user and then refreshes the
		// score, badge and items.
		ac.httpUtils.send(POST, Func.getApiUrl("User/GetUserInfo", requestParams), requestParams, new UserInfoCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The emptiness test is on user_name, but the text shown otherwise is full_name.
		if(Func.isEmpty(ac.user.getData().getUser_name())){
			nameText.setText("欢迎回家");
		}else {
			nameText.setText(ac.user.getData().getFull_name());
		}
		
		// Shown from the cache first; a reload started below overwrites it when it answers.
		scoreText.setText(ac.user.getData().getScore());
		ac.imageLoader.displayImage(ac.user.getData().getTouxiang(), avatarImage, ac.optionsAvatar);
		if (needRefresh) {
			loadUserInfo();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	@OnClick({ R.id.identity_icon, R.id.why_landlord_text, R.id.renter_text, R.id.landlord_text, R.id.family_text, R.id.setting_text,
			R.id.check_update_text, R.id.logout_text, R.id.about_llb_text, R.id.invite_friend_text, R.id.contact_property_text,
			R.id.bangdou_text, R.id.score_text, R.id.money_text })
	public void onClick(View v) { 
		needRefresh = false;
		switch (v.getId()) {
		case R.id.identity_icon:
			UIHelper.jumpTo(this, UserMyProfileActivity.class);
			break;
		case R.id.family_text:
			MobclickAgent.onEvent(actvity, "grzx_wdjr");
			// Identity "1" opens EstateMyFamily1Activity and marks a reload on return; every other
			// identity opens EstateMyFamilyActivity without one.
			switch (ac.user.getData().getIdentity()) {
			case "1": {
				needRefresh = true;
				UIHelper.jumpTo(this, EstateMyFamily1Activity.class);
			}
				break;
			default: {
				UIHelper.jumpTo(this, EstateMyFamilyActivity.class);
			}
				break;
			}
			break;
		case R.id.renter_text:
			needRefresh = true;
			MobclickAgent.onEvent(actvity, "grzx_wdzk");
			UIHelper.jumpTo(this, EstateMyRenterActivity.class);
			break;
		case R.id.why_landlord_text:
			needRefresh = true;
			MobclickAgent.onEvent(actvity, "grzx_sfyz");
			UIHelper.jumpTo(this, EstateIdentifyConfirmActivity.class);
			break;
		case R.id.landlord_text:
			needRefresh = true;
			MobclickAgent.onEvent(actvity, "grzx_wdfd");
			UIHelper.jumpTo(this, EstateMyLandlordActivity.class);
			break;
		case R.id.score_text:  //邦豆
			// Request code 10 makes onActivityResult reread the cached score when the bangdou
			// screen closes; the bangdou_text item below does the same.
			UIHelper.jumpToForResult(this, UserBangdouHistoryActivity.class, 10);
			break;	
		case R.id.contact_property_text: // 联系物业
			UIHelper.jumpTo(this, UserMyEstateActivity.class);
			break;
		case R.id.invite_friend_text:
			UIHelper.jumpTo(this, UserInviteFriend.class);
			break;
		case R.id.bangdou_text: //邦豆
			UIHelper.jumpToForResult(this, UserBangdouHistoryActivity.class, 10);
			break;
		case R.id.setting_text:
			UIHelper.jumpTo(this, SettingActivity.class);
			break;
		case R.id.check_update_text:
			AppContext.showToast("检测版本中,请稍后");
			Handler handler = new Handler();
			Runnable checkUpdate = new CheckUpdateDelayTask(this);
			// The request is sent 2000 ms after the "检测版本中" toast, through CheckUpdateDelayTask on
			// a Handler created on this thread.
			handler.postDelayed(checkUpdate, 2000);
			break;
		case R.id.about_llb_text:
			UIHelper.jumpTo(this, UserAboutLinlibang.class);
			break;
		case R.id.logout_text: // 注销登录
			ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog_style);
			dialog.config("提示", "是否确定注销?", new LogoutCallback(this));
			dialog.show();
			break;
		default:
			break;
		}
	}

	final void showUpdateDialog(UpdateInfo statusData) {
		// A has_new_version of "1" offers the download; any other value shows "当前是最新版本".
		if(updateInfo.getData().getHas_new_version().equals("1")) {
		ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog_style);
		dialog.config("升级提醒", "Orz，双手奉上新版本，请笑纳!", new DownloadUpdateListener(this));
		dialog.setOkStr("下载");
		dialog.show();
		}else {
			AppContext.showToast("当前是最新版本");
		}
	}

	final void checkUpdate() {
		RequestParams requestParams = new RequestParams();
		// The version sent is the package's versionName, or an empty string when the package
		// lookup throws.
		requestParams.addBodyParameter("version", getVersionName());
		requestParams.addBodyParameter("from", "2");
		ac.httpUtils.send(POST, Func.getApiUrl("App/CheckUpdate", requestParams), requestParams, new CheckUpdateCallback(this));
	}

	private String getVersionName() {
		String version = "";
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 is the bangdou screen; its result code is not checked, and the score is
		// taken from ac.user, which that screen updates.
		if(requestCode==10)
			scoreText.setText(ac.user.getData().getScore());
		// Result code 0 is Activity.RESULT_CANCELED; for request code 2 it closes this screen too.
		if(resultCode==0 && requestCode == 2){
			finish();
		}
	}

	/** The user's data from the server: saved, then the score, badge and the items of the identity shown. */
	static class UserInfoCallback extends CRequestCallBack {
		UserInfoCallback(UserCenterActivity a) {
			super(a, (result, msg) -> {
				User user = User.gson.fromJson(result, User.class);
				// On a failed answer only the server message shows and nothing is saved, so the
				// badge and items keep their current state, which on the first load is the guest
				// layout.
				if (!user.isOK()) {
					AppContext.showToast(user.msg);
					return;
				}
				// updateIdentityBadge and updateItemVisibility read the identity from ac.user, not
				// from this response, so they reflect whatever saveUserInfo leaves there.
				a.ac.saveUserInfo(user.getData());
				a.scoreText.setText(user.getData().getScore());
				a.updateIdentityBadge();
				a.updateItemVisibility();
			}, null, "加载中...", false);
		}
	}

	/** "是否确定注销?" confirmed: the user is logged out and the log-in screen opens. */
	static class LogoutCallback implements View.OnClickListener {
		final UserCenterActivity a;

		LogoutCallback(UserCenterActivity a) {
			this.a = a;
		}

		@Override
		public void onClick(View v) {
			a.ac.clearUserInfo();
			UIHelper.jumpToAndFinish(a, UserLoginActivity.class);
			AppManager.finishNoMainActivity(UserLoginActivity.class);
		}
	}

	/** Asks the server for a newer version after the "检测版本中" toast. */
	static class CheckUpdateDelayTask implements Runnable {
		final UserCenterActivity a;

		CheckUpdateDelayTask(UserCenterActivity a) {
			this.a = a;
		}

		@Override
		public void run() {
			a.checkUpdate();
		}
	}

	/**
	 * Parses the update answer into the activity's updateInfo field and, on success, shows the
	 * dialog; a failed answer only shows the server message.
	 */
	static class CheckUpdateCallback extends CRequestCallBack {
		CheckUpdateCallback(UserCenterActivity a) {
			super(a, (result, msg) -> {
				a.updateInfo = UpdateInfo.parse(result);
				if (a.updateInfo.isOK()) {
					a.showUpdateDialog(a.updateInfo);
				} else {
					AppContext.showToast(a.updateInfo.msg);
				}
			}, null);
		}
	}

	/** "下载": the new version's address opens outside the app. */
	static class DownloadUpdateListener implements View.OnClickListener {
		final UserCenterActivity a;

		DownloadUpdateListener(UserCenterActivity a) {
			this.a = a;
		}

		@Override
		public void onClick(View v) {
			// The download URL is opened with ACTION_VIEW, so whichever app handles that address
			// takes over; it is read from the updateInfo that CheckUpdateCallback stored.
			a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(a.updateInfo.getData().getDownload_url())));
		}
	}
}
