/*
 * Hosts a web page in a full-screen WebView and links it to native features: payments, photo
 * upload, sharing, page titles and user data. onViewReady reads the launch Bundle, sets up the top
 * bar and calls initWebView. initWebView applies the settings and installs a WebViewClient that
 * routes every navigation by scheme and host, a chrome client for progress, titles, geolocation
 * and file choosing, and the jsObj bridge. Payments start from a custom-scheme link handled by
 * handlePayResult, and their outcome reaches the page through getMessageFromApp calls or a native
 * result screen. Uploads share filePathCallback and waitingFileChooser across showPhotoPicker, the
 * camera and gallery results, and saveAndReturnImage.
 */
package com.lorvatia.net.linlibang.app.ui.activity.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.image.BitMapUtil;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.BasePicDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import cn.draberex.baseblock.webviewbridge.InjectedChromeClient;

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
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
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
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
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
 * Acts as the WeChat-style pay callback, the generic pay callback and the pay-dialog dismiss
 * listener, so the payment dialogs opened in handlePayResult report straight back to this
 * activity.
 */
public class WebViewActivity extends AppBaseActivity implements WeiXinPayCallBack, PayCallBack, PayListDialog.OnDismissPayDialog {

    /**
     * Bundle keys for the order number and payment module that the native payment result screen
     * receives when a payment page redirects.
     */
    public static final String KEY_ORDER_SN = "order_sn";
    public static final String KEY_PAYMENT_MODULE = "payment_module";

    /**
     * These constants are not what this activity passes for its own chooser intents: the gallery
     * uses request code 0 and the camera uses 1, matching the cases in onActivityResult.
     */
    public static final int REQUEST_CODE_PICK = 0x120;
    public static final int REQUEST_CODE_PAY = 0x121;

    public WebView webView;

    public ContentLoadingProgressBar progressBar;

    public GoodsRotationView goodsRotationView;

    /**
     * Module code sent with payment and goods requests. It can come from the Bundle, and it is
     * overwritten with "11" for the goods strip and "13" for prepay; the bank-payment branch in
     * shouldOverrideUrlLoading compares it against a fixed value.
     */
    public String module = "";


    /**
     * Set only by the non-prepay branch of handlePayResult and unregistered in onDestroy when it
     * is present.
     */
    public WeiXinPayReceiver payReceiver;

    public String pageTitle = "";
    public String url = "";
    /**
     * Copy of the launch url, taken only when a raidersId is present. onPageFinished then shows
     * the goods strip only while the loaded page still matches this URL's api.php path.
     */
    public String originalUrl;
    public String raidersId;
    /**
     * Pending callback of the page's file input. Each path through the photo picker must answer it
     * once, with URIs or null, and then clear it, so the page can open a chooser again.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Random suffix of the camera's temp file, kept so onActivityResult can rebuild the same path.
     * For example, Math.random() = 0.5 gives (0.5*9+1)*10000 = 55000 and the file
     * imageTemp_55000.jpg; the range is 10000 to 99999.
     */
    public int tempImageId;
    public InputMethodManager inputMethodManager;
    /**
     * Parsed from the last verified pay link. onWXPay and onActivityResult read its order_sn, so
     * both expect handlePayResult to have run first.
     */
    public LinlibangPay payInfo;
    /**
     * True while the camera or gallery is open for a chooser request. It tells the picker dialog's
     * dismiss listener not to cancel filePathCallback while a result is still due.
     */
    public boolean waitingFileChooser = false;
    /**
     * Order data forwarded to PaymentResultActivity; empty string defaults keep TextUtils and open
     * calls from getting null when the Bundle lacks them.
     */
    public String orderSn = "";
    public String paymentModule = "";

