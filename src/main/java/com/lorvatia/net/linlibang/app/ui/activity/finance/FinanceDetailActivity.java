/*
 * Shows one finance product and lets the user buy or reserve it. onViewReady reads goods_id,
 * prepares the WebView behind a loading dialog and requests the product detail. When the detail
 * arrives, onSuccessCallBack stores it and enables the bottom button, and bindGoodsDetail fills in
 * the title, web description, tag grid and button text. The button then either opens the product's
 * external link in WebViewActivity or shows ReserveDialog, whose confirmed fields are posted to
 * the reservation endpoint. The reply message appears as a toast from either the success or the
 * empty callback.
 */
package com.lorvatia.net.linlibang.app.ui.activity.finance;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.BaseBlockAdapter;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.FinanceApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.MallGoodsDetail;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.FinanceTagAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ReserveDialog;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 金融产品详情
 */
public class FinanceDetailActivity extends AppBaseActivity {

    public GridView tagGrid;
    public WebView webView;
    /**
     * Made visible and enabled in the detail callback, once goodsDetail, which its click handler
     * reads, has been set.
     */
    public CheckedTextView buyButton;//购买或者预约

    /**
     * Set the first time page progress reaches half, so the loading dialog is closed only once.
     */
    public boolean webPageLoaded = false;
    /**
     * Stays empty when there is no extras bundle, and in that case it is sent as the id in both
     * requests.
     */
    public String goodsId = "";
    public String cachedText = "";
    public MallGoodsDetail goodsDetail;
    public ReserveDialog reserveDialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_finance_detail;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.topbar);
        tagGrid = (GridView) findViewById(R.id.grid_view);
        webView = (WebView) findViewById(R.id.webview);
        buyButton = (CheckedTextView) findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLoading();
            }
        });
    }

    /**
     * web配置
     */
    public void initWebView() {
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Opened here and closed by the progress callback below, not by the detail request.
        showLoadDialog();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Closes at 50 percent rather than 100. At progress 30 nothing happens, at 60 the
                // dialog closes and the flag is set, and a later 100 is ignored.
                if (newProgress >= 50 && !webPageLoaded) {
                    //数据加载完成隐藏 dialog
                    closeLoadingDialog();
                    webPageLoaded = true;
                }
            }
        });
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // The reservation reply may come back through the empty callback instead of the success
        // one, so both show its message as a toast.
        if (Check.compareString(url, URLs.FINANCE_RESERVATION)) {//我要预约
            BaseApplication.showToastWhitTime(this.result.msg, 3000);
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        // Detail reply: this is the only point where the product becomes available to act on.
        if (Check.compareString(url, URLs.LINLIMALL_GOODS_DETAIL)) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            goodsDetail = (MallGoodsDetail) data;
            bindGoodsDetail();
        } else if (Check.compareString(url, URLs.FINANCE_RESERVATION)) {//我要预约
            BaseApplication.showToastWhitTime(this.result.msg, 3000);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            goodsId = mBundle.getString("goods_id");
        }
        topBarView.config("");
        initWebView();

        FinanceApi.goodsDetail(goodsId, resultCallback(URLs.LINLIMALL_GOODS_DETAIL, true));
        FinanceApi.goodsAttr(goodsId, resultCallback(URLs.LINLIMALL_GOODS_ATTR, false));
    }

    /**
     * 设置页面内容
     */
    private void bindGoodsDetail() {
        topBarView.config(goodsDetail.detail.goods_name);
        HttpParams params = FinanceApi.mallParams();
        params.put("goods_id", goodsId);
        // The description is a server page built from the mall parameters plus goods_id, loaded
        // into the WebView rather than laid out natively.
        String webUrl = AppRequest.getWebUrl(URLs.LINLIMALL_GOODS_DETAIL_GRAPHIC, params);
        webView.loadUrl(webUrl);

        if (Check.isEmpty(goodsDetail.detail.tag)) {
            tagGrid.setVisibility(View.GONE);
        } else {
            tagGrid.setVisibility(View.VISIBLE);
            // At most three columns per row. For example, 2 tags give 2 columns, while 5 tags give
            // 3 columns spread over two rows.
            if (goodsDetail.detail.tag.size() <= 3) {
                tagGrid.setNumColumns(goodsDetail.detail.tag.size());
            } else {
                tagGrid.setNumColumns(3);
            }
            tagGrid.setGravity(Gravity.CENTER);

            BaseBlockAdapter tagAdapter = new FinanceTagAdapter(activity);
            tagGrid.setAdapter(tagAdapter);

            ArrayList<String> tags = new ArrayList<>();
            tags.addAll(goodsDetail.detail.tag);
            tagAdapter.addNewDatas(tags);
        }
        // An empty business_url means reservation. initLoading uses the same test to pick the
        // action, so the label and the behaviour always agree.
        if (Check.isEmpty(goodsDetail.detail.business_url)) {//如果外链url为空，则是预约关联
            buyButton.setText("我要预约");
        } else {//如果外链URL不为空，则为购买产品
            buyButton.setText("立即购买");
        }
    }

    /**
     * 点击事件，购买或预约
     */
    private void initLoading() {
        if (Check.isEmpty(goodsDetail.detail.business_url)) {
            //无跳转产品则跳转到预约界面
            showReserveDialog(goodsDetail.detail.goods_name);
        } else {
            //否则打开第三方平台购买产品
            mBundle = new Bundle();
            mBundle.putString("url", goodsDetail.detail.business_url);
            UIHelper.jumpTo(activity, WebViewActivity.class, mBundle);
        }
    }

    /**
     * 显示预约界面
     *
     * @param title 预约的产品名称
     */
    private void showReserveDialog(String title) {
        reserveDialog = new ReserveDialog(this, Gravity.CENTER, title);
        reserveDialog.setConfirmClickListener(new ReserveDialog.OnEditTextDialogClickListener() {
            @Override
            public void onClick(ReserveDialog dialog, String... texts) {

                // The dialog fields arrive by position: name, phone, limit, usage, gender text,
                // remark.
                String contactName = texts.clone()[0];
                String contactPhone = texts.clone()[1];
                String applyLimit = texts.clone()[2];
                String applyUsage = texts.clone()[3];
                String genderStr = texts.clone()[4];
                // The gender label is mapped to a code: "女" gives "2", "男" gives "1", and anything
                // else is sent as empty.
                String genderInt =
                        "女".equals(genderStr) ? "2" : "男".equals(genderStr) ? "1" : "";
                String remark = texts.clone()[5];

                // Only the first SKU is reserved. With no SKUs, an empty id is sent.
                String skuId = goodsDetail.detail.sku.size() > 0 ? goodsDetail.detail.sku.get(0).goods_sku_id : "";

                Type _type = BaseParams.getBaseType();
                HttpParams httpParams = FinanceApi.mallParams();
                String url = URLs.FINANCE_RESERVATION;
                httpParams.put("contact_name", contactName);
                httpParams.put("contact_phone", contactPhone);
                httpParams.put("apply_limit", applyLimit);
                httpParams.put("apply_usage", applyUsage);
                httpParams.put("gender", genderInt);
                httpParams.put("remark", remark);
                httpParams.put("goods_sku_id", skuId);
                // This url routes the reply to the toast branches in the two callbacks.
                AppRequest.buildRequest(url, httpParams, _type, resultCallback(url, false));

            }
        });
        reserveDialog.show();
    }
}
