/*
 * Shows a dialog anchored to the bottom of the screen with a grid of five share targets, and sends
 * a caption, title, link and image file to the chosen platform through ShareSDK. A caller first
 * constructs the dialog, then calls config with the image path and optional text; config fills the
 * grid from string and drawable resources and installs the item listener, so it must run before
 * the dialog is shown. Picking an item builds that platform's share parameters, starts the share
 * with this dialog as listener, shows a loading dialog and closes this one. ShareSDK's result
 * callbacks are packed into Messages and routed back to handleMessage, which closes the loading
 * dialog and shows a toast.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享
 */
public class ShareDialog extends Dialog implements Handler.Callback, PlatformActionListener {
	
	private AppContext AppContext2;

	private View contentView;

	private ViewHolder holder;
	
	private static HttpHandler<String> httpHandler;
	
	/**
	 * Loading dialog created on each grid pick; handleMessage and dismiss both close it.
	 */
	LoadingDialog dlg;
	
	/**
	 * Defaults used by the one-argument config for the share text, title and title link.
	 */
	public static String defaultText = "http://www.community-app.example";
	
	public static String defaultTitle = "社区通";
	
	public static String defaultTitleUrl = "http://www.community-app.example";

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	Context context;
	AdapterView.OnItemClickListener onItemClickListener;

