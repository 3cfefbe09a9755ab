/*
 * Shows a goods item's graphic detail page in a web view instead of native views. onViewReady
 * reads goods_id and module, configures the web view, installs a client and loads a URL built from
 * the detail endpoint, the module's mall params and the goods id. The client serves matching
 * product images through CachedImageStream and enables automatic image loading once a page
 * finishes. onDestroy releases the web view; there is no API callback to handle, so
 * onSuccessCallBack is empty.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.draberex.baseblock.image.CachedImageStream;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.CustWebView;

public class MallGoodsDetailFragment extends AppBaseFragment {
    public String goodsId;/** 商品id */
    public String module = "1";
    public CustWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.webview;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void assignViews(View contentView) {
        super.assignViews(contentView);
        webView=(CustWebView) contentView.findViewById(R.id.my_webview);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onViewReady() {
        super.onViewReady();
        goodsId = getArguments().getString("goods_id");
        module = getArguments().getString("module", "1");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);//字体大小
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存
        webView.getSettings().setAppCacheEnabled(false);// 关闭 AppCache
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// webview的渲染算法(自动调节webview所加载文本的大小，使文字字体自动适应手机的大小)
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });

        // On API 21 and later, compatibility mode lets some insecure content load inside secure
        // pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Before KitKat, images are not loaded automatically at first; onPageFinished switches
        // automatic loading back on once the page is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);// 支持自动加载图片
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with the pre-KitKat branch in onViewReady; on newer versions the setting
                // is already true and nothing changes.
                if(!webView.getSettings().getLoadsImagesAutomatically()){
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                if (url.toLowerCase().contains("mall-images.example")&&url.toLowerCase().startsWith("http://")&&
                        (url.toLowerCase().endsWith(".jpg")||url.toLowerCase().endsWith(".png"))){

                    Uri uri = Uri.parse(url);
                    CachedImageStream cacheStream;
                    cacheStream = new CachedImageStream(uri);
                    // Every intercepted image, .png included, is labelled image/jpg, with the
                    // bytes supplied by CachedImageStream for that URI.
                    WebResourceResponse xx=new WebResourceResponse("image/jpg", "UTF-8",cacheStream);
                    return xx;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s); // return false表示当前webview能够重定位
                // return true 表示由程序自己接管重定位
            }
        });

        HttpParams params = MallApi.mallParams(module);
        params.put("goods_id", goodsId);
        // AppRequest.getWebUrl combines the detail endpoint with the mall params, now including
        // goods_id, into the page address.
        String url = AppRequest.getWebUrl(URLs.LINLIMALL_GOODS_DETAIL_GRAPHIC, params);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearCache(true) also deletes the on-disk cache files; pausing before destroy stops page
        // activity first.
        if (webView!=null) {
            webView.clearCache(true);
            webView.onPause();
            webView.destroy();
        }
    }

    @Override
    public void onSuccessCallBack(Object object, boolean fromCache, String url) {}
}
