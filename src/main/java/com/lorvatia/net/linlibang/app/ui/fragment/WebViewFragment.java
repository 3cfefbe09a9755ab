package com.lorvatia.net.linlibang.app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.image.BitMapUtil;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.view.dialog.BasePicDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import cn.draberex.baseblock.webviewbridge.InjectedChromeClient;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.DES;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.common.HostJsScope;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.WebViewEvent;
import com.lorvatia.net.linlibang.app.model.H5InfoBean;
import com.lorvatia.net.linlibang.app.model.LinlibangPay;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.PaymentResultActivity;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.dialog.LongClickToSaveImgDialog;
import com.lorvatia.net.linlibang.app.ui.popupWindow.MoreMenuPopupWindow;
import com.lorvatia.net.linlibang.app.ui.view.GoodsRotationView;
import com.lorvatia.net.linlibang.app.util.WebViewCacheManager;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebIconDatabase;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.AndPermission;
import com.evvarel.utilslibrary.utils.CacheUtils;
import com.evvarel.utilslibrary.utils.ConvertUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the pay-flow listener: handlePayInfo passes it to the payment dialogs, so
 * the success, fail, cancel and dismiss callbacks below each end in a JavaScript call into the
 * current page.
 */
public class WebViewFragment extends AppBaseFragment implements PayCallBack, WeiXinPayCallBack, PayListDialog.OnDismissPayDialog {

    /**
     * Argument keys read by initArguments; "title", "url", "raidersId" and "module" are read with
     * literal keys instead.
     */
    public static final String IS_NEED_TITLE = "is_need_title";
    public static final String KEY_ORDER_SN = "order_sn";
    public static final String KEY_PAYMENT_MODULE = "payment_module";
    public static final String KEY_NEED_LOADING_STATUS = "need_loading_status";
    public LinlibangPay payInfo;
    /**
     * Module code sent with goods and pay calls; it comes from the arguments and is overwritten
     * with "11" for raiders pages and goods taps, and with "13" for prepay links.
     */
    public String module;
    /**
     * Returned by ShowHelper.showPayListDialog and unregistered in onDestroyView; it stays null
     * when no pay list dialog was shown, which is why that unregister is guarded.
     */
    public WeiXinPayReceiver weiXinPayReceiver;
    public InputMethodManager inputMethodManager;
    public WebView webView;
    public ContentLoadingProgressBar progressBar;
    public GoodsRotationView goodsRotationView;

    /**
     * Defaults to false, so the top bar stays hidden unless the caller passes IS_NEED_TITLE as
     * true.
     */
    public boolean needTitle = false;
    /**
     * Both default to empty strings and are only forwarded to PaymentResultActivity when a payment
     * result page is detected.
     */
    public String orderSn = "";
    public String paymentModule = "";

    /**
     * When true, the multi-state view starts in its loading state and is switched to content once
     * the page reports 100% progress.
     */
    public boolean needLoadingStatus = false;


    @Override
    public void assignViews(View view) {
        // topBarView and multiStateView are inherited fields; they must be bound here before
        // initTopBar and the chrome client use them.
        super.assignViews(view);
        topBarView = view.findViewById(R.id.topBarView);
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progress);
        goodsRotationView = view.findViewById(R.id.goodsview);

