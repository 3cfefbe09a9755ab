/*
 * Shows a bundled local map page in a Tencent SDK WebView and hands it the coordinates from the
 * launching bundle. onViewReady reads the title and coordinates and sets the asset URL, then
 * initWebView configures the view and loads the page. A loading dialog opens first and closes once
 * progress reaches 50. When each page finishes, the escaped longitude and latitude are passed to
 * the page's JavaScript function theLocation. Links stay inside the view, the back key walks its
 * history, and pause, resume and destroy are forwarded to the WebView.
 */
package com.lorvatia.net.linlibang.app.ui.activity.common;

import android.view.KeyEvent;
import android.view.View;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.logger.Logger;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MapWebActivity extends AppBaseActivity {

    public WebView webView;
    public String title = "";
    public String latitude;
    public String longitude;
    public String url = "";
    /**
     * Guards the loading dialog so it is closed only once, on the first progress report of 50 or
     * more.
     */
    public boolean progressDone = false;

    @Override
    public void assignViews() {
        super.assignViews();
        topBarView = findViewById(R.id.topBar);
        multiStateView = findViewById(R.id.multiStateView);
        webView = findViewById(R.id.webview);
    }

    public void initWebView() {
        // Any title other than exactly "购买须知", including an empty one, gets the full wide-viewport
        // configuration. That one title gets only JavaScript and narrow-column layout.
        if (Check.isEmpty(title) || !"购买须知".equals(title)) {
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);   // 适应内容大小
        }

        // The dialog opened here is closed from onProgressChanged below.
        showLoadDialog();
        webView.setWebChromeClient((new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 50 && !progressDone) {
                    closeLoadingDialog();
                    progressDone = true;
                }
            }
        }));
        webView.setWebViewClient((new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including followed links, and calls theLocation
                // with longitude first, then latitude. Both values are escaped so that each stays
                // inside its single-quoted JavaScript argument.
                webView.loadUrl("javascript:theLocation('" + escapeJsString(longitude) + "','" + escapeJsString(latitude) + "')");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView; returning true stops the default
                // handling.
                webView.loadUrl(url);
                return true;
            }
        }));
        webView.loadUrl(this.url);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back goes to the previous page while the view has history; returning false
                // otherwise lets the activity handle the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();//返回上个页面
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Keeps letters and digits as Character.isLetterOrDigit judges them (non-ASCII ones included),
     * plus '.' and '-'. Every other char becomes a JavaScript unicode escape of four hex digits.
     * For example, "-23.5" passes through unchanged. String.valueOf turns a null value into the
     * text "null".
     */
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '.' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is released after the superclass teardown and must not be used afterwards.
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the WebView suspends and restarts along with the
        // activity.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            title = mBundle.getString("title");
            latitude = mBundle.getString("latitude");
            longitude = mBundle.getString("longitude");
            // The URL is always the bundled asset page and is never read from the bundle.
            url = "file:///android_asset/mapview.html";
            Logger.e("MapWebActivity:" + title + "," +url +","+latitude+","+longitude);
        }
        // Without a bundle, title and url keep their empty defaults and the coordinates stay null.
        topBarView.config(title);
        // Must run after the fields above are set, because initWebView uses title and url and the
        // page-finished callback reads the coordinates.
        initWebView();
    }

    @Override
        public int getLayoutId() {
        return R.layout.base_webview;
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {

    }
}