    @Override
    public int getLayoutId() {
        return R.layout.base_webview;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        // Starting with the keyboard hidden and resizing the window keeps web form fields visible
        // above the soft keyboard instead of under it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        topBarView = findViewById(R.id.topbar);
        multiStateView = findViewById(R.id.multiStateView);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress);
        goodsRotationView = findViewById(R.id.goodsview);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        // Without a Bundle all fields keep their defaults, and url stays empty, so initWebView
        // loads an empty URL.
        if (mBundle != null) {
            pageTitle = mBundle.getString("title");
            url = mBundle.getString("url");
            raidersId = mBundle.getString("raidersId");
            module = mBundle.getString("module");
            orderSn = mBundle.getString(KEY_ORDER_SN, "");
            paymentModule = mBundle.getString(KEY_PAYMENT_MODULE, "");
        }
        Logger.e("WebViewActivity:" + pageTitle + "," + url);
        // updateRightButton reads webView's title. Here, before initWebView has loaded anything,
        // it mostly takes the hide branch.
        if (!Check.isEmpty(pageTitle)) {
            topBarView.config(pageTitle);
            updateRightButton();
        }

        // Only the screen opened with this exact title gets the more-menu button on the right.
        // Every other title gets a close button that finishes immediately, next to the back button
        // that walks web history first.
        if (TextUtils.equals(pageTitle, "邻里商城")) {
            initLoading();
        } else {
            topBarView.configLeftClose(R.mipmap.qj_gb_icon, v -> finish());
        }
        // The back button first walks the page's own history, and only closes the activity once
        // there is nothing left to go back to.
        topBarView.configLeft(R.mipmap.qj_fh_icon, v -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                webView.requestFocus();
            } else {
                finish();
            }
        });

        initWebView();
        // A raidersId switches the screen to show the goods strip. The module becomes "11", and
        // the goods list comes back through onSuccessCallBack under the
        // LINLITRAVEL_GETARTICLE_GOODS key.
        if (!Check.isEmpty(raidersId)) {
            originalUrl = url;
            module = "11";
            MallApi.getRadierCommodity("11", raidersId, resultCallback(URLs.LINLITRAVEL_GETARTICLE_GOODS, false));
        }
        // Kept for onPageStarted, which hides the keyboard whenever a new page starts loading.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void updateLoadDialog(String msg) {
        super.updateLoadDialog(msg);
    }

    @Override
    public void closeLoadingDialog() {
        super.closeLoadingDialog();
    }

    @Override
    public void onSuccessCallBack(Object rs, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.LINLITRAVEL_GETARTICLE_GOODS)) {
            showGoodsRotation((ArrayList<MallGoodsInfo>) rs);
        } else if (Check.compareString(URLs.GET_H5_PAGE_URL, url)) {
            closeLoadingDialog();
            H5InfoBean h5Info = (H5InfoBean) rs;
            topBarView.config(h5Info.getParams().getTitle());
            // the page the server hands on is this screen's site now: it is given the user fields
            this.url = h5Info.getParams().getUrl();
            webView.loadUrl(this.url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent webViewEvent) {
        if (TextUtils.equals(webViewEvent.getAction(), "refresh")) {
            webView.reload();
        }
    }

    /**
     * The "+add house" link appears only when the web page's title equals one specific string and
     * the user has not completed identity verification. Tapping it requests a verification page
     * URL, which onSuccessCallBack then loads. In every other case the right text is cleared,
     * loses its listener and is hidden, so calling this after each title change keeps it in step.
     */
    private void updateRightButton() {
        User mUserInfo = ac.getUserInfo();
        TextView textView = topBarView.getRightTv();
        if (TextUtils.equals(webView.getTitle(), "我的房屋") && !mUserInfo.alreadyVerifyIdentify()) {
            textView.setText("+添加房屋");
            textView.setTextSize(ConvertUtils.px2sp(getResources().getDimension(R.dimen.px26dp)));
            textView.setOnClickListener(v -> {
                CommonApi.getIdentifyVerifyH5Url(resultCallback(URLs.GET_H5_PAGE_URL, false));
            });
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setOnClickListener(null);
            textView.setVisibility(View.GONE);
        }
    }


    /**
     * Asks for storage, audio and camera, plus media location on Android 10 and later, before
     * capturing a photo. A denial answers the page's file chooser with null so the web input is
     * released.
     */
    public void getPermissions() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.RECORD_AUDIO);
        list.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        }
        String[] array = list.toArray(new String[]{});
        AndPermission.with(this)
                .runtime()
                .permission(array)

                .onGranted(permissions -> {
                    // Permissions are granted.
                    openCamera();
                })
                .onDenied(permissions -> {
                    // Permissions are denied.
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    BaseApplication.showToast(getString(R.string.request_permission_message));
                })
                .start();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Multiplying by 9 and adding 1 keeps the id at five digits: 0 gives 10000 and just under
        // 1 gives 99999.
        tempImageId = (int) ((Math.random() * 9 + 1) * 10000);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.lorvatia.net.linlibang.app", new File(Environment.getExternalStorageDirectory(),
                    "imageTemp_" + tempImageId + ".jpg"));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    "imageTemp_" + tempImageId + ".jpg"));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 is the camera case in onActivityResult, which reads the image back from
        // this same temp path.
        startActivityForResult(intent, 1);
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView() {

        // Pages opened under this one title get only a minimal setup: JavaScript, narrow-column
        // layout and file access, with no zoom, storage or cache settings.
        if (!Check.isEmpty(pageTitle) && "购买须知".equals(pageTitle)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        } else {
            // 允许缩放
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // 隐藏缩放按钮
            webView.getSettings().setDisplayZoomControls(false);
            // 是否使用UseWideViewport
            webView.getSettings().setUseWideViewPort(true);
            // 缩放至屏幕的大小
            webView.getSettings().setLoadWithOverviewMode(true);
            // 设置是否允许执行JavaScript脚本
            webView.getSettings().setJavaScriptEnabled(true);
            // 设置网页文本大小
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            // 提高渲染的优先级
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // 启用 WebView 对 HTML5 Geolocation API 的支持
            webView.getSettings().setGeolocationEnabled(true);
            // The geolocation database goes in a private app directory named "database".
            String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webView.getSettings().setGeolocationDatabasePath(dir);
            // 设置是否启用了 DOM storage API
            webView.getSettings().setDomStorageEnabled(true);
            // 设置是否启用了数据库 API
            webView.getSettings().setDatabaseEnabled(true);
            // 设置应用缓存
            File filesDir = CacheUtils.getCacheDir(this);
            // The app cache is turned on only when a cache directory exists, with its files in a
            // "webViewCache" subfolder created on demand.
            if (filesDir != null) {
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setAppCacheMaxSize(68719476736L);
                File file = new File(filesDir, "webViewCache");
                if (!file.exists()) {
                    file.mkdirs();
                }
                webView.getSettings().setAppCachePath(file.getAbsolutePath());
            }

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.getSettings().setAllowFileAccess(true);// 可以访问文件
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        // From Lollipop, compatibility mode lets some HTTP content load inside HTTPS pages instead
        // of blocking it all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes JsInteration to page scripts as window.jsObj. Its methods are the bridge calls
        // the pages make, such as getUserDataDetail and goBack.
        webView.addJavascriptInterface(new JsInteration(), "jsObj");
        WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());

        // The injected chrome client exposes HostJsScope under the given name and also handles
        // progress, titles, geolocation prompts and file choosing.
        webView.setWebChromeClient(new CustomChromeClient("LinlibangApp", HostJsScope.class));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }


        // Below KitKat, images stay blocked until onPageFinished turns them back on, so the text
        // of a page shows first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            // URL of the previous onPageStarted call, used to spot a new page that asks for a
            // refresh.
            String lastUrl;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so pages with certificate problems don't
                // display.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("WebViewActivity--baseurl:" + url);

                if (!url.startsWith("linlibang://") && !url.startsWith("http://linlibang")) {
                    // Wallet links open in the external app. If none can handle the intent, a
                    // dialog offers the app's download page, and the WebView stays put either way.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                            new AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", (dialog, which) -> {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }).setNegativeButton("取消", null).show();
                        }
                        return true;
                    } else if (url.contains("yaoyao.cebbank.com/LifePaymentSocket/frontAlipayPayResultNotify")) {
                        // 支付宝支付结果跳转到原生的支付结果页面
                        PaymentResultActivity.open(context, orderSn, paymentModule);
                        WebViewActivity.this.finish();
                        return true;
                    } else if ("EVERBRIGHT_BANK_PAYMENT".equals(module)
                            && (url.toLowerCase().startsWith("http://")
                            || url.toLowerCase().startsWith("https://") || url.toLowerCase().endsWith(".com") || url.toLowerCase()
                            .startsWith(".cn"))) {//光大跳转支付
                        // Bank pages are reloaded with a Referer chosen by the domain set in
                        // URLs.url, one value for "com" and another for any other value.
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        if (URLs.url.equals("com")) {
                            extraHeaders.put("Referer", "https://yaoyao.cebbank.com");
                        } else {
                            extraHeaders.put("Referer", "https://yaoyaotest.cebbank.com");
                        }
                        view.loadUrl(url, extraHeaders);
                        return true;
                    } else if (url.startsWith("https://wx.tenpay.com")) {
                        // Payment-host pages get a Referer only when URLs.url is "com" or
                        // "com.cn"; any other value loads them with an empty header map. This
                        // branch has no return of its own and reaches the shared return true.
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        if (URLs.url.equals("com")) {
                            extraHeaders.put("Referer", "http://community-app.example");
                        } else if (URLs.url.equals("com.cn")) {
                            extraHeaders.put("Referer", "http://community-app-cn.example");
                        }

                        webView.loadUrl(url, extraHeaders);
                    } else if (url.startsWith("weixin://")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            BaseApplication.showToast("启动微信失败！");
                        }
                    } else if (url.startsWith("tel")) {
                        // 跳转拨号
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        // The page-host test reads the activity's url field, the page this screen
                        // was opened for or handed by the server, not the link being followed.
                        String pageUrl = WebViewActivity.this.url;
                        if ((pageUrl.contains("community-app.example") || pageUrl.contains("community-app-cn.example"))
                                && ((url.contains("wx.tenpay.com") && url.toLowerCase().startsWith("http://"))
                                || url.toLowerCase().startsWith("https://") || url.toLowerCase().endsWith(".com") || url
                                .toLowerCase().startsWith(".cn"))) {
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            if (URLs.url.equals("com")) {
                                extraHeaders.put("Referer", "http://community-app.example");
                            } else if (URLs.url.equals("com.cn")) {
                                extraHeaders.put("Referer", "http://community-app-cn.example");
                            }

                            view.loadUrl(url, extraHeaders);
                            return true;
                        } else if (url.contains("upwrp://")) {// 银联支付
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (url.startsWith("taobao://")) {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                BaseApplication.showToast("请先安装淘宝");
                            }
                        } else {
                            webView.loadUrl(url);
                        }
                    }
                } else {
                    String params = url.replace("linlibang://", "").replace("pay?", "").replace("openDoor?", "").replace("start?", "").replace("share?", "");
                    if (url.startsWith("linlibang://pay")) {
                        handlePayResult(params);
                    } else if (url.startsWith("linlibang://start")) {
                        ac.linlibangStart(WebViewActivity.this, params);
                    } else if (url.startsWith("linlibang://share")) {
                        ac.linlibangShare(WebViewActivity.this, params);
                    } else if (url.startsWith("linlibang://webTitle")) {
                        // linlibang://webTitle[这里是标题文字]
                        pageTitle = Uri.decode(url);
                        pageTitle = pageTitle.substring(pageTitle.indexOf("[") + 1, pageTitle.indexOf("]"));
                        topBarView.config(pageTitle);
                        updateRightButton();
                    }
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest webResourceRequest) {
                WebViewCacheManager webViewCacheManager = WebViewCacheManager.getGetInstance();
                String url = webResourceRequest.getUrl().toString();
                WebResourceResponse webResourceResponse = webViewCacheManager.getResourceResponse(WebViewActivity.this, url);
                if (webResourceResponse == null) {
                    return super.shouldInterceptRequest(webview, webResourceRequest);
                } else {
                    return webResourceResponse;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 使用本地缓存的网页图片
                if (url.toLowerCase().contains("community-app") && url.toLowerCase().startsWith("http://")) {
                    File webImgFile = Func.getWebImgFile(view.getContext(), url);
                    if (webImgFile != null) {
                        try {
                            FileInputStream inputStream = new FileInputStream(webImgFile);
                            return new WebResourceResponse("image/jpg", "UTF-8", inputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 恢复自动加载图片
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // Pages opened without a raidersId leave the goods strip alone; otherwise it shows
                // only on pages matching the original api path and hides when the user follows
                // links away.
                if (!TextUtils.isEmpty(originalUrl)) {
                    if (matchesApiPath(url, originalUrl)) {
                        goodsRotationView.setVisibility(View.VISIBLE);
                    } else {
                        goodsRotationView.setVisibility(View.GONE);
                    }
                }
                // A page with a non-empty title retitles the bar after each load, and the right
                // button is refreshed to match.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    topBarView.config(title);
                    updateRightButton();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(WebViewActivity.this.getCurrentFocus().getWindowToken(), 0);  //强制隐藏键盘
                }

                // The first page records itself, so it is never seen as "new" and reloaded.
                if (lastUrl == null) lastUrl = url;
                // 带 web=refresh 参数的新页面重新加载
                if (!url.equals(lastUrl) && url.contains("web=refresh")) {
                    webView.loadUrl(url);
                } else
                    super.onPageStarted(view, url, favicon);

                lastUrl = url;
            }

        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String url, final String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //检测到有链接下载时提示用户是否用浏览器下载
                Logger.e("下载链接:" + url + "-" + userAgent + "-" + contentDisposition);

                // A download only starts after the user confirms in the dialog. The URL is then
                // opened with ACTION_VIEW, so another app, usually the browser, fetches the file.
                DialogHelper.showDialog1(context, "是否启用本地浏览器进行下载文件\n(请确认文件安全性!!!)", "取消", "前往下载", null, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        WebViewActivity.this.startActivity(intent);
                        dialog.dismissWithAnimation();
                    }
                });

            }
        });
        webView.loadUrl(url);
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key-down is consumed, and only while the page has history.
                // Returning false otherwise lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            webView.requestFocus();
                            return true;
                        }

                    }
                }
                return false;
            }
        });
        // A long press on an image opens the save dialog with the image URL from the hit test. Any
        // other target is left to the WebView's default long-press handling.
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (null == result)
                return false;
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                new LongClickToSaveImgDialog(result.getExtra(), WebViewActivity.this).show();
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * The constructor arguments go straight to InjectedChromeClient, which binds the injected
     * class under the given interface name.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String interfaceName, @SuppressWarnings("rawtypes") Class injectedClass) {
            super(interfaceName, injectedClass);
        }

        // 允许网页获取定位
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // The dialog answers with retain set to false, so WebView doesn't remember the choice
            // and the same origin is asked again next time. It can't be dismissed without a
            // choice.
            new AlertDialog.Builder(WebViewActivity.this)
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
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 根据加载程度决定进度条的进度大小
            // 当加载到100%的时候 进度条自动消失
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides, and a page still without a title gets the fallback "网页".
            // onReceivedTitle treats that fallback as empty and replaces it with the page's real
            // title when one arrives.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                if (Check.isEmpty(pageTitle)) {
                    pageTitle = "网页";
                    topBarView.config(pageTitle);
                    updateRightButton();
                }
            } else {
                // Below 100 the bar is shown again, covering a new load after an earlier one
                // finished.
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Takes the page's title only while no real title is set, so a title passed in the
            // Bundle is never replaced from here.
            if ((Check.isEmpty(pageTitle) || Check.compareString("网页", pageTitle)) && !Check.isEmpty(title)) {
                pageTitle = title;
                topBarView.config(title);
                updateRightButton();
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logger.e("openFileChooser触发了:");
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.e("onShowFileChooser触发了:");
            WebViewActivity.this.filePathCallback = filePathCallback;
            showPhotoPicker();
            return true;
        }

    }

    public class JsInteration {
        @JavascriptInterface
        public String HtmlcallJava2(final String param) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    BaseApplication.showToast(param);
                }
            });
            Logger.e(param + "====");
            return "接受到数据: " + param + "----返回数据: " + "天气好";
        }

        @JavascriptInterface
        public void JavacallHtml() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript: showFromHtml()");
                    BaseApplication.showToast("clickBtn");
                }
            });

        }

        @JavascriptInterface
        public void JavacallHtml2() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript: showFromHtml2('demo blog')");
                    BaseApplication.showToast("clickBtn2");
                }
            });

        }

        @JavascriptInterface
        public void finishView() {
            WebViewActivity.this.finish();

        }

        @JavascriptInterface
        public String showShare(final String param) {
            Logger.e(param + "====");
            return "Html call Java : " + param;
        }

        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        WebViewActivity.this.finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void goHomePage() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    while (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public String HtmlcallJava() {
            return "Html call Java";
        }

        // 返回当前用户信息给网页
        @JavascriptInterface
        public void getUserDataDetail() {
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
            runOnUiThread(() -> webView.loadUrl("javascript: getUserData('" + jsonObject.toString() + "')"));

        }

        // 返回当前用户信息及网页请求的用户字段, 只给本页打开的站点(跟进的别站链接不给)
        @JavascriptInterface
        public void getUserDataDetail(String info) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", ac.getUserId_2());
                jsonObject.put("estate_id", ac.getUserInfo().getEstate_id());
                jsonObject.put("number", ac.getUserInfo().getMobile());
                jsonObject.put("v", ac.getVersionName());
                jsonObject.put("dev", "and");
                JSONArray jsonArray = new JSONArray(info);
                User myUser = ac.getUserInfo();
                Class<? extends User> mUserC = myUser.getClass();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object object = null;
                    Field field = null;
                    String curfield = jsonArray.getString(i);
                    try {
                        field = mUserC.getDeclaredField(curfield);
                        boolean accessible = field.isAccessible();
                        field.setAccessible(true);
                        object = field.get(ac.getUserInfo());
                        if (object instanceof String) {
                            jsonObject.put(curfield, object);
                        } else {
                            if (object instanceof List<?>) {
                                JSONArray jsonArray1 = new JSONArray();
                                for (Object object1 : ((List<?>) object)) {
                                    if (object1 instanceof String) {
                                        jsonArray1.put(object1.toString());
                                    } else {
                                        jsonArray1.put(new JSONObject(new Gson().toJson(object1)));
                                    }
                                }
                                jsonObject.put(curfield, jsonArray1);
                            }
                        }

                        // Puts the field's accessible flag back to what it was before the read.
                        field.setAccessible(accessible);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jsonObject.put(curfield, "");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                // Compares the hosts of the screen's url field and of the page currently shown,
                // and sends nothing when they differ.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webView.getUrl()).getHost())) {
                    webView.loadUrl("javascript: getUserData('" + jsonObject.toString() + "')");
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("SetJavaScriptEnabled")
        public void setNewMessageNumber(String param) {
            Log.i("jsTest", param);
        }
    }

    @Override
    public void onWXPay(String orderId) {
        new PayCallBackEvent(PayType.WXPAY, orderId, payInfo.order_sn, module).payAction(WebViewActivity.this);
    }

    @Override
    public void onPaySuccess(PayType payType) {
        // Payment outcomes reach the page as codes passed to getMessageFromApp: '1' for success,
        // '3' for failure and '4' for cancel or a dismissed dialog.
        webView.loadUrl("javascript: getMessageFromApp('1')");
    }

    @Override
    public void onPayCancel(PayType payType) {
        webView.loadUrl("javascript: getMessageFromApp('4')");
    }

    @Override
    public void onPayFail(PayType payType) {
        webView.loadUrl("javascript: getMessageFromApp('3')");
    }

    @Override
    public void onPayDismiss() {
        webView.loadUrl("javascript: getMessageFromApp('4')");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pay receiver is unregistered only if handlePayResult created one, since the prepay
        // path never sets it.
        goodsRotationView.clearCache();
        webView.clearCache(true);
        webView.goBack();
        webView.destroy();
        if (payReceiver != null) {
            activity.unregisterReceiver(payReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView along with the activity stops its timers and media while the screen
        // is hidden.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Coming back from an external payment app can land on a result page, so the redirect
        // check runs before any refresh. A current URL carrying web=refresh is then reloaded to
        // show fresh data.
        checkPaymentRedirect();
        String url = webView.getUrl();
        Logger.d("onResume() called with: web url " + url);
        if (!TextUtils.isEmpty(url) && url.contains("web=refresh")) {
            webView.loadUrl(url);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                waitingFileChooser = false;
                if (data != null) {
                    final Bitmap bitmap = BitMapUtil.getimage(BitMapUtil.getRealFilePath(this, data.getData()));
                    if (bitmap == null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                        return;
                    }
                    saveAndReturnImage(bitmap, true);
                } else {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                break;
            case 1:
                waitingFileChooser = false;
                // Rebuilds the camera's output path from the same storage root and tempImageId
                // that openCamera used.
                final Bitmap bitmap2 = BitMapUtil.getimage(Environment.getExternalStorageDirectory() + "/imageTemp_" + tempImageId + ".jpg");
                if (bitmap2 == null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    return;
                }
                saveAndReturnImage(bitmap2, true);

                break;
            default:
                break;
        }
        // Any other result, such as from a payment app, is passed to handlePayCallback whenever a
        // pay link with an order number is pending.
        if (payInfo != null && !Check.isEmpty(payInfo.order_sn)) {
            handlePayCallback(data, payInfo.order_sn, module, this);
        }
    }

    /**
     * Opens the native result screen and closes this one when the current page is the bank's
     * notify page, unless that URL also contains the payment host, or when it is the wallet
     * cashier page. Matching is done on lower-cased strings, so case in the URL doesn't matter.
     */
    private void checkPaymentRedirect() {
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String lowerCaseUrl = url.toLowerCase();
        if (!lowerCaseUrl.contains("wx.tenpay.com".toLowerCase())
                && lowerCaseUrl.contains("yaoyao.cebbank.com/LifePaymentSocket/frontH5WXPayResultNotify".toLowerCase())) {
            PaymentResultActivity.open(this, orderSn, paymentModule);
            finish();
        }
        if (lowerCaseUrl.contains("mclient.alipay.com/cashier/mobilepay.htm".toLowerCase())) {
            PaymentResultActivity.open(this, orderSn, paymentModule);
            finish();
        }
    }

    /**
     * Each button sets or clears the shared chooser state before the dialog closes, which matters
     * because the dismiss listener fires afterwards and cancels the callback unless a picker is
     * still due.
     */
    private void showPhotoPicker() {
        BasePicDialog picDialog = new BasePicDialog(this);
        picDialog.setDialogClickListener(new BasePicDialog.onDialogClickListener() {

            @Override
            public void onTakePhoto() {
                // Set before dismissing so the dismiss listener, which runs next, leaves
                // filePathCallback for the camera result to answer.
                waitingFileChooser = true;
                picDialog.dismissWithAnimation();
                getPermissions();
            }

            @Override
            public void onGrallery() {
                waitingFileChooser = true;
                picDialog.dismissWithAnimation();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 0 sends the picked image to case 0 of onActivityResult.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onCancel() {
                picDialog.dismissWithAnimation();
                // The callback is answered and cleared here, so the dismiss listener that follows
                // finds it null and does nothing.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        });

        picDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Catches closing the dialog by back or an outside tap: with no picker pending,
                // the page gets null so its file input is released.
                if (filePathCallback != null) {
                    if (waitingFileChooser) return;
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
        picDialog.show();
    }

    private void showGoodsRotation(ArrayList<MallGoodsInfo> goodsInfos) {
        // A goods item with a business URL opens in this WebView. Otherwise the native goods
        // detail screen opens with module "11", and this activity finishes.
        goodsRotationView.config(goodsInfos, new GoodsRotationView.OnBtnClickListener() {

            @Override
            public void OnBtnClick(MallGoodsInfo goodsInfo) {
                if (!Check.isEmpty(goodsInfo.getBusiness_url())) {
                    webView.loadUrl(goodsInfo.getBusiness_url());
                } else {
                    module = "11";
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goodsInfo.getGoods_id());
                    bundle.putString("module", "11");
                    UIHelper.jumpToAndFinish(WebViewActivity.this, MallGoodsDetailActivity.class, bundle);
                }
            }
        });

        goodsRotationView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the part of originalUrl from "api.php" to its end and checks whether the given url
     * contains it. For example, ".../api.php?a=1" matches any url containing "api.php?a=1".
     * originalUrl must contain "api.php", or substring is passed -1 and throws.
     */
    private boolean matchesApiPath(String url, String originalUrl) {
        String endPath = originalUrl.substring(originalUrl.indexOf("api.php"), originalUrl.length());
        return url.contains(endPath);
    }

    /**
     * The payload is URL-decoded JSON. Its sig must equal sub + order_sn encrypted under either
     * native key, index 5 or 6, or no payment dialog is shown. A "prepay" sub sets module "13" and
     * uses the dialog without the WeChat-style option. Any other sub uses the full pay list under
     * module "1" and keeps the receiver it returns. Parse or crypto errors are printed and
     * ignored, so nothing is shown for a bad link.
     */
    private void handlePayResult(String url) {
        try {
            payInfo = new Gson().fromJson(Uri.decode(url), LinlibangPay.class);
            Logger.e(payInfo.sig);
            // 判断两种加密方式
            String desData = DES.encryptDES(payInfo.sub + payInfo.order_sn, NativeUtil.getEncryAndDecryKey(5, "AES"));
            String desData2 = DES.encryptDES(payInfo.sub + payInfo.order_sn, NativeUtil.getEncryAndDecryKey(6, "DES"));
            if (desData.equals(payInfo.sig) || desData2.equals(payInfo.sig)) {
                if ("prepay".equals(payInfo.sub)) {
                    module = "13";
                    ShowHelper.showPayNoWXListDialog(WebViewActivity.this, WebViewActivity.this, payInfo.order_sn,
                            "13", WebViewActivity.this);
                } else {
                    payReceiver = ShowHelper.showPayListDialog(WebViewActivity.this, WebViewActivity.this, payInfo.order_sn,
                            "1", WebViewActivity.this, WebViewActivity.this, WebViewActivity.this);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a new cache file, optionally recycles it, and
     * answers the page with that file's URI. An exception answers with null instead, and the
     * finally block clears the callback in every case.
     */
    private void saveAndReturnImage(Bitmap bitmap, boolean isRecycled) {
        try {
            File file = CacheUtils.createFormatCacheFile(context, "jpg", true);
            if (file != null) {
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                if (isRecycled)
                    bitmap.recycle();
                Uri[] results = new Uri[]{
                        Uri.fromFile(file)
                };
                filePathCallback.onReceiveValue(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePathCallback.onReceiveValue(null);
        } finally {
            filePathCallback = null;
        }
    }

    /**
     * Gives the mall screen a more-menu button that drops a popup below the top bar's right
     * button.
     */
    private void initLoading() {
        topBarView.configRight(R.mipmap.icon_menu_more, v -> {
            MoreMenuPopupWindow popupWindow = new MoreMenuPopupWindow(this);
            popupWindow.showAsDropDown(topBarView.getRightLlBtnRight());
        });
    }
}