        multiStateView = view.findViewById(R.id.multiStateView);
    }

    @Override
    public void closeLoadingDialog() {
        super.closeLoadingDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The order matters: registering first lets onWebViewEvent receive refresh events,
        // initArguments fills url and title, initTopBar reads title, and initWebView installs the
        // clients and JS interface before loadUrl so the first page already goes through them.
        eventBus.register(this);
        initArguments();
        initTopBar();
        initWebView();
        webView.loadUrl(url);
    }

    public String title;
    public String url;
    /**
     * A non-empty value marks a raiders page: initArguments then requests its goods and records
     * checkUrl.
     */
    public String raidersId;
    // 攻略页地址, 用于判断是否显示商品栏
    public String checkUrl;

    // ------> start 选择图片相关   <------
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Set when the user picks gallery or camera, so that the chooser dialog's dismiss listener
     * leaves filePathCallback for onActivityResult; cleared there again. The WebView expects the
     * chooser callback to be answered, so each path below passes a Uri array or null and then
     * drops the reference.
     */
    public boolean waitingForImage;
    /**
     * Random five-digit id naming the camera output file; openCamera sets it and onActivityResult
     * case 1 rebuilds the same file name from it, so it must not change between those two calls.
     */
    public int imageTempId;

    //获取读写外部存储空间权限 使用AndPermission进行统一获取
    public void getPermissions() {
        // Storage, microphone and camera are requested together, plus media location on Android 10
        // and later. Only the granted callback reaches openCamera; denial answers the pending
        // chooser with null and shows a toast.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.CAMERA);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        }

        AndPermission.with(this).runtime().permission(permissions.toArray(new String[0])).onGranted(permissions1 -> {
            openCamera();
        }).onDenied(permissions12 -> {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            BaseApplication.showToast(getString(R.string.request_permission_message));
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the gallery pick started in showPicChooser and 1 is the camera capture
        // started in openCamera; both clear waitingForImage and hand the decoded bitmap to
        // saveBitmapAndReturn.
        switch (requestCode) {
            case 0:
                waitingForImage = false;
                // A null Intent means the pick returned nothing, for example after the user backed
                // out, so the chooser is answered with null if one is still pending.
                if (data != null) {
                    String imgPath = BitMapUtil.getRealFilePath(context, data.getData());
                    Bitmap bitmap = BitMapUtil.getimage(imgPath);
                    if (bitmap == null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                        return;
                    }
                    saveBitmapAndReturn(bitmap, true);
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                break;
            case 1:
                waitingForImage = false;
                // The camera writes to the file given as EXTRA_OUTPUT instead of returning data,
                // so the path is rebuilt from imageTempId; e.g. id 55000 reads imageTemp_55000.jpg
                // from the external storage root. When getimage yields null, the chooser receives
                // null.
                String fileName = "imageTemp_" + imageTempId + ".jpg";
                Bitmap bitmap = BitMapUtil.getimage(Environment.getExternalStorageDirectory() + "/" + fileName);
                if (bitmap == null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    return;
                }
                saveBitmapAndReturn(bitmap, true);
                break;
            default:
                break;
        }

        // Runs for every request code once the switch completes, though the early returns above
        // skip it. When a pay link has set payInfo with an order number, the result Intent goes to
        // handlePayCallback together with the current module.
        if (payInfo != null && !Check.isEmpty(payInfo.order_sn)) {
            //处理支付回调
            handlePayCallback(data, payInfo.order_sn, module, this);
        }
    }

    @Override
    public void onDestroyView() {

        // The goods view and WebView caches are cleared and the WebView stepped back before
        // destroy, since no call may be made on it afterwards; the pay receiver is unregistered
        // only if a pay list dialog created one.
        goodsRotationView.clearCache();
        // 清除网页访问留下的缓存
        webView.clearCache(true);

        webView.goBack();

        webView.destroy();
        if (weiXinPayReceiver != null) {
            activity.unregisterReceiver(weiXinPayReceiver);
        }
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onPayCancel(PayType payType) {
        // getMessageFromApp in the page receives a status code: '1' on success, '3' on failure and
        // '4' on both cancel and dismiss of the pay dialog.
        webView.loadUrl("javascript: getMessageFromApp('4')");
    }

    @Override
    public void onPayDismiss() {
        webView.loadUrl("javascript: getMessageFromApp('4')");
    }

    @Override
    public void onPayFail(PayType payType) {
        webView.loadUrl("javascript: getMessageFromApp('3')");
    }

    @Override
    public void onPaySuccess(PayType payType) {
        webView.loadUrl("javascript: getMessageFromApp('1')");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // On every return to the screen, the current URL is first checked for a payment-result
        // page, which may close the activity. After that, a URL carrying "web=refresh" is loaded
        // again so the page shows fresh data.
        checkPayResult();
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("web=refresh")) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        // Dispatches API results by the request key passed to resultCallback: the raiders goods
        // request from initArguments fills the goods bar, and the verification-page request from
        // refreshRightButton replaces the title and URL.
        if (Check.compareString(url,URLs.LINLITRAVEL_GETARTICLE_GOODS)){
            ArrayList<MallGoodsInfo> goodsList = (ArrayList<MallGoodsInfo>) result;
            showGoodsList(goodsList);
        }else if (Check.compareString(URLs.GET_H5_PAGE_URL, url)) {
            closeLoadingDialog();
            H5InfoBean h5InfoBean = (H5InfoBean) result;
            topBarView.config(h5InfoBean.getParams().getTitle());
            // the page the server hands on is this screen's site now: it is given the user fields
            this.url = h5InfoBean.getParams().getUrl();
            webView.loadUrl(this.url);
        }
    }

    @Override
    public void onWXPay(String msg) {
        // payInfo is expected to be set by handlePayInfo before the pay list dialog can trigger
        // this; the event carries its order number and the current module.
        new PayCallBackEvent(PayType.WXPAY, msg , payInfo.order_sn, module).payAction(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent event){
        // Any WebViewEvent with action "refresh" posted on the event bus reloads the page; other
        // actions are ignored.
        if (TextUtils.equals(event.getAction(), "refresh")){
            webView.reload();
        }
    }

    /**
     * 初始化参数
     */
    private void initArguments() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Arguments are read once at view creation; a missing bundle leaves every field at its
        // default, so url stays null.
        if (mBundle != null) {
            needTitle = mBundle.getBoolean(IS_NEED_TITLE);
            title = mBundle.getString("title");
            url = mBundle.getString("url");
            raidersId = mBundle.getString("raidersId");
            module  = mBundle.getString("module");

            orderSn = mBundle.getString(KEY_ORDER_SN, "");
            paymentModule = mBundle.getString(KEY_PAYMENT_MODULE, "");

            needLoadingStatus = mBundle.getBoolean(KEY_NEED_LOADING_STATUS, false);
        }

        // For a raiders page, the unmodified start URL is kept as checkUrl. The article's goods
        // are requested with module "11", and the answer arrives in onSuccessCallBack.
        if (!Check.isEmpty(raidersId)){
            checkUrl = url;
            module = "11";
            MallApi.getRadierCommodity("11",raidersId, resultCallback(URLs.LINLITRAVEL_GETARTICLE_GOODS, false));
        }
    }

    /**
     * 初始化顶部条
     */
    private void initTopBar() {
        // The default left button is hidden. A close icon that finishes the activity replaces it,
        // except on the page whose title matches the fixed mall title; that page gets the
        // more-menu on the right instead.
        topBarView.hideLeftBtn();
        if (!TextUtils.isEmpty(title)) {
            topBarView.config(title,  false);

            refreshRightButton();
        }

        if (TextUtils.equals(title, "邻里商城")) {
            initLoading();
        } else {
            topBarView.configLeftClose(R.mipmap.qj_gb_icon, v -> {
                requireActivity().finish();
            });
        }

        if (needTitle) {
            topBarView.setVisibility(View.VISIBLE);
        } else {
            topBarView.setVisibility(View.GONE);
        }

        if (needLoadingStatus) {
            // 3: 加载中状态
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Zoom works through gestures, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true); // 使缩放按钮可用
        webView.getSettings().setDisplayZoomControls(false);

        // Wide viewport plus overview mode fits pages laid out for a wider screen to the view
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Private app directories hold the geolocation database here and, further down, the icon
        // database.
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The application cache is only enabled when a cache directory exists. Its limit,
        // 1024L*1024*1024*64, equals 68,719,476,736 bytes (64 GiB); the L suffix keeps the product
        // in long arithmetic, since as an int it would overflow past 2^31 − 1.
        File cacheDir = CacheUtils.getCacheDir(requireContext());
        if (cacheDir != null) {
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setAppCacheMaxSize(1024L * 1024 * 1024 * 64);
            File file = new File(cacheDir, "webViewCache");
            if (!file.exists()) {
                file.mkdirs();
            }
            webView.getSettings().setAppCachePath(file.getAbsolutePath());
        }

        // -1: 默认缓存模式
        webView.getSettings().setCacheMode(-1);

        // File URLs may load, but scripts on file pages may not reach other files or other
        // origins; the universal-access setting is applied again before the client is set below.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // From Lollipop on, HTTPS pages may load some HTTP sub-resources in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Pages call the JsInteration methods through window.jsObj. Those calls run on a
        // background thread, which is why the methods that touch the WebView post to
        // runOnUiThread.
        webView.addJavascriptInterface(new JsInteration(), "jsObj");

        WebIconDatabase.getInstance().open(context.getDir("icons", Context.MODE_PRIVATE).getPath());
        // CustomChromeClient also injects HostJsScope under the name "LinlibangApp" through
        // InjectedChromeClient.
        webView.setWebChromeClient(new CustomChromeClient("LinlibangApp",HostJsScope.class));

        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new CustomWebViewClient());
        // Downloads never happen inside the WebView; after the user confirms, the URL is opened
        // with an ACTION_VIEW intent so another app handles the file.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> DialogHelper.showDialog1(
                context, "是否启用本地浏览器进行下载文件\n(请确认文件安全性!!!)",
                "取消", "前往下载", null, dialog -> {
                    //用默认浏览器去下载文件
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    dialog.dismissWithAnimation();
                }));

        // The back key steps through page history while there is any; returning false otherwise
        // lets the activity handle back.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                    webView.requestFocus();

                    return true;
                }
            }
            return false;
        });
        webView.setOnLongClickListener(v -> {
            // Long-pressing an image offers to save it, using the image URL from getExtra; other
            // hit types return false so the default long-press behaviour continues.
            WebView.HitTestResult result = webView.getHitTestResult();
            if (null == result) {
                return false;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                new LongClickToSaveImgDialog(result.getExtra(), context).show();
                return true;
            } else {
                return false;
            }
        });
    }

    public class CustomWebViewClient extends WebViewClient {

        /**
         * Previous URL seen by onPageStarted; null only before the first page starts.
         */
        public String lastUrl;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 结束之后显示图片
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }

            // On raiders pages the goods bar is shown only while the loaded URL contains
            // checkUrl's "api.php" part, so following links within the WebView hides it.
            if (!TextUtils.isEmpty(checkUrl)){
                if (containsApiPath(url,checkUrl)){
                    goodsRotationView.setVisibility(View.VISIBLE);
                }else {
                    goodsRotationView.setVisibility(View.GONE);
                }
            }

            // A non-empty document title overrides the top bar title each time a page finishes.
            String webTitle = view.getTitle();
            if (!TextUtils.isEmpty(webTitle)) {
                topBarView.config(webTitle, false);

                refreshRightButton();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //在页面加载之前先关闭软键盘
            if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            //防止刷新
            if (lastUrl == null) {
                lastUrl = url;
            }
            // A new URL carrying "web=refresh" is loaded again explicitly instead of continuing.
            // E.g. lastUrl "a.html" with url "b.html?web=refresh" triggers loadUrl; when that load
            // starts, lastUrl already equals it, so the second pass goes to super and does not
            // loop.
            if (!url.equals(lastUrl) && url.contains("web=refresh")) {
                webView.loadUrl(url);
            } else {
                super.onPageStarted(view, url, favicon);
            }
            lastUrl = url;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        /**
         * 本地代理资源，缓存中有对应资源时直接返回
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            //获取WebViewCacheManager的单例对象
            WebViewCacheManager cacheManager = WebViewCacheManager.getGetInstance();
            //获取recourseRequest携带的请求参数
            String url = request.getUrl().toString();
            //通过参数对原始请求拦截，如果缓存中有实例，则直接把缓存response返回
            WebResourceResponse response = cacheManager.getResourceResponse(requireContext(), url);
            // Falls back to the normal network request whenever the cache manager holds no stored
            // response for the URL.
            if (response == null) {
                return super.shouldInterceptRequest(view, request);
            }
            return response;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true at the end means the WebView never navigates on its own here: each
            // branch either loads the URL itself, optionally with headers, hands it to another
            // app, or drops it.
            Logger.e("WebViewActivity--baseurl:" + url);
            if (url.startsWith("linlibang://") || url.startsWith("http://linlibang")) {
                //对自定义url协议的处理
                String newUrl = url.replace("linlibang://", "")
                        .replace("pay?", "")
                        .replace("openDoor?", "")
                        .replace("start?", "")
                        .replace("share?", "");
                if (url.startsWith("linlibang://pay")) {
                    handlePayInfo(newUrl);
                } else if (url.startsWith("linlibang://start")) {
                    ac.linlibangStart(requireActivity(), newUrl);
                } else if (url.startsWith("linlibang://share")) {
                    ac.linlibangShare(requireActivity(), newUrl);
                } else if (url.startsWith("linlibang://webTitle")){

                    String urlStr = Uri.decode(url);

                    title = urlStr.substring(urlStr.indexOf("[")+1,urlStr.indexOf("]"));
                    topBarView.config(title);
                    refreshRightButton();

                }

            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                //对支付宝协议的处理
                try {
                    // The payment app registered for the scheme is started; if no app takes the
                    // intent, the exception path offers an install page in the browser.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialogInterface, i) -> {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                            }).setNegativeButton("取消", null).show();
                }
            } else if (url.contains("yaoyao.cebbank.com/LifePaymentSocket/frontAlipayPayResultNotify")) {
                //支付流程结束回调
                PaymentResultActivity.open(context, orderSn, paymentModule);
                // Reaching the payment notify URL marks the end of the payment flow. The result
                // screen opens with the order number and module from the arguments, and this
                // screen closes.
                requireActivity().finish();
            } else if ("EVERBRIGHT_BANK_PAYMENT".equals(module)
                    && (url.toLowerCase().startsWith("http://")
                    || url.toLowerCase().startsWith("https://")
                    || url.toLowerCase().endsWith(".com")
                    || url.toLowerCase().startsWith(".cn"))) {
                // For the bank-payment module constant, web-looking URLs load with a Referer
                // header whose host depends on whether URLs.url equals "com".
                Map<String, String> extraHeaders = new HashMap<>();
                if (URLs.url.equals("com")) {
                    extraHeaders.put("Referer", "https://yaoyao.cebbank.com");
                } else {
                    extraHeaders.put("Referer", "https://yaoyaotest.cebbank.com");
                }
                view.loadUrl(url, extraHeaders);
            } else if (url.startsWith("https://wx.tenpay.com")) {
                // When URLs.url is neither "com" nor "com.cn", no Referer is added and the URL
                // loads with an empty header map.
                Map<String, String> extraHeaders = new HashMap<>();

                if (URLs.url.equals("com")){
                    extraHeaders.put("Referer", "http://community-portal.example");
                }else if (URLs.url.equals("com.cn")){
                    extraHeaders.put("Referer", "http://community-portal-cn.example");
                }
                webView.loadUrl(url, extraHeaders);
            } else if(url.startsWith("weixin://")){
                    try {
                        // The wallet app scheme is handed to the system; if no app can open it,
                        // the exception shows a toast.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        BaseApplication.showToast("启动微信失败！");
                    }
                }else if(url.startsWith("tel")){
                // "tel" links open the dialer with the number filled in; nothing is dialled
                // automatically.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);

            }else if((WebViewFragment.this.url.contains("community-portal.example") || WebViewFragment.this.url.contains("community-portal-cn.example"))
               && (url.contains("wx.tenpay.com") && url.toLowerCase().startsWith("http://")
               || url.toLowerCase().startsWith("https://")
               || url.toLowerCase().endsWith(".com")
               || url.toLowerCase().startsWith(".cn"))) {
                Map<String, String> extraHeaders = new HashMap<>();
                if (URLs.url.equals("com")){
                    extraHeaders.put("Referer", "http://community-portal.example");
                }else if (URLs.url.equals("com.cn")){
                    extraHeaders.put("Referer", "http://community-portal-cn.example");
                }
                view.loadUrl(url, extraHeaders);
            }  else if (url.contains("upwrp://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(url.startsWith("taobao://")){
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.showToast("请先安装淘宝");
                }
            }else {
                //对其它url的处理
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String path = url.toLowerCase();
            // Plain-http requests to the portal host are answered from Func's local file when one
            // exists, always typed as image/jpg; a missing file or a failed open falls back to the
            // network.
            if (path.contains("community-portal") && path.startsWith("http://")) {
                //获取缓存的文件
                File file = Func.getWebImgFile(view.getContext(), url);
                if (file != null) {
                    //如果文件存在
                    try {
                        FileInputStream e = new FileInputStream(file);
                        return new WebResourceResponse("image/jpg", "UTF-8", e);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * 显示选择照片(拍照、相册)对话框
     */
    private void showPicChooser() {
        // The dialog sits between onShowFileChooser and the activity result. Cancelling answers
        // null at once; gallery and camera set waitingForImage before dismissing, so the dismiss
        // listener leaves filePathCallback for onActivityResult.
        BasePicDialog picDialog = new BasePicDialog(context);
        picDialog.setDialogClickListener(new BasePicDialog.onDialogClickListener() {
            @Override
            public void onCancel() {
                picDialog.dismissWithAnimation();
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }

            @Override
            public void onGrallery() {
                waitingForImage = true;
                picDialog.dismissWithAnimation();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
            }

            @Override
            public void onTakePhoto() {
                waitingForImage = true;
                picDialog.dismissWithAnimation();
                // The camera path asks for permissions first; openCamera runs only from the
                // granted callback.
                getPermissions();
            }
        });

        picDialog.setOnDismissListener(dialog -> {
            // A dismiss without a choice answers null. After onCancel the callback is already
            // null, so it is not answered twice.
            if (filePathCallback != null) {
                if (waitingForImage) {
                    return;
                }
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        });
        picDialog.show();
    }

    // 打开照相机
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Math.random() lies in [0,1), so this value lies in [10000, 100000) and the cast gives
        // 10000–99999; e.g. 0.5 gives 55000 and the file imageTemp_55000.jpg.
        double newCode = (1 + Math.random() * 9) * 10000;
        imageTempId = (int) newCode;
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.lorvatia.net.linlibang.app", new File(Environment.getExternalStorageDirectory(), "imageTemp_" + imageTempId + ".jpg"));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            //获取文件file的uri
            fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "imageTemp_" + imageTempId + ".jpg"));
        }
        //告诉相机拍摄完毕输出图片到指定的Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 1 routes the result to the camera case of onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * 保存图片并回调
     */
    private void saveBitmapAndReturn(Bitmap bitmap, boolean needRecycle) {
        // Writes the bitmap as a quality-100 JPEG into a new cache file and answers the chooser
        // with that file's Uri. Any exception answers null instead, and the finally block drops
        // the callback on every path.
        try {
            File file = CacheUtils.createFormatCacheFile(context, "jpg", true);
            if (file != null) {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                // Both callers pass true because the bitmap was decoded only for this copy and is
                // not used afterwards.
                if (needRecycle) {
                    bitmap.recycle();
                }
                Uri uri = Uri.fromFile(file);
                Uri[] uris = {uri};
                filePathCallback.onReceiveValue(uris);
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePathCallback.onReceiveValue(null);
        } finally {
            filePathCallback = null;
        }
    }
    // ------> end 选择图片相关   <------

    private void showGoodsList(ArrayList<MallGoodsInfo> goodsList) {
        // Tapping a goods item opens its business URL in this WebView when it has one; otherwise
        // the native goods detail opens with module "11" and this screen closes.
        goodsRotationView.config(goodsList, info -> {
            if (!Check.isEmpty(info.getBusiness_url())) {
                webView.loadUrl(info.getBusiness_url());
            } else {
                module = "11";
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", info.getGoods_id());
                bundle.putString("module", "11");
                UIHelper.jumpToAndFinish(activity, MallGoodsDetailActivity.class, bundle);
            }
        });
        goodsRotationView.setVisibility(View.VISIBLE);
    }

    //------------------ start 支付相关 ------------------

    /**
     * 检测支付结果
     */
    private void checkPayResult() {
        String currentUrl = webView.getUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        // Both sides are lowercased so the checks ignore case. The first rule fires on the notify
        // page unless the URL is still on the payment gateway; the second fires on the mobile
        // cashier page. Each opens the result screen and finishes the activity.
        String lowerUrl = currentUrl.toLowerCase();
        if (!lowerUrl.contains("wx.tenpay.com".toLowerCase())
                && lowerUrl.contains("yaoyao.cebbank.com/LifePaymentSocket/frontH5WXPayResultNotify".toLowerCase())) {
            //微信支付流程结束回调
            PaymentResultActivity.open(requireContext(), orderSn, paymentModule);
            requireActivity().finish();
        }
        if (lowerUrl.contains("mclient.alipay.com/cashier/mobilepay.htm".toLowerCase())) {
            //支付宝支付流程结束回调
            PaymentResultActivity.open(requireContext(), orderSn, paymentModule);
            requireActivity().finish();
        }
    }

    private boolean containsApiPath(String url,String checkUrl){
        // Only the part of checkUrl from "api.php" on is compared, so host and scheme do not
        // matter; e.g. ".../api.php?id=3" gives "api.php?id=3", and any page URL containing that
        // matches.
        if (url.contains(checkUrl.substring(checkUrl.indexOf("api.php")))){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 刷新右边的按钮
     */
    private void refreshRightButton() {
        // The check uses the WebView's current title, not the title field. Only on that fixed page
        // title, and for a user whose identity is not yet verified, is "+添加房屋" shown; tapping it
        // requests the verification page URL, which onSuccessCallBack then loads. Every other case
        // clears text, listener and visibility so no stale button remains.
        User userInfo = ac.getUserInfo();

        TextView rightTv = topBarView.getRightTv();
        String webTitle = webView.getTitle();
        if (TextUtils.equals(webTitle, "我的房屋") && !userInfo.alreadyVerifyIdentify()) {
            rightTv.setText("+添加房屋");
            // Converts the px26dp dimension from pixels to sp for the text size.
            rightTv.setTextSize(ConvertUtils.px2sp(getResources().getDimension(R.dimen.px26dp)));
            rightTv.setOnClickListener(v -> CommonApi.getIdentifyVerifyH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false)));
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setText("");
            rightTv.setOnClickListener(null);
            rightTv.setVisibility(View.GONE);
        }
    }

    public class CustomChromeClient extends InjectedChromeClient {


        public CustomChromeClient(String objectName, Class injectedCls) {
            super(objectName, injectedCls);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100%, the loading state and progress bar are removed. A still-empty title becomes
            // the "网页" placeholder, which onReceivedTitle may later replace with the page's own
            // title.
            if (newProgress == 100) {
                // 0: 内容状态
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                progressBar.setVisibility(View.GONE);
                if (Check.isEmpty(title)) {
                    title = "网页";
                    topBarView.config(title, false);

                    refreshRightButton();
                }
            } else {
                // Each new load below 100% makes the bar visible again and updates its value.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.e("onShowFileChooser触发了:");
            // The callback is kept in the fragment so the chooser dialog, the permission handlers
            // and onActivityResult can answer it; returning true tells the WebView the app will
            // answer it.
            WebViewFragment.this.filePathCallback = filePathCallback;

            showPicChooser();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // The user decides per origin; the final false means the decision is not retained, so
            // the prompt appears again on the next request. The super call runs right after the
            // dialog is shown.
            new AlertDialog.Builder(context)
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is taken only when the field is empty or still holds the placeholder;
            // titles from the arguments or webTitle links are kept.
            if (Check.isEmpty(WebViewFragment.this.title) || Check.compareString("网页", WebViewFragment.this.title)) {
                if (!Check.isEmpty(title)) {
                    WebViewFragment.this.title = title;
                    topBarView.config(title, false);

                    refreshRightButton();
                }
            }

        }

    }

    public class JsInteration {

        @JavascriptInterface
        public void finishView() {
            // Closes the activity directly; no WebView call is made, so no UI-thread post is used.
            activity.finish();
        }

        @JavascriptInterface
        public void getUserDataDetail() {
            // Sends a fixed set of user fields by calling the page's getUserData function with the
            // JSON text placed inside single quotes; the WebView call is posted to the UI thread.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", ac.getUserId_2());
                jsonObject.put("estate_id", ac.getUserInfo().getEstate_id());
                jsonObject.put("number", ac.getUserInfo().getMobile());
                jsonObject.put("v", ac.getVersionName());
                jsonObject.put("dev", "and");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.runOnUiThread(() -> {
                String v = "javascript: getUserData('" + jsonObject.toString() + "')";
                webView.loadUrl(v);
            });
        }

        /*
         * 返回上一页面或者关闭当前界面
         * */
        @JavascriptInterface
        public void goBack() {
            activity.runOnUiThread(() -> {
                // Steps back one page in history, or closes the screen when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            });
        }

        /*
         * 逐层返回, 直到不可返回为止
         * */
        @JavascriptInterface
        public void goHomePage() {
            activity.runOnUiThread(() -> {
                // Keeps calling goBack while canGoBack reports history, aiming at the first page
                // of the history.
                while (webView.canGoBack()) {
                    webView.goBack();
                }
            });
        }

        @JavascriptInterface
        public void setNewMessageNumber(String numberType) {
            // The value is only written to the log.
            Log.i("devTest", numberType);
        }


        /*******
         *
         * 获得用户信息, 除固定字段外还返回H5指定的用户字段; 只给本页打开的站点(跟进的别站链接不给)
         * @param jsonFieldsStr H5传参, 字段名数组, 如 "['user_id','number','nick_name']"
         */
        @JavascriptInterface
        public void getUserDataDetail(String jsonFieldsStr) {
            // Starts with the same fixed fields as the no-argument version, then adds each
            // requested field by reading that declared field of the user object through
            // reflection. String values are copied as-is, List values become a JSON array whose
            // non-String elements pass through Gson, and other types are left out. A name with no
            // such field gets ""; text that is not a JSON array skips the loop, but the fixed
            // fields are still sent.
            JSONObject mJs = new JSONObject();
            try {
                mJs.put("user_id", ac.getUserId_2());
                mJs.put("estate_id", ac.getUserInfo().getEstate_id());
                mJs.put("number", ac.getUserInfo().getMobile());
                mJs.put("v", ac.getVersionName());
                mJs.put("dev", "and");
                JSONArray orderJa = new JSONArray(jsonFieldsStr);
                Class<?> aClass = ac.getUserInfo().getClass();
                for (int i = 0; i < orderJa.length(); i++) {
                    String key = orderJa.getString(i);
                    try {
                        Field declaredField = aClass.getDeclaredField(key);
                        // The accessible flag is restored after reading, leaving the field as it
                        // was found.
                        boolean flag = declaredField.isAccessible();
                        declaredField.setAccessible(true);
                        Object object = declaredField.get(ac.getUserInfo());
                        if (object instanceof String) {
                            mJs.put(key, object);
                        } else if (object instanceof List) {
                            JSONArray ja = new JSONArray();
                            for (Object o : ((List) object)) {
                                if (o instanceof String) {
                                    ja.put(o.toString());
                                } else {
                                    ja.put(new JSONObject(new Gson().toJson(o)));
                                }
                            }
                            mJs.put(key, ja);
                        }
                        declaredField.setAccessible(flag);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        mJs.put(key, "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.runOnUiThread(() -> {
                String v = "javascript: getUserData('" + mJs.toString() + "')";
                // The JSON is delivered only when the current page has the same host as the
                // fragment's url; e.g. a start page on host A with the user now on host B receives
                // nothing.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webView.getUrl()).getHost())) {
                    webView.loadUrl(v);
                }
            });
        }
    }

    private void initLoading() {
        // Puts a more-menu icon on the right of the top bar that opens MoreMenuPopupWindow below
        // that button.
        topBarView.configRight(R.mipmap.icon_menu_more, v -> {
            MoreMenuPopupWindow moreMenuPopupWindow = new MoreMenuPopupWindow(requireContext());
            moreMenuPopupWindow.showAsDropDown(topBarView.getRightLlBtnRight());
        });
    }

    private void handlePayInfo(String json) {
        try {
            // The decoded JSON is accepted only if its sig equals sub+order_sn encrypted with
            // either of the two keys from NativeUtil. Otherwise nothing happens, and any parse or
            // encryption exception is printed and ignored.
            payInfo = new Gson().fromJson(Uri.decode(json), LinlibangPay.class);
            Logger.e(payInfo.sig);
            String encodeStr = payInfo.sub + payInfo.order_sn;
            String aesStr = DES.encryptDES(encodeStr, NativeUtil.getEncryAndDecryKey(5, "AES"));
            String desStr = DES.encryptDES(encodeStr, NativeUtil.getEncryAndDecryKey(6, "DES"));
            if (aesStr.equals(payInfo.sig) || desStr.equals(payInfo.sig)) {
                // "prepay" orders set module "13" and open the list from showPayNoWXListDialog.
                // Other orders open showPayListDialog with "1" as its module argument; its
                // returned receiver is kept so onDestroyView can unregister it.
                if ("prepay".equals(payInfo.sub)) {
                    module = "13";
                    ShowHelper.showPayNoWXListDialog(context, activity, payInfo.order_sn, "13", this);
                } else {
                    weiXinPayReceiver = ShowHelper.showPayListDialog(context, activity, payInfo.order_sn, "1", this, this, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //------------------ end 支付相关 ------------------
}
