/*
 * Shows a bottom share sheet whose grid of share targets either comes from a comma-separated
 * channel list or falls back to a fixed set of five, then hands the chosen target to ShareSDK. The
 * expected call order is constructor, then config() to create the adapter and an empty item list,
 * then setChannel() to fill and refresh it, then the optional content setters, then showing the
 * dialog. A grid tap picks the target by the item's display name, builds Platform.ShareParams from
 * the shared title, content, SMS text, click URL and image URL fields in shareTo, and dismisses
 * the dialog. ShareSDK reports back through the PlatformActionListener methods, which post toast
 * codes to ShareHandler and either forward to an external listener or send a statistics call
 * themselves.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.view.dialog.BaseDialog;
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
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.MyGridView;
import com.mob.MobSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享
 */
public class ShareDialog extends BaseDialog implements PlatformActionListener
{
    /**
     * Must be an Activity, because init casts it to build the ShareHandler; any other Context
     * makes the constructor throw ClassCastException.
     */
    public Context                                                                       context;
    
    public MyGridView                                                                    gridView;
    
    /**
     * Stays null until config() runs, so setChannel before config fails on notifyDataSetChanged.
     */
    public ShareItemAdapter                                                              adapter;
    
    /**
     * Replaced by a fresh list in config(); the adapter and the click handler both read this same
     * list, so its order is the grid's order.
     */
    public ArrayList<BaseItem>                                                           items          =
                                                                                                            new ArrayList<BaseItem>();
                                                                                                            
    /**
     * When set, it receives every share callback in place of this dialog's own statistics call;
     * the toasts are still posted.
     */
    public PlatformActionListener                                                        shareActionListener;
    
    /**
     * Each of these content fields starts at its default and is reset to that default by its
     * setter when given an empty string.
     */
    public String                                                                        shareClickUrl = defaultShareUrl; // 分享点击路径地址
                                                                                                            
    public String                                                                        shareContent = defaultShareContent; // 分享内容（新浪微博会附加分享点击地址）
                                                                                                            
    /**
     * Used only for the SMS target, in place of shareContent.
     */
    public String                                                                        shareSms = defaultShareContent; // 短信内容
                                                                                                            
    public String                                                                        shareTitle = appName;  // 分享内容标题，短信不显示标题
                                                                                                            
    /**
     * Created in init on the constructing thread, so callback toasts run on that thread's looper.
     */
    public ShareHandler                                                                  handler;
    
    public String                                                                        shareImageUrl = defaultImageUrl; // 分享图标URL
                                                                                                            
    public static final String                                                           appName        =
                                                                                                            "邻里邦";
                                                                                                            
    public static final String                                                           defaultShareContent =
                                                                                                            "亲，我正在用邻里邦，可查看周边商家、快速交物业费、加入附近圈子、赚邦豆抵现金噢。在应用市场/APP STORE搜索下载【邻里邦】";
                                                                                                            
    public static final String                                                           defaultImageUrl =
                                                                                                            URLs.LOGO_URL;
                                                                                                            
    public static final String                                                           defaultShareUrl =
                                                                                                            URLs.SHARE_URL;
                                                                                                            
    /**
     * Passed unchanged to every CommonApi.shareStatistics call together with shareAddition.
     */
    public String                                                                        shareModule;  // 模块code
                                                                                                            
    public String                                                                        shareAddition;   // 分享备注
                                                                                                            
    public ShareDialog(Context context)
    {
        super(context);
        init(context);
    }
    
    public ShareDialog(Context context, int theme)
    {
        super(context, theme);
        init(context);
    }
    
