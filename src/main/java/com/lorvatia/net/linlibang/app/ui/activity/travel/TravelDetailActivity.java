/*
 * Shows one travel product: when the view is ready a detail request goes out, and its answer fills
 * the title, the image banner and an embedded web page with the product description. The web view
 * is set up and a loading dialog shown before the request is sent, and the dialog closes once the
 * page passes half its progress. The buy button opens the product's link in WebViewActivity, and
 * the other bottom button offers to call the supplier. An empty answer leaves the buy button
 * unchecked and disabled.
 */
package com.lorvatia.net.linlibang.app.ui.activity.travel;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.MallGoodsDetail;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;

/**
 * 功能：出行中心详情
 */
public class TravelDetailActivity extends AppBaseActivity {

    /**
     * Set on the first progress report at or above 50, so the loading dialog is closed once even
     * though progress events keep arriving.
     */
    public boolean pageLoaded = false;

    public String goodsId = "";
    /**
     * Replaced by the parsed response in onSuccessCallBack; until then it is an empty object.
     */
    public MallGoodsDetail goodsDetail = new MallGoodsDetail();

    public TextView goodsNameView;
    public WebView webView;
    public Banner banner;
    public LinearLayout bottomLayout;
    public TextView collectView;
    public CheckedTextView buyView;

    @Override
    public int getLayoutId() {
        return R.layout.act_travel_detail;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.topbar_view);
        banner = (Banner) findViewById(R.id.banner);
        goodsNameView = (TextView) findViewById(R.id.travel_goods__name);
        webView = (WebView) findViewById(R.id.webview);
        collectView = (TextView) findViewById(R.id.tv_collect);
        buyView = (CheckedTextView) findViewById(R.id.tv_buy);
        bottomLayout = (LinearLayout) findViewById(R.id.llayout_bottom);
        ac.configHeightWithValue(banner, 410);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            // The goods_id from the caller is sent with the detail request and again in the
            // description page URL.
            goodsId = mBundle.getString("goods_id");
        }
        topBarView.config("邻里出发");
        buyView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        initWebView();
        // resultCallback ties the response to this URL, which is how onSuccessCallBack and
        // onEmptyCallBack recognise it.
        MallApi.goodsDetail("11", goodsId, resultCallback(URLs.LINLIMALL_GOODS_DETAIL, true));
    }

    public void initWebView() {
        webView.getSettings().setDisplayZoomControls(false);
        //设置自适应屏幕，两者合用
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // The description page runs with JavaScript and DOM storage enabled, and LOAD_DEFAULT lets
        // the WebView follow normal HTTP cache rules.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);//设置字体
        webView.getSettings().setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
        //缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // The dialog opened here is closed only by the progress callback below, once the page
        // reaches 50 percent.
        showLoadDialog();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 50) {
                    if (!pageLoaded) {
                        closeLoadingDialog();
                        pageLoaded = true;
                    }
                }
            }
        });

    }

    private void initLoading() {
        topBarView.config(goodsDetail.detail.goods_name);
        goodsNameView.setText(goodsDetail.detail.getGoods_name());
        if (Check.isEmpty(goodsDetail.detail.getPic_list())) {
            banner.setVisibility(View.GONE);
        } else {
            banner.config(goodsDetail.detail.getPic_list());
            banner.setVisibility(View.VISIBLE);
        }
        // The description URL is built from the same mall parameters plus goods_id, so the page
        // shows the same product as the detail response.
        HttpParams params = MallApi.mallParams("11");
        params.put("goods_id", goodsId);
        String url = AppRequest.getWebUrl(URLs.LINLIMALL_GOODS_DETAIL_GRAPHIC, params);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_buy:
                if(Check.isEmpty(goodsDetail.detail.business_url)){
                    BaseApplication.showToast("链接失效或者不存在");
                }else {
                    // A new bundle replaces the field that held the launch extras and carries only
                    // the product link to WebViewActivity.
                    mBundle= new Bundle();
                    mBundle.putString("url",goodsDetail.detail.business_url);
                    UIHelper.jumpTo(activity,WebViewActivity.class,mBundle);
                }
                break;
            case R.id.tv_collect:
                // Offers a call to the supplier number from the detail response.
                ShowHelper.showCallPhoneDialog(activity, goodsDetail.supplier_info.supplier_mobile);
                break;
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.LINLIMALL_GOODS_DETAIL)) {
            // The bottom bar is shown and buy checked and enabled when the detail arrives;
            // onEmptyCallBack reverses the buy state when nothing comes back.
            bottomLayout.setVisibility(View.VISIBLE);
            buyView.setChecked(true);
            buyView.setEnabled(true);
            goodsDetail = (MallGoodsDetail) data;
            initLoading();
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        // The base handling runs first, then the buy button is unchecked and disabled when the
        // detail answer is empty.
        super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        if (Check.compareString(url, URLs.LINLIMALL_GOODS_DETAIL)) {
            buyView.setChecked(false);
            buyView.setEnabled(false);
        }
    }
}
