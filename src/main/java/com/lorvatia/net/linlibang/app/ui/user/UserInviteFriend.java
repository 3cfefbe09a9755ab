/*
 * Fetches the user's invite code, shows it, and lets the user share an invitation to WeChat
 * Moments, WeChat, QQ or through a plain-text send intent. onCreate binds the views, hides the
 * share row and calls getYqmInfo. InviteCodeRequestCallBack stores the reply in inviteInfo, shows
 * the code and reveals the share row. onClick builds ShareSDK parameters for each platform and
 * starts the share with this activity as listener. The three listener methods turn each outcome
 * into a Message typed by arg1 and hand it to UIHandler, which calls handleMessage to show toasts.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.R;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.model.UserInviteInfo;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.google.gson.JsonParser;

/**
 * 描述 邀请好友
 */
public class UserInviteFriend extends BaseActivity implements Handler.Callback, PlatformActionListener
{
	TextView inviteCodeText;
	UserInviteInfo inviteInfo;
	LinearLayout shareLayout;
	
	private TextView wechatMomentsButton; // 微信朋友圈
	
	private TextView wechatButton; // 微信朋友
	
	private TextView qqButton; // qq
	
	private TextView smsButton; // 短信群发
	
	/**
	 * Cache directory reported by ShareSDK. The QQ share builds its image path from this directory
	 * plus icon_logo.png.
	 */
	private String iconDir;
	
	/**
	 * The share texts are static and set once in the static block. The sms text is defaultMsgTitle
	 * followed by the fetched invite code.
	 */
	public static String defaultMsgTitle;
	public static String defaultText;
	public static String defaultTitle;
	public static String defaultTitleUrl;
	
	static
	{
		defaultText = "http://www.sample-app.example";
		defaultTitle = "邻里邦";
		defaultMsgTitle = "亲，我正在用邻里邦，可查看周边商家、快速交物业费、加入附近圈子、赚邦豆抵现金噢。在应用市场/APP STORE搜索下载【邻里邦】，注册时输入我的邀请码,立刻获得100邦豆！";
		defaultTitleUrl = "http://www.sample-app.example";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(com.lorvatia.net.linlibang.app.R.layout.user_invite_friend);
		
		topbar = (TopBarView) findViewById(com.lorvatia.net.linlibang.app.R.id.topbar);
		topbar.config("邀请朋友");

		inviteCodeText=(TextView) findViewById(com.lorvatia.net.linlibang.app.R.id.user_invite_qr_num);
		shareLayout=(LinearLayout) findViewById(com.lorvatia.net.linlibang.app.R.id.share_linear);
		// The share row stays invisible until the invite code has been fetched;
		// InviteCodeRequestCallBack makes it visible.
		shareLayout.setVisibility(View.INVISIBLE);
		
		wechatMomentsButton = (TextView) findViewById(com.lorvatia.net.linlibang.app.R.id.wechat_moments_textview);
		wechatMomentsButton.setOnClickListener(this);
		
		wechatButton = (TextView) findViewById(com.lorvatia.net.linlibang.app.R.id.wechat_textview);
		wechatButton.setOnClickListener(this);
		
		qqButton = (TextView) findViewById(com.lorvatia.net.linlibang.app.R.id.qq_textview);
		qqButton.setOnClickListener(this);
		
		smsButton = (TextView) findViewById(com.lorvatia.net.linlibang.app.R.id.sms_textview);
		smsButton.setOnClickListener(this);
		
		iconDir = R.getCachePath(this, null);

		getYqmInfo();
	}
	
	/**
	 * @desc 获取邀请码
	 */
	public void getYqmInfo()
	{
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		ac.httpUtils.send(POST, Func.getApiUrl("User/GetInviteCode", params), params, new InviteCodeRequestCallBack(this));
	}
	