	public ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public ShareDialog(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Shared by all three constructors: anchors the window to the bottom at full width and content
	 * height, then inflates dialog_share and injects its views into the holder, so
	 * holder.mGridView is set before config touches it.
	 */
	private void init(Context context) {
		this.context = context;
		AppContext2 = (AppContext) context.getApplicationContext();
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		win.setAttributes(params);
		this.setCanceledOnTouchOutside(true);
		this.contentView = View.inflate(context, R.layout.dialog_share, null);
		this.setContentView(contentView);
		holder = new ViewHolder(this);
		ViewUtils.inject(holder, contentView);

	}
	
	/**
	 * Same as the four-argument form, using defaultText, defaultTitle and defaultTitleUrl.
	 */
	public Dialog config(final String filePath) {
		return config(filePath, defaultText, defaultTitle, defaultTitleUrl);
	}
	
	/**
	 * Returns this dialog so a call to show() can chain onto it. context must be an Activity,
	 * because getMenuAdapter takes one and the cast fails otherwise. filePath is used by Sina
	 * Weibo, QZone, Moments and QQ; WeChat friends gets the launcher icon instead.
	 */
	public Dialog config(final String filePath,final String text,final String title,final String titleUrl) {
		System.out.println(filePath);
		holder.mGridView.setAdapter(getMenuAdapter((Activity) context));
		// An AdapterView keeps a single item listener, so this one takes the place of any earlier
		// listener on the grid.
		holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position follows the adapter order: 0 is Sina Weibo, 1 QZone, 2 WeChat friends,
				// 3 Moments and 4 QQ. Any other position shares nothing, but the dialog still
				// shows the loading dialog and closes.
				switch (position) {
				// 新浪微博-上传到微博
				case 0:
					Platform.ShareParams sinaWeibo = new SinaWeibo.ShareParams();
					sinaWeibo.text = text;
					sinaWeibo.imagePath = filePath;

					Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
					sina.setPlatformActionListener(ShareDialog.this); // 设置分享事件回调
					// 执行图文分享
					sina.share(sinaWeibo);
					// After the share starts, a stored authorization is cleared whenever the
					// platform reports one; the other cases repeat this step.
					if (sina.isValid()) {
						sina.removeAccount();
					}
					break;
				// QQ空间-上传到空间
				case 1:
					QZone.ShareParams qzone = new QZone.ShareParams();
					qzone.title = title;
					qzone.titleUrl = titleUrl; // 标题的超链接
					qzone.text = text;
					qzone.comment = "";
					qzone.imagePath = filePath;
					qzone.site = "qzone_site";
					qzone.siteUrl = "qzone_siteUrl";

					Platform qq = ShareSDK.getPlatform(context, QZone.NAME);
					qq.setPlatformActionListener(ShareDialog.this); // 设置分享事件回调
					// 执行图文分享
					qq.share(qzone);
					if (qq.isValid()) {
						qq.removeAccount();
					}
					break;

				// 微信-发送到微信好友
				case 2:
					Platform.ShareParams wechat = new Platform.ShareParams();
					wechat.setTitle(title);
					wechat.setText(text);
					wechat.setShareType(Platform.SHARE_TEXT);

					// The later setShareType call is the one kept, so WeChat receives a web page
					// that links to titleUrl.
					wechat.setShareType(Platform.SHARE_WEBPAGE);
					wechat.setUrl(titleUrl);

					// The app launcher icon is the image here. The cast holds because an Activity
					// is a ContextThemeWrapper.
					wechat.setImageData(BitmapFactory.decodeResource(((ContextThemeWrapper) context).getResources(),
							R.drawable.ic_launcher));

					Platform wxPlatform = ShareSDK.getPlatform(context, Wechat.NAME);
					wxPlatform.setPlatformActionListener(ShareDialog.this); // 设置分享事件回调
					// 执行图文分享
					wxPlatform.share(wechat);
					if (wxPlatform.isValid()) {
						wxPlatform.removeAccount();
					}
					break;

				// 朋友圈-发送至微信朋友圈
				case 3:
					WechatMoments.ShareParams friends = new WechatMoments.ShareParams();
					friends.title = title;
					friends.text = text;
					// Moments gets an image share read from filePath, with the title and text
					// alongside.
					friends.shareType = Platform.SHARE_IMAGE;
					friends.imagePath = filePath;

					Platform wxFriendsPlatform = ShareSDK.getPlatform(context, WechatMoments.NAME);
					wxFriendsPlatform.setPlatformActionListener(ShareDialog.this); // 设置分享事件回调
					// 执行图文分享
					wxFriendsPlatform.share(friends);
					if (wxFriendsPlatform.isValid()) {
						wxFriendsPlatform.removeAccount();
					}
					break;

				// QQ-发送至QQ好友
				case 4:
					QQ.ShareParams params = new QQ.ShareParams();
					params.title = title;
					params.titleUrl = titleUrl; // 标题的超链接
					params.imagePath = filePath;
					params.text = text;

					// The local variable is named ShareSDK, which shadows the class, so the class
					// has to be reached by its full name.
					Platform ShareSDK = cn.sharesdk.framework.ShareSDK.getPlatform(context, QQ.NAME);
					ShareSDK.setPlatformActionListener(ShareDialog.this); // 设置分享事件回调
					// 执行图文分享
					ShareSDK.share(params);
					if (ShareSDK.isValid()) {
						ShareSDK.removeAccount();
					}
					break;

				default:
					break;
				}
				// Created after the switch, so dlg exists only once a grid item has been picked.
				dlg = new LoadingDialog(context, R.layout.process_dialog_progress, R.style.Dialog_Alert_Loading);
				dlg.showMessage("正在处理");
				dismiss();
			}
		});
		return this;
	}



	/**
	 * Pairs each name in R.array.share with the icon at the same index. The array must hold at
	 * most five names, in the switch order, or resids[i] goes out of bounds. For example, index 0
	 * gives title names[0] and logo share_sina_weibo, which are bound to tv_name and iv_logo in
	 * list_menu_item.
	 */
	private SimpleAdapter getMenuAdapter(Activity activity) {
		// 参数依次为 parent context, data, layout for item, mapping keys, mapping views
		String[] names = activity.getResources().getStringArray(R.array.share);
		int[] resids = new int[] { R.drawable.share_sina_weibo, R.drawable.share_qq_space, R.drawable.share_wecaht,
				R.drawable.share_wx_moments, R.drawable.share_qq };
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("title", names[i]);
			hashMap.put("logo", resids[i]);
			data.add(hashMap);
		}

		return new SimpleAdapter(activity, data, R.layout.list_menu_item, new String[] { "title", "logo" }, new int[] {
				R.id.tv_name, R.id.iv_logo });
	}

	/**
	 * The three listener callbacks each build a Message the same way. arg1 holds the outcome (1
	 * complete, 2 error, 3 cancel), arg2 the action and obj the platform. The Message then goes to
	 * UIHandler with this as the callback, so handleMessage decodes it.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Closes the loading dialog, then reports by outcome. On success only QZone and QQ get a
	 * toast, because Sina Weibo and both WeChat targets fall into empty branches. Errors always
	 * show a toast and cancels show nothing. This relies on dlg having been set by a grid pick.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		dlg.dismiss();
		Platform plat_platform = (Platform)msg.obj;
		String name = plat_platform.getName();
		
		switch (msg.arg1) {
		// 成功回调
		case 1:
			if (name.equals(SinaWeibo.NAME)) {
			} else if (name.equals(Wechat.NAME) || name.equals(WechatMoments.NAME)) {

			} else {
				AppContext.showToast("分享成功");
			}
			break;
		// 失败回调
		case 2:
			AppContext.showToast("分享失败");
			break;
		// 取消分享
		case 3:
			break;
		}
		return false;
	}

	/**
	 * Also closes the loading dialog if one was created, so closing the share dialog closes both.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * Dialog的视图处理
	 */
	public static class ViewHolder {
		/**
		 * These fields are filled by ViewUtils.inject in init from dialog_share.
		 */
		@ViewInject(R.id.gv_shares)
		GridView mGridView;

		@ViewInject(R.id.tv_cancel)
		private TextView cancel_share;

		final ShareDialog dialog;

		public ViewHolder(ShareDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * The cancel text only closes the dialog.
		 */
		@OnClick(R.id.tv_cancel)
		public void cancel(View v) {
			dialog.dismiss();
		}

		/**
		 * Forwards the pick to the listener set through setOnItemClickListener, if there is one,
		 * then closes the dialog.
		 */
		@OnItemClick(R.id.gv_shares)
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (dialog.onItemClickListener != null) {
				dialog.onItemClickListener.onItemClick(parent, view, position, id);
			}
			dialog.dismiss();
		}
	}
}
