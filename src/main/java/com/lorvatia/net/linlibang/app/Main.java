/*
 * Home screen of the app: it shows a banner, a grid of the estate's modules, the latest notice and
 * the 邻户私谈 entry, plus sign-in, user-centre and update prompts. onCreate first shows the cached
 * notice and module lists, then sends the banner, module, article and update requests. Each answer
 * comes back to a static nested callback that holds this activity, updates its fields and views
 * and saves the data for the next start. An estate-change broadcast repeats those loads. onResume
 * logs in again with the saved account only when both the user id and the estate id are empty.
 */
package com.lorvatia.net.linlibang.app;

import cn.draberex.baseblock.common.AppManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.CopyOfBulletin;
import com.lorvatia.net.linlibang.app.bean.CopyOfBulletinList;
import com.lorvatia.net.linlibang.app.bean.LhsdInformation;
import com.lorvatia.net.linlibang.app.bean.Module;
import com.lorvatia.net.linlibang.app.bean.ModuleList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UpdateInfo;
import com.lorvatia.net.linlibang.app.bean.User;
import com.lorvatia.net.linlibang.app.service.UpdateService;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.receiver.EstateChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.EstateChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinActivity;
import com.lorvatia.net.linlibang.app.ui.common.SignResultActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.user.LoginActivity;
import com.lorvatia.net.linlibang.app.ui.user.UserCenterActivity;
import com.lorvatia.net.linlibang.app.ui.user.UserEstateChangeActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BannerView;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.ModuleGridView;
import com.lorvatia.net.linlibang.app.widget.ModuleGridView.OnPageGridItemClickListener;
import com.lidroid.xutils.http.RequestParams;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.main)
public class Main extends BaseActivity implements OnItemClickListener, 
OnReceiveListener, OnPageGridItemClickListener {

	/**
	 * Static, so the double-press window outlives one Main instance; 0 makes the first back press
	 * always only warn.
	 */
	private static long lastBackPressTime = 0;
	/**
	 * Static, so once set the update dialog stays hidden for the rest of the process, even after
	 * Main is created again.
	 */
	private static boolean updateDialogShown = false;

	@ViewInject(R.id.homeContent)
	private TextView contentView;

	@ViewInject(R.id.date)
	private TextView bulletinDateView;
	@ViewInject(R.id.title)
	private TextView bulletinTitleView;
	@ViewInject(R.id.desc)
	private TextView bulletinDescView;

	// lhsd
	@ViewInject(R.id.lhsdDate)
	private TextView lhsdDateView;
	@ViewInject(R.id.lhsdDesc)
	private TextView lhsdDescView;

	@ViewInject(R.id.banner)
	private BannerView bannerView;

	@ViewInject(R.id.gridview)
	ModuleGridView moduleGridView;

	/**
	 * Holds the last good home-article answer or the cached copy; while it is null the article
	 * click handlers start a reload instead of opening anything.
	 */
	CopyOfBulletinList bulletinList;
	ModuleList moduleList;
	UpdateInfo updateInfo;
	/**
	 * Set only by checkNewVersion when it compares today with the stored "mfirstday" day.
	 */
	private String todayDate = "";
	private String firstDayDate = "";

	private EstateChangeReceiver estateChangeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before any request so a change broadcast is never missed; onDestroy
		// unregisters it.
		registerEstateReceiver();

		// The cached copy is not drawn here, but it lets the article links work before the network
		// answer arrives.
		bulletinList = (CopyOfBulletinList) ac.readObject("bulletin");

		initBanner();

		// A cached module list fills the grid at once; EstateModuleCallback replaces it when the
		// estate's answer arrives.
		ac.moduleList = (ModuleList) ac.readObject("module");

		if (ac.moduleList != null) {
			moduleGridView.config(ac.moduleList, this);
		}

		// These requests are sent without waiting for one another, so their callbacks may run in
		// any order.
		getEstateModel();
		loadHomeArticle();

		// check update
		checkUpdate();

		// 极光推送设置别名
		JPushInterface.setAlias(this, ac.user.getData().getUser_name(),
				new JPushAliasCallback(this));

		// 腾讯bugly设置UserId，用于用户跟踪
		CrashReport.setUserId(ac.user.getData().getUser_name());
	}

	/**
	 * receiver for estate changes
	 */
	private void registerEstateReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"com.llb.app.ESTATE_CHANGE");
		estateChangeReceiver = new EstateChangeReceiver();
		estateChangeReceiver.setOnReceiveListener(this);
		registerReceiver(estateChangeReceiver, intentFilter);
	}

	/**
	 * get estate's module
	 */
	public void getEstateModel() {
		// Reuses the shared inherited params field, which checkUpdate and onResume also overwrite.
		params = new RequestParams();
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("from", "2");
		String apiUrl = Func.getApiUrl("Estate/GetModuleByEstate", params);
		ac.httpUtils.send(POST, apiUrl, params,
				new EstateModuleCallback(this));
	}

	/**
	 * banner
	 */
	private void initBanner() {
		bannerView.setAc(ac);
		// The estate id is added to the query, so after an estate change onReceive must call this
		// again to load the new banners.
		String url = "Banner/GetBanner" + URLs.VERSION_DEVICES + "&estate_id="
				+ ac.estateId;
		final int width = 640;
		final int height = 320;
		bannerView.config(width, height, url);
		bannerView.setOnItemClickListener(new BannerItemClickListener(this));
	}

	/**
	 * 首页公告和旅户私谈
	 */
	private void loadHomeArticle() {
		RequestParams params = new RequestParams();

		// With no estate chosen, or estate "0", the user is sent to pick one and no article
		// request is made.
		if (Func.isEmpty(ac.estateId)
				|| ac.estateId.equals("0")) {
			UIHelper.jumpTo(this, UserEstateChangeActivity.class);// 未切换小区
		} else {
			params.addBodyParameter("estate_id", ac.estateId);
			String apiUrl = Func.getApiUrl("Article/GetHomeArticle", params);
			ac.httpUtils.send(POST, apiUrl, params,
					new HomeArticleCallback(this));
		}
	}

	/**
	 * 页面更新到数据列表
	 * 
	 * @param list
	 */
	protected void initBulletin(CopyOfBulletinList list) {
		if (list != null) {
			CopyOfBulletin bulletin = list.getData().getBulletin();
			LhsdInformation lhsd = list.getData().getLhsd();
			// 公告
			bulletinTitleView.setText(bulletin.getTitle());
			bulletinDescView.setText(bulletin.getSeo_description());
			bulletinDateView.setText(Func
					.getTimeNoSecond(bulletin.getStart_time()));

			contentView.setText(bulletin.getContent());

			// 旅户私谈
			lhsdDescView.setText(lhsd.getSeo_description());
			contentView.setText(lhsd.getTitle());
			lhsdDateView.setText(Func.getTimeNoSecond(lhsd.getStart_time()));
		}
	}

	/**
	 * 公告和旅户私谈
	 * 
	 * @param v
	 */
	@OnClick({ R.id.item_bulletin, R.id.item_lhsd })
	public void intoBulletinDetail(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "内容详情");
		String id;

		// With no article data there is no id to open, so it reloads and the user must tap again.
		if (bulletinList == null) {
			loadHomeArticle();
			return;
		}
		if (v.getId() == R.id.item_bulletin) {
			id = bulletinList.getData().getBulletin().getId();
		} else {
			id = bulletinList.getData().getLhsd().getId();
		}
		bundle.putString("url", URLs.ARTICLE_URL + id);
		bundle.putString("id", id);

		// The url is built first, but it is used only when the id is not empty.
		if (Func.isEmpty(id)) {
			AppContext.showToast("没有内容");
		} else {
			bundle.putBoolean("isShowBanner", false);
			UIHelper.jumpTo(this, WebViewActivity.class, bundle);
		}
	}

	/**
	 * 社区公告
	 * 
	 * @param v
	 */
	@OnClick({ R.id.bulletinMore })
	public void bulletinMore(View v) {
		if (bulletinList != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("article_category",
					bulletinList.getData().getArticle_category());
			UIHelper.jumpTo(this, BulletinActivity.class, bundle);
		} else {
			loadHomeArticle();
		}
	}

	/**
	 * 联户私谈
	 * 
	 * @param v
	 */
	@OnClick({ R.id.lhsdMore })
	public void lhsdMore(View v) {
		if (bulletinList != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("lhsd_category",
					bulletinList.getData().getLhsd_category());
			bundle.putString("lhsd", "lhsd");
			UIHelper.jumpTo(this, BulletinActivity.class, bundle);
		} else {
			loadHomeArticle();
		}
	}

	/**
	 * 签到
	 * 
	 * @param v
	 */
	@OnClick({ R.id.sign })
	public void sign(View v) {
		// With no user id, the login screen is opened with request code 3, and onActivityResult
		// then calls doSign.
		if (ac == null || Func.isEmpty(ac.userId)) {
			UIHelper.jumpToForResult(this, UserLoginActivity.class, 3);
		} else {
			doSign();
		}
	}

	private void doSign() {
		// SignCallback sets this flag after a successful answer, so later taps show the toast
		// without sending a request.
		if (ac.getBoolean(ac.getSignKey())) {
			AppContext.showToast("亲,您今天已经签到过了!");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("c", "User");
			params.addBodyParameter("a", "signScore");
			String apiUrl = Func.getLkApiUrl("", params);
			ac.httpUtils.send(POST, apiUrl, params,
					new SignCallback(this));

		}
	}

	/**
	 * 更多公告
	 * 
	 * @param v
	 */

	@OnClick(R.id.more)
	public void more(View v) {
		UIHelper.jumpTo(this, BulletinActivity.class);
	}

	/**
	 * 用户中心
	 * 
	 * @param v
	 */
	@OnClick({ R.id.man })
	public void man(View v) {
		if (ac.isLogin()) {
			UIHelper.jumpTo(this, UserCenterActivity.class);
		} else {
			UIHelper.jumpToForResult(this, LoginActivity.class, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return acts. Code 2, used by the module grid's login, falls to default,
		// so the user is not taken on to the module.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1: // 登陆成功进入个人中心
				UIHelper.jumpTo(this, UserCenterActivity.class);
				break;
			case 3: // 签到
				doSign();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Clears the inherited dialog flag, then reloads every part that depends on the estate id.
		hasShowDialog = false;
		initBanner();
		getEstateModel();
		loadHomeArticle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerEstateReceiver in onCreate.
		unregisterReceiver(estateChangeReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// For example, a first press at 10000 ms shows the toast and stores 10000. A second
			// press at 11500 gives a gap of 1500, which is not over 2000, so the app exits.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				AppContext.showToast("再按一次退出程序....");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				AppManager.getAppManager().appExit(this);
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onPageGridItemClick(Module moduleItem, Class[] modulesInfo) {
		// 友盟点击次数统计
		switch (moduleItem.getModule_id()) {
		case "1":
			MobclickAgent.onEvent(actvity, "sy_llqIcon");
			break;
		case "2":
			MobclickAgent.onEvent(actvity, "sy_wyjfIcon");
			break;
		case "5":
			MobclickAgent.onEvent(actvity, "sy_zbsjIcon");
			break;
		case "4":
			MobclickAgent.onEvent(actvity, "sy_tsbxIcon");
			break;
		case "13":
			MobclickAgent.onEvent(actvity, "sy_sjczIcon");
			break;
		case "12":
			MobclickAgent.onEvent(actvity, "sy_esbIcon");
			break;
		case "11":
			MobclickAgent.onEvent(actvity, "sy_lldjIcon");
			break;
		case "14":
			MobclickAgent.onEvent(actvity, "sy_llgIcon");
			break;
		}

		// The module id is used directly as the index into modulesInfo. Id "7", for example, opens
		// modulesInfo[7], so the array needs an entry at every numeric id. A non-numeric id makes
		// parseInt throw.
		int position = Integer.parseInt(moduleItem.getModule_id());
		if (moduleItem.getModule_id().equals("1")) {
			if (ac.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putString("title", moduleItem.getName());
				UIHelper.jumpTo(this, modulesInfo[position], bundle);
			} else {
				UIHelper.jumpToForResult(this, LoginActivity.class, 2);
			}
		} else if (moduleItem.getModule_id().equals("7")) {
			if (ac.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putString("title", moduleItem.getName());
				UIHelper.jumpTo(this, modulesInfo[position], bundle);
			} else {
				UIHelper.jumpToForResult(this, LoginActivity.class, 2);
			}
		} else if (moduleItem.getModule_id().equals("9")) {
			// Module 9 also passes the stored coordinates and the user id. Without a user it opens
			// login with no request code, so nothing happens after login.
			if (ac.userId != null && !ac.userId.equals("")) {
				Bundle bundle = new Bundle();
				bundle.putString("lat", String.valueOf(ac.latitude));
				bundle.putString("lon", String.valueOf(ac.longitude));
				bundle.putString("user_id", ac.userId);
				bundle.putString("title", moduleItem.getName());
				UIHelper.jumpTo(this, modulesInfo[position], bundle);
			} else {
				UIHelper.jumpTo(this, LoginActivity.class);
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("title", moduleItem.getName());
			UIHelper.jumpTo(this, modulesInfo[position], bundle);
		}
	}

	/**
	 * 检查新版本并做升级提醒
	 */
	final void checkNewVersion(UpdateInfo updateInfo) {
		// Reads the updateInfo field, not the parameter. UpdateCheckCallback sets the field just
		// before calling here.
		if (this.updateInfo.getData().getHas_new_version().equals("1")) {
			// 当存在新版本时才提醒
			firstDayDate = ac.getProperty("mfirstday");
			// On the first day a new version is seen, that day is stored and the dialog is shown.
			if (Func.isEmpty(firstDayDate)) {
				firstDayDate = Func.getToday();
				ac.setProperty("mfirstday", firstDayDate);
			} else {
				todayDate = Func.getToday();
				// Later on the same day the dialog is suppressed. On a new day the stored date
				// moves forward and the dialog shows again, unless this process already showed it.
				if (firstDayDate.equals(todayDate)) {
					// 当天启动不提示
					updateDialogShown = true;
				} else {
					ac.setProperty("mfirstday", todayDate);
				}
			}
			// The actvity check keeps the dialog from being built without a host activity.
			if (!updateDialogShown && actvity != null) {
				ConfirmDialog dialog = new ConfirmDialog(actvity,
						R.style.MyDialog);
				dialog.config("升级提醒", "Orz，双手奉上新版本，请笑纳!",
						new UpdateConfirmListener(this));
				dialog.setOkStr("下载");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelTxtColor(getResources().getColor(R.color.red));
				dialog.show();
				updateDialogShown = true;
			}
		}
	}

	// 检查版本
	private void checkUpdate() {
		params = new RequestParams();
		// An empty name, returned when the lookup fails, is still sent.
		params.addBodyParameter("version", getVersionName());
		params.addBodyParameter("from", "2");

		String apiUrl = Func.getApiUrl("App/CheckUpdate", params);
		ac.httpUtils.send(POST, apiUrl, params,
				new UpdateCheckCallback(this));
	}

	// 获取当前版本
	private String getVersionName() {
		PackageManager packageManager = this.getPackageManager();
		String pkName = this.getPackageName();
		String versionName = null;
		// Any failure to read the package info gives "" instead of null.
		try {
			versionName = packageManager.getPackageInfo(pkName, 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returns when either id is set, so a saved-account login is sent only when both the user
		// id and the estate id are empty.
		if (!Func.isEmpty(ac.userId) || !Func.isEmpty(ac.estateId)) {
			return;
		} else {
			SharedPreferences sharedPreferences = getSharedPreferences("username",
					MODE_PRIVATE);
			// Missing entries read as "", and the request is sent with them anyway.
			String username = sharedPreferences.getString("username", "");
			sharedPreferences = getSharedPreferences("password", MODE_PRIVATE);
			String password = sharedPreferences.getString("password", "");
			params = new RequestParams();
			params.addBodyParameter("mobile", username);
			params.addBodyParameter("password", password);
			String apiUrl = Func.getApiUrl("User/Login", params);
			ac.httpUtils.send(POST, apiUrl, params,
					new AutoLoginCallback(this));
		}
	}

	/** The push alias is this user's name; its answer is not read. */
	static class JPushAliasCallback implements TagAliasCallback {
		JPushAliasCallback(Main activity) {
		}

		@Override
		public void gotResult(int responseCode, String alias, Set<String> tags) {
		}
	}

	/** Base class of the answers below: a failed request says so. */
	abstract static class MainCallback extends AnswerCallBack {
		/**
		 * Callbacks reach views and fields through this reference and never hold their own copies.
		 */
		final Main activity;

		MainCallback(Main activity) {
			super(activity, false);
			this.activity = activity;
		}
	}

	/** The estate's modules fill the grid and are kept for the next start. */
	static class EstateModuleCallback extends MainCallback {
		EstateModuleCallback(Main activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String result) throws AppException {
			ModuleList list = ModuleList.parse(result);
			// An empty answer leaves the current grid in place and shows the server's message.
			if (list.isHasData()) {
				activity.ac.saveMduleInfo(list);
				activity.moduleGridView.config(list, activity);
			} else {
				AppContext.showToast(list.msg);
			}
		}
	}

	/** A banner opens its page. */
	static class BannerItemClickListener implements BannerView.OnItemClickListener {
		final Main activity;

		BannerItemClickListener(Main activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view, int position) {
			// The position indexes the banner data that bannerView itself loaded; a banner with an
			// empty url opens nothing.
			BannerView.Banner banner = activity.bannerView.getData().data.get(position);
			if (!Func.isEmpty(banner.getUrl())) {
				Bundle bundle = new Bundle();
				bundle.putString("title", banner.getTitle());
				bundle.putString("url", banner.getUrl());
				UIHelper.jumpTo(activity, WebViewActivity.class, bundle);
			}
		}
	}

	/** The notice and 邻户私谈 are shown and kept for the next start. */
	static class HomeArticleCallback extends MainCallback {
		HomeArticleCallback(Main activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String result) throws AppException {
			CopyOfBulletinList list = CopyOfBulletinList.parse(result);
			if (list.isOK()) {
				// Assigned before drawing, so the click handlers see the new data even if drawing
				// throws.
				activity.bulletinList = list;
				activity.ac.saveObject(list, "bulletin");
				activity.initBulletin(list);
			} else {
				AppContext.showToast(list.msg);
			}
		}
	}

	/** A sign-in counts once a day: it is kept for today and its result shown. */
	static class SignCallback extends MainCallback {
		SignCallback(Main activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String result) throws AppException {
			Result r = Result.parse(result);
			if (r.isOK()) {
				activity.ac.setBoolean(activity.ac.getSignKey(), true);
				UIHelper.jumpTo(activity, SignResultActivity.class);
			} else {
				AppContext.showToast(r.msg);
			}
		}
	}

	/** "下载": the new version downloads in UpdateService. */
	static class UpdateConfirmListener implements View.OnClickListener {
		final Main activity;

		UpdateConfirmListener(Main activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, UpdateService.class);
			// updateInfo is set by UpdateCheckCallback before the dialog exists, so it is present
			// whenever this button can be pressed.
			intent.putExtra("downloadUrl", activity.updateInfo.getData().getDownload_url());
			activity.startService(intent);
		}
	}

	/**
	 * Stores a good version-check answer and passes it to checkNewVersion; a null or failed answer
	 * shows nothing.
	 */
	static class UpdateCheckCallback extends MainCallback {
		UpdateCheckCallback(Main activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String result) throws AppException {
			UpdateInfo info = UpdateInfo.parse(result);
			if (info != null && info.isOK()) {
				// The field has to be set before the call, because checkNewVersion and
				// UpdateConfirmListener read the field.
				activity.updateInfo = info;
				activity.checkNewVersion(info);
			}
		}
	}

	/** The saved account logs in again; its estate's page then loads. */
	static class AutoLoginCallback extends MainCallback {
		AutoLoginCallback(Main activity) {
			super(activity);
		}

		@Override
		protected void onAnswer(String result) throws AppException {
			User user;
			try {
				// A malformed answer is rethrown as AppException.json, so the base callback
				// handles it like other parse errors.
				user = Result.gson.fromJson(result, User.class);
			} catch (com.google.gson.JsonSyntaxException e) {
				throw AppException.json(e);
			}
			if (user != null && user.isOK()) {
				activity.ac.saveUserInfo(user.getData());
				// Saving the user first updates the shared ids, so these reloads use the estate of
				// the account that just logged in.
				activity.getEstateModel();
				activity.loadHomeArticle();
			}
		}
	}
}