    /**
     * Shared setup for both constructors: swaps BaseDialog's body for the share layout and hides
     * the title, the normal content and the buttons, so only the grid and the close text remain
     * visible.
     */
    private void init(Context context)
    {
        this.context = context;
        // The cast here is why the context must be an Activity.
        handler = new ShareHandler((Activity) this.context);
        
        // Clears whatever BaseDialog put in this container before the share layout is added.
        mContentOtherView.removeAllViews();
        // 自定义body
        View contentView = View.inflate(this.context, R.layout.dialog_share, null);
        gridView = (MyGridView) contentView.findViewById(R.id.gridview);
        // 文字点击事件
        TextView btnClose = (TextView) contentView.findViewById(R.id.tv_close);
        // The close text dismisses the dialog without sharing anything and without any statistics
        // call.
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dismissWithAnimation();
            }
        });
        // The grid is found from contentView before it is attached, so the listener can be set
        // before addView.
        initItemClick();
        mContentOtherView.addView(contentView);
        
        // Cancel and confirm texts are set even though showButton(false) hides the buttons right
        // after.
        this.showTitleView(false);
        this.setCancelText("取消");
        this.setConfirmText("确定");
        this.showContentNarmolView(false);
        this.showButton(false);
        this.showContentOtherView(true);
    }
    
    /**
     * 设置GridView的item点击事件
     */
    private void initItemClick()
    {
        // The target is matched by the item's display name, so a name in items that matches no
        // branch only dismisses the dialog.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // ShareSDK is initialised on every tap, right before any platform is fetched in
                // shareTo.
                MobSDK.init(context);
                // With an empty list nothing is shared, but the dialog is still dismissed below.
                if (items != null && items.size() > 0)
                {
                    // The position indexes items directly, so items must match what the adapter
                    // shows.
                    BaseItem item = items.get(position);
                    if (Check.compareString(item.name, "新浪微博"))
                    {
                        
                        // 新浪微博分享
                        Platform.ShareParams sinaWeiboShareParams = new Platform.ShareParams();
                        shareTo(sinaWeiboShareParams, SinaWeibo.NAME);
                    }
                    else if (Check.compareString(item.name, "微信好友"))
                    {
                        // 微信好友分享
                        if (!Func.isWXAppInstalledAndSupported(context))
                            BaseApplication.showToast("未安装微信客户端");
                        else
                        {
                            // The two WeChat targets are the only ones sent as SHARE_WEBPAGE, and
                            // only after the install check passes; otherwise a toast is shown and
                            // nothing is shared or counted.
                            Platform.ShareParams weChatShareParams = new Platform.ShareParams();
                            weChatShareParams.setShareType(Platform.SHARE_WEBPAGE);
                            shareTo(weChatShareParams, Wechat.NAME);
                        }
                    }
                    else if (Check.compareString(item.name, "微信朋友圈"))
                    {// 微信朋友圈分享
                        if (!Func.isWXAppInstalledAndSupported(context))
                            BaseApplication.showToast("未安装微信客户端");
                        else
                        {
                            Platform.ShareParams weChatMomentsShareParams =
                                new Platform.ShareParams();
                            weChatMomentsShareParams.setShareType(Platform.SHARE_WEBPAGE);
                            shareTo(weChatMomentsShareParams, WechatMoments.NAME);
                        }
                    }
                    else if (Check.compareString(item.name, "QQ"))
                    {
                        // QQ点击
                        Platform.ShareParams qqShareParams = new Platform.ShareParams();
                        shareTo(qqShareParams, QQ.NAME);
                    }
                    else if (Check.compareString(item.name, "短信"))
                    {
                        // 短信分享
                        Platform.ShareParams smsShareParams = new Platform.ShareParams();
                        shareTo(smsShareParams, ShortMessage.NAME);
                    }
                }
                
                // Runs after every tap, whether a share started, the WeChat check failed, or
                // nothing matched.
                dismissWithAnimation();
            }
        });
    }
    
    /**
     * 初始化配置数据
     */
    public ShareDialog config()
    {
        // Builds a new adapter and an empty list; calling config again discards the channels added
        // before.
        adapter = new ShareItemAdapter(context);
        items = new ArrayList<BaseItem>();
        adapter.setDatas(items);
        gridView.setAdapter(adapter);
        return this;
    }
    
    /**
     * 添加渠道
     * 
     * @param channel 渠道
     */
    public ShareDialog setChannel(String channel)
    {
        // An empty channel string selects the five default targets; any other string adds only the
        // channels it names. Calling this twice appends a second set to the list.
        if (!Check.isEmpty(channel))
        {
            addChannels(channel);
        }
        else
        {
            addDefaultItems();
        }
        // Required so the grid shows the items just added to the list the adapter already holds.
        adapter.notifyDataSetChanged();
        return this;
    }
    
    /**
     * 设置分享模块code
     * 
     * @param shareModuleType
     * @return
     */
    public ShareDialog setShareModule(String shareModuleType)
    {
        shareModule = shareModuleType;
        return this;
    }
    
    /**
     * 设置分享备注（区分对应模块）
     * 
     * @param shareDesc
     * @return
     */
    public ShareDialog setShareAddition(String shareDesc)
    {
        shareAddition = shareDesc;
        return this;
    }
    
    /**
     * 设置分享点击地址
     */
    public ShareDialog setShareClickURL(String shareClickURL)
    {
        // All the content setters return this so they can be chained after
        // config().setChannel(...).
        if (!Check.isEmpty(shareClickURL))
            this.shareClickUrl = shareClickURL;
        else
            this.shareClickUrl = defaultShareUrl;
        return this;
    }
    
    /**
     * 设置分享内容
     */
    public ShareDialog setShareContent(String shareContent)
    {
        if (!Check.isEmpty(shareContent))
            this.shareContent = shareContent;
        else
            this.shareContent = defaultShareContent;
        return this;
    }
    
    /**
     * 设置分享短信内容
     */
    public ShareDialog setShareSms(String shareSms)
    {
        if (!Check.isEmpty(shareSms))
            this.shareSms = shareSms;
        else
            this.shareSms = defaultShareContent;
        return this;
    }
    
    /**
     * 设置分享标题
     */
    public ShareDialog setShareTitle(String shareTitle)
    {
        if (!Check.isEmpty(shareTitle))
            this.shareTitle = shareTitle;
        else
            this.shareTitle = appName;
        return this;
    }
    
    /**
     * 设置分享图标URL
     */
    public ShareDialog setShareImageURL(String shareImageURL)
    {
        if (!Check.isEmpty(shareImageURL))
            this.shareImageUrl = shareImageURL;
        else
            this.shareImageUrl = defaultImageUrl;
        return this;
    }
    
    /**
     * 设置短信为不显示
     * 
     * @param isNoMsg
     * @return
     */
    public ShareDialog setShareNoMsg(boolean isNoMsg)
    {
        // Removes every SMS entry, looping from the end so a removal never shifts an index not yet
        // visited. The adapter is not refreshed here, so the grid picks this up on its next
        // refresh.
        if (isNoMsg)
            if (!Check.isEmpty(items))
                for (int i = items.size() - 1; i >= 0; i--)
                    if (Check.compareString(items.get(i).name, "短信"))
                        items.remove(i);
        return this;
    }
    
    /**
     * Will be called when the authorization has been cancelled.
     * 
     * @param platform the platform fo action.
     * @param action refer to {@link Platform#ACTION_AUTHORIZING},
     *            {@link Platform#ACTION_GETTING_FRIEND_LIST},
     *            {@link Platform#ACTION_USER_INFOR},
     *            {@link Platform#ACTION_SHARE}
     */
    
    @Override
    public void onCancel(Platform platform, int action)
    {
        // Code 3 makes ShareHandler show the cancel toast. The statistics status "4" marks a
        // cancel, next to "1" completion, "2" error and "3" start in shareTo.
        handler.sendEmptyMessage(3);
        
        // When an external listener is set, it is responsible for its own statistics, because this
        // call is skipped.
        if (shareActionListener != null)
            shareActionListener.onCancel(platform, action);
        else
            CommonApi.shareStatistics(shareModule, shareAddition, platform.getName(), "4", null);
    }
    
    /**
     * Will be called when the authorization is successful.
     * 
     * @param platform the platform fo action.
     * @param action refer to {@link Platform#ACTION_AUTHORIZING},
     *            {@link Platform#ACTION_GETTING_FRIEND_LIST},
     *            {@link Platform#ACTION_USER_INFOR},
     *            {@link Platform#ACTION_SHARE}
     * @param res returned data with HashMap object when you are in getting user
     *            info action or getting friend list action.
     */
    
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res)
    {
        // Code 1 makes ShareHandler show the success toast.
        handler.sendEmptyMessage(1);
        if (shareActionListener != null)
            shareActionListener.onComplete(platform, action, res);
        else
            CommonApi.shareStatistics(shareModule, shareAddition, platform.getName(), "1", null);
        BaseApplication.showToast("分享成功");
    }
    
    /**
     * Will be called when something wrong happened.
     * 
     * @param platform the platform fo action.
     * @param action refer to {@link Platform#ACTION_AUTHORIZING},
     *            {@link Platform#ACTION_GETTING_FRIEND_LIST},
     *            {@link Platform#ACTION_USER_INFOR},
     *            {@link Platform#ACTION_SHARE}
     * @param t the error object.
     */
    
    @Override
    public void onError(Platform platform, int action, Throwable t)
    {
        // The error text travels as msg.obj so ShareHandler can log it before showing the failure
        // toast; a null message is skipped in the log.
        t.printStackTrace();
        Message msg = new Message();
        msg.what = 2;
        msg.obj = t.getMessage();
        handler.sendMessage(msg);
        
        if (shareActionListener != null)
        {
            shareActionListener.onError(platform, action, t);
        }
        else
            CommonApi.shareStatistics(shareModule, shareAddition, platform.getName(), "2", null);
    }
    
    /**
     * Must be set before a share starts, because the callbacks read it when ShareSDK calls back.
     */
    public void setShareActionListener(PlatformActionListener shareActionListener)
    {
        this.shareActionListener = shareActionListener;
    }
    
    /**
     * 默认渠道
     */
    private void addDefaultItems()
    {
        // The ids 1 to 5 follow the order these items are built in, but the insert order below
        // puts Weibo third and QQ fourth.
        BaseItem wx = new BaseItem();
        wx.id = "1";
        wx.resId = R.mipmap.pop_share_btn_wx;
        wx.name = "微信好友";
        
        BaseItem pyq = new BaseItem();
        pyq.id = "2";
        pyq.resId = R.mipmap.pop_share_btn_pyq;
        pyq.name = "微信朋友圈";
        
        BaseItem qq = new BaseItem();
        qq.id = "3";
        qq.resId = R.mipmap.pop_share_btn_qq;
        qq.name = "QQ";
        
        BaseItem wb = new BaseItem();
        wb.id = "4";
        wb.resId = R.mipmap.pop_share_btn_wb;
        wb.name = "新浪微博";
        
        BaseItem sms = new BaseItem();
        sms.id = "5";
        sms.resId = R.mipmap.pop_share_btn_dx;
        sms.name = "短信";
        
        // Indexed inserts place the defaults ahead of anything already in items; after config()
        // the list is empty, so they simply become entries 0 to 4.
        items.add(0, wx);
        items.add(1, pyq);
        items.add(2, wb);
        items.add(3, qq);
        items.add(4, sms);
        
        Logger.e("所有渠道：" + items.toString());
    }
    
    private void addChannels(String channel)
    {
        // Tokens are matched exactly, with no trimming, so "QQ, SMS" adds QQ but drops " SMS".
        // Unknown tokens keep type -1 and add nothing, and repeated tokens add repeated items. For
        // example, "SMS,QQ,Foo" yields SMS then QQ, in that order.
        String[] channels = channel.split(",");
        for (String str : channels)
        {
            int type = -1;
            // The first switch maps channel keys to a type number and the second builds the item.
            // Only the SMS item gets an id here.
            switch (str)
            {
                case "WechatSession":
                    type = 0;
                    break;
                case "WechatTimeline":
                    type = 1;
                    break;
                case "SinaWeibo":
                    type = 2;
                    break;
                case "QQ":
                    type = 3;
                    break;
                case "SMS":
                    type = 4;
                    break;
            }
            switch (type)
            {
                case 0:
                    BaseItem wx = new BaseItem();
                    wx.resId = R.mipmap.pop_share_btn_wx;
                    wx.name = "微信好友";
                    items.add(wx);
                    break;
                case 1:
                    BaseItem pyq = new BaseItem();
                    pyq.resId = R.mipmap.pop_share_btn_pyq;
                    pyq.name = "微信朋友圈";
                    items.add(pyq);
                    break;
                case 2:
                    BaseItem wb = new BaseItem();
                    wb.resId = R.mipmap.pop_share_btn_wb;
                    wb.name = "新浪微博";
                    items.add(wb);
                    break;
                case 3:
                    BaseItem qq = new BaseItem();
                    qq.resId = R.mipmap.pop_share_btn_qq;
                    qq.name = "QQ";
                    items.add(qq);
                    break;
                case 4:
                    BaseItem sms = new BaseItem();
                    sms.id = "5";
                    sms.resId = R.mipmap.pop_share_btn_dx;
                    sms.name = "短信";
                    items.add(sms);
                    break;
            }
        }
        Logger.e("特定渠道：" + items.toString());
    }
    
    /**
     * 分享方法
     * 
     * @param shareParams
     * @param shareName
     */
    private void shareTo(Platform.ShareParams shareParams, String shareName)
    {
        // The start statistic, status "3", is sent before the platform is fetched, so it is
        // recorded even if the share never reaches a callback.
        CommonApi.shareStatistics(shareModule, shareAddition, shareName, "3", null);
        Platform shareTo = ShareSDK.getPlatform(shareName);
        shareParams.setTitle(shareTitle);
        // QQ takes the click URL as its title link; every other target gets it as the plain URL.
        if (Check.compareString(shareName, QQ.NAME))
        {
            shareParams.setTitleUrl(shareClickUrl);
        }
        else
        {
            shareParams.setUrl(shareClickUrl);
        }
        // SMS gets only the SMS text. It gets no image and no listener, so this dialog's callbacks
        // are not attached for an SMS share.
        if (Check.compareString(shareName, ShortMessage.NAME))
        {
            shareParams.setText(shareSms);
        }
        else
        {
            String text = shareContent;
            if (Check.compareString(shareName, SinaWeibo.NAME))
                text += shareClickUrl;
            shareParams.setText(text);
            shareParams.setImageUrl(this.shareImageUrl);
            // Registers this dialog for the callbacks, which drive the toasts and the completion,
            // error and cancel statistics.
            shareTo.setPlatformActionListener(this);
        }
        shareTo.share(shareParams);
    }
    
    /**
     * Binds each BaseItem to R.layout.dialog_share_item, showing its name and its icon resource.
     */
    public class ShareItemAdapter extends BaseViewAdapter<BaseItem>
    {
        public ShareItemAdapter(Context context)
        {
            super(context, R.layout.dialog_share_item);
        }
        
        /**
         * 填充GridView数据
         */
        
        @Override
        public void fillData(ViewHolderHelper holder, int position, BaseItem model)
        {
            final ImageView picImage = holder.getView(R.id.iv_icon);
            TextView textName = holder.getView(R.id.tv_name);
            textName.setText(model.name);
            picImage.setImageResource(model.resId);
        }
        
    }
    
    /**
     * Static, with a weak reference to the Activity, so queued messages do not keep a closed
     * Activity alive.
     */
    public static class ShareHandler extends Handler
    {
        public WeakReference<Activity> activityRef;
        
        public ShareHandler(Activity activity)
        {
            activityRef = new WeakReference<Activity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            // If the Activity has been collected, the message is dropped and no toast is shown.
            final Activity activity = activityRef.get();
            if (activity != null)
            {
                // The codes are 1 for success, 2 for failure and 3 for cancel, matching the
                // sendEmptyMessage and sendMessage calls in the listener methods. Any other code
                // is ignored.
                switch (msg.what)
                {
                    case 1:
                        BaseApplication.showToast("分享成功");
                        break;
                    case 2:
                        if (msg.obj != null)
                            Logger.e("分享失败" + msg.obj.toString());
                        BaseApplication.showToast("分享失败");
                        break;
                    case 3:
                        BaseApplication.showToast("取消分享");
                        break;
                }
            }
        }
    }
}