	/*
	 * 点击事件的回调函数
	 * 主要是点击不同的控件实现分享功能
	 * 
	 */
	@Override
	public void onClick(View v)
	{
		// ShareSDK is initialised on every click before any platform is looked up, and every
		// click, whichever button, is logged as the same analytics event.
		ShareSDK.initSDK(this);
		
		String imagePath = this.iconDir + "icon_logo.png";
		MobclickAgent.onEvent(actvity, "grzx_yqpysbd");// 统计友盟事件
		
		Platform platform = null;
		switch (v.getId())
		{
			case com.lorvatia.net.linlibang.app.R.id.wechat_moments_textview: /* 分享微信朋友圈 */
			{
				WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
				sp.setTitle(defaultTitle);
				sp.text = defaultText;
				sp.setUrl(defaultTitleUrl);
				sp.shareType = 4;
				sp.setImageData(BitmapFactory.decodeResource(getResources(), com.lorvatia.net.linlibang.app.R.drawable.img_logo));
				
				platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
				platform.setPlatformActionListener(this); // 设置分享事件回调
				
				platform.share(sp); // 执行分享
				// removeAccount is called right after the share call whenever isValid reports
				// true.
				if (platform.isValid())
				{
					platform.removeAccount();
				}
				break;
			}
			case com.lorvatia.net.linlibang.app.R.id.wechat_textview:
			{
				
				/* 分享微信好友 */
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(defaultTitle);
				sp.setText(defaultText);
				sp.setShareType(1);
				sp.setShareType(4);
				sp.setUrl(defaultTitleUrl);
				sp.setImageData(BitmapFactory.decodeResource(getResources(), com.lorvatia.net.linlibang.app.R.drawable.img_logo));
				platform = ShareSDK.getPlatform(this, Wechat.NAME);
				platform.setPlatformActionListener(this); // 设置分享事件回调
				// 执行分享
				platform.share(sp);
				if (platform.isValid())
				{
					platform.removeAccount();
				}
				break;
			}
			case com.lorvatia.net.linlibang.app.R.id.qq_textview:
			{
				
				/** 分享QQ好友 */
				QQ.ShareParams qpp = new QQ.ShareParams();
				qpp.title = defaultTitle;
				qpp.titleUrl = defaultTitleUrl;
				// Only the QQ branch uses the cached icon path; both WeChat branches pass a bitmap
				// decoded from the app's drawable instead.
				qpp.imagePath = imagePath;
				qpp.text = defaultText;
				
				Platform pf = ShareSDK.getPlatform(this, QQ.NAME);
				pf.setPlatformActionListener(this); // 设置分享事件回调
				pf.share(qpp); // 执行图文分享
				if (pf.isValid())
				{
					pf.removeAccount();
				}
				break;
			}
			
			case com.lorvatia.net.linlibang.app.R.id.sms_textview:
			{
				
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setType("text/plain");
				// This branch uses a plain ACTION_SEND intent rather than ShareSDK, so none of the
				// listener callbacks fire for it. The message text joins the fixed invitation with
				// inviteInfo's code.
				intent.putExtra(Intent.EXTRA_TEXT, defaultMsgTitle + "邀请码：" + inviteInfo.getCode()); // 要发送的消息
				startActivity(intent);
				break;
			}
		}
	}
	
	@Override
	public void onCancel(Platform platform, int action)
	{
		Message msg = new Message();
		// arg1 tells handleMessage the outcome: 3 for cancel, 1 for complete and 2 for error. arg2
		// carries the action and obj the platform.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res)
	{
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	

	@Override
	public void onError(Platform platform, int action, Throwable t)
	{
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		// Cancel messages (arg1 3) match no case and show nothing. On success, SinaWeibo, Wechat
		// and WechatMoments show nothing either, so only other platforms such as QQ get the
		// success toast. Every error shows the same toast whatever the platform.
		Platform platform = (Platform) msg.obj;
		String text = "";
		
		switch (msg.arg1)
		{
			
			case 1:
			{ // 成功

				if (platform.getName().equals(SinaWeibo.NAME))
				{

				}
				else if (platform.getName().equals(Wechat.NAME))
				{

				}
				else if (platform.getName().equals(WechatMoments.NAME))
				{

				}
				else
				{
					text = "分享成功";
					// 显示提示文字
					
					AppContext.showToast(text);
				}
				
				break;
			}
			case 2:
			{
				// 失败
				
				text = "分享失败，请先安装相应的安卓应用";
				// 显示提示文字
				AppContext.showToast(text);
				break;
			}
		}
		
		// Returning false reports the message as not handled here.
		return false;
	}

	/** The user's invite code: shown, and the share buttons appear. */
	static class InviteCodeRequestCallBack extends CRequestCallBack {
		InviteCodeRequestCallBack(UserInviteFriend a) {
			// Result.parse only decides success. The code itself is read separately from the
			// "data" object of the raw JSON using Result's Gson, and the share row appears only
			// after inviteInfo is set.
			super(a, (result, msg) -> {
				Result res = Result.parse(result);
				if (!res.isOK()) {
					AppContext.showToast(res.msg);
					return;
				}
				a.inviteInfo = Result.gson.fromJson(JsonParser.parseString(result).getAsJsonObject().get("data"), UserInviteInfo.class);
				a.inviteCodeText.setText(a.inviteInfo.getCode());
				a.shareLayout.setVisibility(View.VISIBLE);
			}, null);
		}
	}
}
