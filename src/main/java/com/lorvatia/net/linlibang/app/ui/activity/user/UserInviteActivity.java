/*
 * Lets the user share an invitation through WeChat, Moments, QQ, SMS or Weibo. On start it builds
 * a fixed list of share targets and requests the user's invite code. The code's response reveals
 * the page, shows the code, and replaces the default share message, SMS text and link. Each invite
 * handler picks an entry from shareItems by index, and shareToPlatform maps that entry's name to a
 * ShareSDK platform. doShare fills the platform-specific parameters and registers this activity as
 * the listener. The listener turns outcomes into message codes for ShareHandler, which shows a
 * toast.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClipboardUtil;
import cn.draberex.baseblock.model.BaseItem;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.model.UserInviteInfo;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.mob.MobSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户邀请
 */
public class UserInviteActivity extends AppBaseActivity implements PlatformActionListener {
    public TopBarView topBarView;
    public LinearLayout llayoutRoot;

    public TextView txtEstateHint;
    public TextView txtYqm;
    public TextView txtWxFriendGroup;
    public TextView txtWxFriend;
    public TextView txtQq;
    public TextView txtMsg;

    /**
     * Default link, replaced by the server's URL once the invite info arrives.
     */
    public String shareUrl = URLs.SHARE_URL;
    /**
     * Static, so the text replaced in onSuccessCallBack is shared by every instance and stays
     * after the activity closes.
     */
    public static String message = "邻里邦";
    public static String sms = "邻里邦";
    public String shareTitle = "邻里邦";
    public String logoUrl = URLs.LOGO_URL;

    public ArrayList<BaseItem> shareItems = new ArrayList<>();

    // 邀请信息
    public UserInviteInfo inviteInfo;
    /**
     * Created in onViewReady, so the share callbacks that post to it rely on that method having
     * already run.
     */
    public ShareHandler shareHandler;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_invite;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar);
        llayoutRoot = (LinearLayout) findViewById(R.id.llayout_root);
        txtEstateHint = (TextView) findViewById(R.id.txt_estate_hint);
        txtYqm = (TextView) findViewById(R.id.txt_yqm);   // 邀请码
        txtWxFriendGroup = (TextView) findViewById(R.id.txt_wx_friend_group);
        txtWxFriend = (TextView) findViewById(R.id.txt_wx_friend);
        txtQq = (TextView) findViewById(R.id.txt_qq);
        txtMsg = (TextView) findViewById(R.id.txt_msg);
    }

    /**
     * 微信朋友圈邀请
     */
    public void wechatGroupInvite(View view) {
        // Index 1 of shareItems is the Moments entry; shareToPlatform dispatches on that entry's
        // name, not on the index value.
        shareToPlatform(1);
    }

    /**
     * 微信好友邀请
     */
    public void wechatFriendInvite(View view) {
        shareToPlatform(0);
    }

    /**
     * QQ邀请
     */
    public void qqInvite(View view) {
        shareToPlatform(2);
    }

    /**
     * 短信邀请
     */
    public void msgInvite(View view) {
        // Index 3 is the SMS entry because initLoading inserts item4 at that position.
        shareToPlatform(3);
    }

    /**
     * 新浪微博邀请
     */
    public void weiboInvite(View view) {
        shareToPlatform(4);
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        inviteInfo = (UserInviteInfo) obj;

        llayoutRoot.setVisibility(View.VISIBLE);

        // The displayed text wraps the code in the two string resources, and long-pressing copies
        // this whole text, not just the code.
        txtYqm.setText(getResources().getString(R.string.user_invite_str_left) + inviteInfo.getCode()
                + getResources().getString(R.string.user_invite_str_right));

        txtYqm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copyString(activity, txtYqm.getText().toString() + "");
                // Returning false leaves the long click unconsumed, so other handling still runs.
                return false;
            }
        });

        message = inviteInfo.getMessage();
        sms = inviteInfo.getSms();
        shareUrl = inviteInfo.getUrl();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // 初始化
        shareHandler = new ShareHandler(activity);
        topBarView.config("邀请朋友");
        // Kept invisible, but still taking up space, until onSuccessCallBack makes it visible.
        llayoutRoot.setVisibility(View.INVISIBLE);

        // 初始化加载
        initLoading();
        // This is the activity's only request, which is why onSuccessCallBack casts without
        // checking the URL.
        CommonApi.getInviteCode(ac.getUserId_2(), resultCallback(URLs.APP_GETINVITECODE, false));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Codes sent to ShareHandler: 1 success, 2 failure, 3 cancel.
        shareHandler.sendEmptyMessage(3);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        shareHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 2;
        // The error text rides in obj, but the handler only reads what.
        msg.obj = throwable.getMessage();
        shareHandler.sendMessage(msg);
    }

    private void initLoading() {
        shareItems = new ArrayList<>();
        BaseItem item0 = new BaseItem();
        item0.id = "1";
        item0.icon = "res:///" + R.mipmap.share_wx_friend;
        item0.name = "微信好友";

        BaseItem item1 = new BaseItem();
        item1.id = "2";
        item1.icon = "res:///" + R.mipmap.share_wx_friend_group;
        item1.name = "微信朋友圈";

        BaseItem item2 = new BaseItem();
        item2.id = "3";
        item2.icon = "res:///" + R.mipmap.share_qq;
        item2.name = "QQ";

        BaseItem item3 = new BaseItem();
        item3.id = "4";
        item3.icon = "res:///" + R.mipmap.share_wb;
        item3.name = "新浪微博";

        BaseItem item4 = new BaseItem();
        item4.id = "5";
        item4.icon = "res:///" + R.mipmap.share_sms;
        item4.name = "短信";

        // List index, not the id field, is what the handlers use. Index 3 holds SMS (id "5") and
        // index 4 holds Weibo (id "4"), so the order of these adds must match the five invite
        // methods.
        shareItems.add(0, item0);
        shareItems.add(1, item1);
        shareItems.add(2, item2);
        shareItems.add(3, item4);
        shareItems.add(4, item3);
    }

    private void shareToPlatform(int i) {
        // Initialises the share SDK on every tap, before any platform lookup.
        MobSDK.init(activity);
        BaseItem item = shareItems.get(i);
        // Matching is on the display name, so renaming an entry in initLoading silently turns its
        // button into a no-op.
        if ("新浪微博".equals(item.name)) {
            Platform.ShareParams sp = new Platform.ShareParams();
            doShare(sp, SinaWeibo.NAME);
        } else if ("微信好友".equals(item.name)) {
            // Both WeChat targets stop with a toast when the client check fails, and no share is
            // attempted.
            if (!Func.isWXAppInstalledAndSupported(activity)) {
                BaseApplication.showToast("未安装微信客户端");
            } else {
                Platform.ShareParams sp = new Platform.ShareParams();
                // Only the two WeChat targets set a webpage share type; the other platforms use
                // default params.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                doShare(sp, Wechat.NAME);
            }
        } else if ("微信朋友圈".equals(item.name)) {
            if (!Func.isWXAppInstalledAndSupported(activity)) {
                BaseApplication.showToast("未安装微信客户端");
            } else {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                doShare(sp, WechatMoments.NAME);
            }
        } else if ("QQ".equals(item.name)) {
            Platform.ShareParams sp = new Platform.ShareParams();
            doShare(sp, QQ.NAME);
        } else if ("短信".equals(item.name)) {
            Platform.ShareParams sp = new Platform.ShareParams();
            doShare(sp, ShortMessage.NAME);
        }
    }

    /**
     * 分享到指定平台
     *
     * @param sp   分享参数
     * @param name 平台名称
     */
    private void doShare(Platform.ShareParams sp, String name) {
        Platform platform = ShareSDK.getPlatform(name);
        // Moments gets the server message as its title, and every other platform gets the fixed
        // shareTitle.
        if (Check.compareString(name, WechatMoments.NAME)) {
            sp.setTitle(message);
        } else {
            sp.setTitle(shareTitle);
        }
        // QQ takes its link through setTitleUrl, and all others through setUrl.
        if (Check.compareString(name, QQ.NAME)) {
            sp.setTitleUrl(shareUrl);
        } else {
            sp.setUrl(shareUrl);
        }
        // SMS carries only the sms text, with no image, and skips the listener, so an SMS share
        // never triggers a toast.
        if (Check.compareString(name, ShortMessage.NAME)) {
            sp.setText(sms);
        } else {
            if (Check.compareString(name, SinaWeibo.NAME)) {
                // Weibo has the link joined directly to the message with no separator; for
                // example, message "M" and URL "U" give "MU".
                sp.setText(message + shareUrl);
            } else {
                sp.setText(message);
            }
            if (Check.compareString(name, WechatMoments.NAME)) {
                // Moments receives a bitmap decoded from a local resource, while the remaining
                // non-SMS platforms get the logo URL.
                sp.setImageData(BitmapFactory.decodeResource(getResources(),R.mipmap.logo1));
            } else {
                sp.setImageUrl(logoUrl);
            }
            platform.setPlatformActionListener(this);
        }
        // 执行分享
        platform.share(sp);
    }

    /**
     * Holds the activity weakly and shows a toast only while the activity is still reachable;
     * codes other than 1, 2 and 3 are ignored.
     */
    public class ShareHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public ShareHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 1:
                        // 成功
                        BaseApplication.showToast("分享成功");
                        break;
                    case 2:
                        // 失败
                        BaseApplication.showToast("分享失败");
                        break;
                    case 3:
                        // 取消
                        BaseApplication.showToast("取消分享");
                        break;
                }
            }
        }
    }
}
