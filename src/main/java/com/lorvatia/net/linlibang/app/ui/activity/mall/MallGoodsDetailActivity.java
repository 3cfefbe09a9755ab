/*
 * Shows one mall product and lets the user pick a SKU, buy it, add it to the cart, collect it or
 * share it. onViewReady reads goods_id, seckill_id and module from the launch bundle, registers on
 * the event bus and requests the detail through MallApi. onSuccessCallBack then stores goodsDetail
 * and runs populateGoods, which sets up the buy-notice WebView and picks a default SKU, and then
 * updateSeckillPanel, which draws the flash-sale countdown. Later SKU choices arrive as OrderEvent
 * and pass through refreshSkuState, which keeps checkedSkuId, checkedNum, the price and the buy
 * buttons in step. Scroll position and the buy-notice height feed a shared scrollRange that sets
 * the top bar's alpha, and DragLayout switches between the scroll page and a lower page of three
 * lazily created tab fragments.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.image.CachedImageStream;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.BuyNowTimer;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.GoodsTagUtil;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CartEvent;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.event.SecKillRefreshEvent;
import com.lorvatia.net.linlibang.app.model.AppInitData;
import com.lorvatia.net.linlibang.app.model.CartList;
import com.lorvatia.net.linlibang.app.model.MallGoodsDetail;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.SkuAttrsInfo;
import com.lorvatia.net.linlibang.app.model.SkuInfo;
import com.lorvatia.net.linlibang.app.model.SupplierInfo;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.SkuDialog;
import com.lorvatia.net.linlibang.app.ui.fragment.MallGoodsAttrsFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.MallGoodsDetailFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.MallGoodsRecommendFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.MallMainFragment;
import com.lorvatia.net.linlibang.app.ui.view.CustScrollView;
import com.lorvatia.net.linlibang.app.ui.view.DragLayout;
import com.lorvatia.net.linlibang.app.ui.view.TopTabWidget;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallGoodsDetailActivity extends AppBaseActivity implements CustScrollView.OnScrollListener, TopTabWidget.OnTabSelectedListener {

    private TopTabWidget tabWidget;

    private MallGoodsDetailFragment detailFragment;
    private MallGoodsAttrsFragment attrsFragment;
    private MallGoodsRecommendFragment recommendFragment;
    private FragmentManager fragmentManager;

    /**
     * Bundle key used to save currentTab in onSaveInstanceState and read it back in
     * onRestoreInstanceState.
     */
    public static final String STATE_INDEX = "MallGoodsDetailActivity:index";
    /**
     * Both come from the launch bundle. A non-empty seckillId makes selectDefaultSku pick the SKU
     * whose seckill_id matches, overriding the stock-based choice.
     */
    private String goodsId, seckillId;

    private MallGoodsDetail goodsDetail;

    private DragLayout dragLayout;
    private CustScrollView scrollView;
    private LinearLayout mallFragLayout;

    private BuyNowTimer buyNowTimer;
    private Banner banner;
    private int unusedHeight;

    private LinearLayout nameLayout;
    private TextView nameText, limitText, newText, hotText, promotionText, couponText, seckillText;
    private TextView priceText, buyCountText, originalPriceText;
    private RelativeLayout skuLayout;
    private TextView skuNumText, skuNoStockText, skuInfoText;

    private LinearLayout line01;

    private RelativeLayout commentLayout;
    private TextView commentNumText, praiseNumText;

    private LinearLayout line02;
    private RelativeLayout supplierLayout;
    private TextView supplierText;
    private LinearLayout line03;

    private RelativeLayout noticeLayout;
    private TextView serviceText, collectText, buyText, addCartText;
    private View buyLine;
    private ImageView toTopImage;

    /*购买须知*/
    private WebView buyNoteWebView;
    private ImageView buyNoteImage;
    private TextView spaceText;

    /**
     * Tab positions as passed to onTabSelected; each one maps to one lazily created fragment in
     * center_layout.
     */
    private final int TAB_DETAIL = 0;
    private final int TAB_ATTRS = 1;
    private final int TAB_RECOMMEND = 2;
    /**
     * Remembers the last tab so it can be shown again when DragLayout returns to the lower page,
     * and survives instance-state saving.
     */
    private int currentTab = TAB_DETAIL;

    /**
     * Null until selectDefaultSku runs after the detail loads, then replaced by SKU_CHECKED
     * events; its flash-sale fields drive updateSeckillPanel and startOrderConfirm.
     */
    private SkuInfo selectedSku = null;
    /**
     * Keyed by attr_id, holding the chosen value id and value text per attribute; LinkedHashMap
     * keeps attribute order, and both maps are handed to SkuDialog so it opens with the current
     * choice.
     */
    private Map<String, String> skuIdMap = new LinkedHashMap(), skuValueMap = new LinkedHashMap();
    /**
     * Current SKU id and quantity as strings; checkedNum is "0" only when the chosen SKU has no
     * stock, and it is parsed with Integer.parseInt before opening SkuDialog.
     */
    private String checkedSkuId = "", checkedNum = "1";
    /**
     * Mirrors the collect icon and decides whether a tap sends COLLECTION_ADD or COLLECTION_DEL.
     */
    private boolean collected = false;
    /**
     * Defaults to "1" and is replaced by the launch bundle; it is sent with every MallApi call and
     * compared with the module of incoming CommonEvent and CartEvent so events for other modules
     * are ignored.
     */
    private String module = "1";

    /**
     * Shows the fragment for index first, then highlights the matching tab; used when DragLayout
     * moves to the lower page so the last tab the user saw reappears.
     */
    private void jumpTabByIndex(int index) {
        currentTab = index;
        onTabSelected(index);
        tabWidget.setTabsDisplay(currentTab);
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void assignViews() {
        super.assignViews();
        dragLayout = findViewById(R.id.drag_layout);
        scrollView = findViewById(R.id.scroll_view);
        mallFragLayout = findViewById(R.id.ll_mall_frag);
        banner = findViewById(R.id.banner);

        nameLayout = findViewById(R.id.ll_name);
        nameText = findViewById(R.id.tv_name);
        limitText = findViewById(R.id.tv_is_limit);
        newText = findViewById(R.id.tv_is_new);
        hotText = findViewById(R.id.tv_is_hot);
        promotionText = findViewById(R.id.tv_is_promotion);
        couponText = findViewById(R.id.tv_is_coupon);
        seckillText = findViewById(R.id.tv_is_seckill);
        priceText = findViewById(R.id.tv_goods_price);
        buyCountText = findViewById(R.id.tv_goods_num);
        originalPriceText = findViewById(R.id.tv_goods_original_price);

        skuLayout = findViewById(R.id.ll_sku);
        skuNumText = findViewById(R.id.tv_sku_num);
        skuNoStockText = findViewById(R.id.tv_sku_no_stock);
        skuInfoText = findViewById(R.id.tv_sku_info);

        line01 = findViewById(R.id.line_01);
        commentLayout = findViewById(R.id.rl_comment);
        commentNumText = findViewById(R.id.tv_comment_num);
        praiseNumText = findViewById(R.id.tv_praise_num);

        line02 = findViewById(R.id.line_02);
        supplierLayout = findViewById(R.id.rl_supplier_info);
        supplierText = findViewById(R.id.tv_supplier_info);

        line03 = findViewById(R.id.line_03);
        noticeLayout = findViewById(R.id.rl_goods_notice);
        serviceText = findViewById(R.id.tv_service);
        collectText = findViewById(R.id.tv_collect);
        buyText = findViewById(R.id.tv_buy);
        addCartText = findViewById(R.id.tv_add_cart);
        buyLine = findViewById(R.id.view_buy_line);
        toTopImage = findViewById(R.id.iv_to_top);

        buyNoteWebView = findViewById(R.id.web_buy_note);
        buyNoteImage = findViewById(R.id.iv_buy_note);
        spaceText = findViewById(R.id.tv_space);
        tabWidget = findViewById(R.id.tab_widget);
        ac.configHeight(banner);
        bindClickListeners();
    }

    /**
     * Routes every click to this activity's onClick switch; the buy-notice WebView and its arrow
     * image share one case, so tapping either toggles the notice height.
     */
    private void bindClickListeners() {
        serviceText.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        supplierLayout.setOnClickListener(this);
        collectText.setOnClickListener(this);
        buyText.setOnClickListener(this);
        addCartText.setOnClickListener(this);
        skuLayout.setOnClickListener(this);
        toTopImage.setOnClickListener(this);

        buyNoteWebView.setOnClickListener(this);
        buyNoteImage.setOnClickListener(this);
        scrollView.setOnScrollListener(this);
        spaceText.setVisibility(View.VISIBLE);
        tabWidget.setOnTabSelectedListener(this);

    }

    /**
     * Builds the arguments for the order-confirm screen. Store name, quota and new/promotion flags
     * come from the goods detail, while coupon and flash-sale fields come from the selected SKU
     * when there is one and from the goods detail otherwise. It needs goodsDetail loaded; both
     * callers only reach it when goodsDetail.detail is non-null.
     */
    private void startOrderConfirm() {
        // Reuses the inherited mBundle field; the launch arguments were already copied into fields
        // in onViewReady, so overwriting it here does not lose them.
        mBundle = new Bundle();
        mBundle.putString("module", module);
        mBundle.putString("checkedSkuId", checkedSkuId);
        mBundle.putString("checkedNum", checkedNum);
        mBundle.putString("storeName", goodsDetail.supplier_info.store_name);
        mBundle.putString("buy_quota_each_person", goodsDetail.detail.buy_quota_each_person);
        mBundle.putString("buy_quota_each_day", goodsDetail.detail.buy_quota_each_day);
        mBundle.putString("seckill_buy_quota_each_person", goodsDetail.detail.seckill_buy_quota_each_person);
        mBundle.putString("seckill_buy_quota_each_day", goodsDetail.detail.seckill_buy_quota_each_day);
        mBundle.putString("is_new", goodsDetail.detail.is_new);
        mBundle.putString("is_promotion", goodsDetail.detail.is_promotion);

        if (selectedSku != null) {
            mBundle.putString("is_coupon", selectedSku.is_coupon);
            mBundle.putString("is_seckill", selectedSku.is_seckill);
            mBundle.putString("seckill_stock", selectedSku.seckill_stock);
            mBundle.putString("seckill_begin_time", selectedSku.seckill_begin_time);
            mBundle.putString("seckill_end_time", selectedSku.seckill_end_time);
        } else {
            mBundle.putString("is_coupon", goodsDetail.detail.is_coupon);
            mBundle.putString("is_seckill", goodsDetail.detail.is_seckill);
            mBundle.putString("seckill_stock", goodsDetail.detail.seckill_stock);
            mBundle.putString("seckill_begin_time", goodsDetail.detail.seckill_begin_time);
            mBundle.putString("seckill_end_time", goodsDetail.detail.seckill_end_time);
        }

        UIHelper.jumpTo(this, MallOrderConfirmActivity.class, mBundle);
    }

    /**
     * Marks the reminder as set locally and redraws the panel, which moves it to the "reminded"
     * state before the request is sent; if that request's callback reaches onEmptyCallBack, a
     * SecKillRefreshEvent is posted.
     */
    private void remindSeckill() {
        if (selectedSku != null) {
            selectedSku.is_remind = "1";
            updateSeckillPanel();
            MallApi.goodsSeckillSetRemind("1", selectedSku.seckill_id, "1", resultCallback(URLs.LINLIMALL_GOODS_SET_REMIND, false));
        }
    }

    /**
     * Hides the notice area when no detail is loaded. Otherwise it configures the WebView,
     * registers JsHeightBridge and loads the buy-notice URL. When the page finishes, injected
     * script reports the document height back through the bridge, which then decides whether the
     * notice is hidden, folded or left at its natural height.
     */
    private void setupBuyNoteWeb() {
        if (goodsDetail == null || goodsDetail.detail == null) {
            noticeLayout.setVisibility(View.GONE);
            buyNoteWebView.setVisibility(View.GONE);
        } else {
            buyNoteWebView.getSettings().setJavaScriptEnabled(true);
            buyNoteWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            buyNoteWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            buyNoteWebView.getSettings().setAppCacheEnabled(false);
            buyNoteWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Mixed-content mode exists only from Lollipop on, so older devices keep their
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buyNoteWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                buyNoteWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            }

            //4.4以后允许图片加载
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                buyNoteWebView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                buyNoteWebView.getSettings().setLoadsImagesAutomatically(false);
            }
            // The name "jo" must match the window.jo.run call injected in onPageFinished.
            buyNoteWebView.addJavascriptInterface(new JsHeightBridge(), "jo");

            buyNoteWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Appending '' turns the height into a string, which JsHeightBridge.run parses
                    // with Float.parseFloat.
                    buyNoteWebView.loadUrl("javascript:window.jo.run(document.documentElement.scrollHeight+'');");
                    if (!buyNoteWebView.getSettings().getLoadsImagesAutomatically()) {
                        buyNoteWebView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // Only http URLs that contain "mall-host" and end in .jpg or .png are served
                    // through CachedImageStream; every other request falls through to the default
                    // loader.
                    if (url.toLowerCase().contains("mall-host") && url.toLowerCase().startsWith("http://") && (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png"))) {
                        Uri imgUri = Uri.parse(url);
                        WebResourceResponse response = new WebResourceResponse("image/jpg", "UTF-8", new CachedImageStream(imgUri));
                        return response;
                    }

                    return super.shouldInterceptRequest(view, url);
                }
            });
            // The notice URL is built from the module's base params plus goods_id.
            HttpParams params = MallApi.mallParams(module);
            params.put("goods_id", goodsId);
            String url = AppRequest.getWebUrl(URLs.LINLIMALL_GOODS_BUY_NOTICE, params);
            buyNoteWebView.loadUrl(url);
        }
    }

    /**
     * Runs once per detail response and does nothing if none arrived. The notice WebView is
     * started first, then selectDefaultSku sets the SKU, price and tag views, and only then are
     * the header fields filled from the goods and supplier info.
     */
    private void populateGoods() {
        if (goodsDetail == null) {
            return;
        }
        setupBuyNoteWeb();

        selectDefaultSku();
        MallGoodsInfo info = goodsDetail.detail;
        SupplierInfo supplierInfo = goodsDetail.supplier_info;

        banner.config(info.pic_list);
        nameText.setText(info.goods_name);
        // Example: buy_count "25" with unit "件" shows "已售:25件".
        buyCountText.setText("已售:" + info.buy_count + info.unit);
        originalPriceText.setText(info.original_price);
        originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
        commentNumText.setText("(" + info.comment_count + ")");
        // With no comments, either an empty or a "0" count, praise shows 100% instead of the
        // server percentage.
        if (Check.isEmpty(info.comment_count) || "0".equals(info.comment_count)) {
            praiseNumText.setText("100%");
        } else {
            praiseNumText.setText(info.good_comment_percent);
        }

        supplierText.setText("品牌详情");

        // When there is no buy information, the divider above the notice is hidden as well;
        // JsHeightBridge can still hide a visible notice later if its page turns out shorter than
        // 40 px.
        if (Check.compareString(info.has_buy_information, "1")) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            line03.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
        }

        // The drawables used here are created and given bounds in onViewReady before the detail
        // request is sent, so they exist by the time this runs.
        if (Check.compareString(info.is_collect, "1")) {
            collectText.setCompoundDrawables(null, collectSelectedDrawable, null, null);
            collected = true;
        } else {
            collectText.setCompoundDrawables(null, collectDrawable, null, null);
            collected = false;
        }
    }

    private void hideSeckillPanel() {
        LinearLayout secLayout = findViewById(R.id.ll_ms);
        secLayout.setVisibility(View.GONE);
    }

    /**
     * Works out a flash-sale state from 0 to 5 for the selected SKU, restyles the panel for it and
     * restarts the countdown. Timer callbacks call this method again, so the panel walks through
     * its states as time passes. A null selectedSku or unparsable timestamps throw inside the try,
     * and the exception is only logged.
     */
    private void updateSeckillPanel() {
        LinearLayout secLayout = findViewById(R.id.ll_ms);
        Button secBtn1 = findViewById(R.id.btn_ms_1);
        Button secBtn2 = findViewById(R.id.btn_ms_2);
        TextView timeLabelText = findViewById(R.id.tv_state);
        TextView hourText = findViewById(R.id.tv_hour);
        TextView minText = findViewById(R.id.tv_min);
        TextView secText = findViewById(R.id.tv_sec);

        TextView seckillPriceText = findViewById(R.id.tv_price);
        try {
            SkuInfo skuInfo = selectedSku;
            // The flash price is written before the is_seckill check, so it is filled in even when
            // the panel is then hidden.
            seckillPriceText.setText(skuInfo.seckill_price);

            if (!"1".equals(skuInfo.is_seckill)) {
                secLayout.setVisibility(View.GONE);
                return;
            }
            secLayout.setVisibility(View.VISIBLE);

            long seckillBeginTime = Long.parseLong(skuInfo.seckill_begin_time);
            long seckillEndTime = Long.parseLong(skuInfo.seckill_end_time);
            // App time is in milliseconds while the seckill timestamps are in seconds, so it is
            // divided by 1000 before comparing.
            long currentTime = AppContext.getTimeLong() / 1000;
            int seckillStock = FormatUtil.parseInt(skuInfo.seckill_stock);
            int state = 0;
            // Example with remind_time 300: a start 600 s away gives 0, or 1 if is_remind is "1";
            // a start 200 s away gives 2; a start 1 s away gives 3. Once started, the state is 5
            // after the end, 4 with no stock and 3 otherwise.
            if (seckillBeginTime > currentTime){ /*未开始*/
                state = 0;
                if ("1".equals(skuInfo.is_remind)){
                    state = 1;
                }

                // Inside the remind window the near-start layout replaces states 0 and 1, so a set
                // reminder stops showing "取消提醒".
                if (seckillBeginTime - currentTime <= Long.parseLong(goodsDetail.detail.remind_time)){ // 进入提醒时间后，换成距开始布局
                    if (currentTime + 1 < seckillBeginTime) { //倒计时时间大于1秒
                        state = 2;
                    } else { //倒计时时间不大于1秒
                        state = 3;
                    }
                }
            }else { /*已开始*/
                if (currentTime > seckillEndTime){ //已结束
                    state = 5;
                }else if (seckillStock <= 0){ /*卖光了*/
                    state = 4;
                }else { /*抢购中*/
                    state = 3;
                }
            }
            Logger.e("state=%d", state);

            // The strike-through is cleared first; only state 3 puts it back on the regular price.
            priceText.getPaint().setFlags(Constant.TEXTVIEW_NOSTIKE);
            // States 0 to 2 count down to the start and states 3 and 4 count down to the end, both
            // in milliseconds; state 5 keeps 0 and starts no timer.
            long endTime = 0;
            if (state <= 2) {
                endTime = seckillBeginTime * 1000;
            } else if (state <= 4) {
                endTime = seckillEndTime * 1000;
            }

            // Stops the previous countdown so only one timer updates the hour, minute and second
            // views; each case below starts its own.
            if (buyNowTimer != null) {
                buyNowTimer.stop();
            }
            switch (state) {
                case 0: //未开始，可提醒
                    secLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_219921));
                    secBtn1.setVisibility(View.GONE);
                    secBtn2.setVisibility(View.VISIBLE);
                    secBtn2.setText("提醒我");
                    timeLabelText.setText("距开始");
                    secBtn2.setTextColor(Color.WHITE);
                    secBtn2.setBackgroundResource(R.drawable.rect_f23157_6);

                    // "提醒我" sets a reminder through remindSeckill.
                    secBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remindSeckill();
                        }
                    });
                    // Once the reported remaining time is at or below remind_time, the panel is
                    // rebuilt, which moves it into state 2.
                    buyNowTimer = BuyNowTimer.start(hourText, minText, secText, new BuyNowTimer.OnTimeListener() {
                        @Override
                        public void onTimeChange(long time) {
                            if (time <= Long.parseLong(goodsDetail.detail.remind_time)){
                                updateSeckillPanel();
                            }
                        }

                        @Override
                        public void onTimeEnd() {
                        }
                    }, AppContext.getTimeLong(), endTime, selectedSku.seckill_id + state);
                    break;
                case 1: // 未开始，已提醒
                    secLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_219921));
                    secBtn1.setVisibility(View.GONE);
                    secBtn2.setVisibility(View.VISIBLE);
                    secBtn2.setText("取消提醒");
                    timeLabelText.setText("距开始");
                    secBtn2.setTextColor(ContextCompat.getColor(this, R.color.c_6a6a6a));
                    secBtn2.setBackgroundResource(R.drawable.rect_white_6);

                    // "取消提醒" calls initLoading, which clears is_remind and sends "0" to the
                    // server.
                    secBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initLoading();
                        }
                    });
                    buyNowTimer = BuyNowTimer.start(hourText, minText, secText, new BuyNowTimer.OnTimeListener() {
                        @Override
                        public void onTimeChange(long time) {
                            if (time <= Long.parseLong(goodsDetail.detail.remind_time)){
                                updateSeckillPanel();
                            }
                        }

                        @Override
                        public void onTimeEnd() {

                        }
                    }, AppContext.getTimeLong(), endTime, selectedSku.seckill_id + state);

                    break;
                case 2: // 临近开始
                    secLayout.setBackgroundResource(R.drawable.rect_f22d80_f23157);
                    secBtn1.setVisibility(View.VISIBLE);
                    secBtn2.setVisibility(View.GONE);
                    secBtn1.setTextColor(Color.parseColor("#ffffff"));
                    secBtn1.setText("即将开始");
                    timeLabelText.setText("距开始");
                    secBtn1.setTextColor(ContextCompat.getColor(this, R.color.white));
                    secBtn1.setBackgroundColor(ContextCompat.getColor(this, R.color.c_219921));

                    // An empty listener replaces the one set in an earlier state, so in this state
                    // the button does nothing.
                    secBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // When the countdown to the start ends, re-evaluating moves the panel to state
                    // 3.
                    buyNowTimer = BuyNowTimer.start(hourText, minText, secText, new BuyNowTimer.OnTimeListener() {
                        @Override
                        public void onTimeChange(long time) {

                        }

                        @Override
                        public void onTimeEnd() {
                            updateSeckillPanel();
                        }
                    }, AppContext.getTimeLong(), endTime, selectedSku.seckill_id + state);
                    break;
                case 3: //开始抢购中
                    // During the sale the regular price is struck through; setting the same text
                    // again makes the view redraw with the new paint flag.
                    priceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
                    priceText.setText(priceText.getText());

                    secLayout.setBackgroundResource(R.drawable.rect_f22d80_f23157);
                    secBtn1.setVisibility(View.VISIBLE);
                    secBtn2.setVisibility(View.GONE);
                    secBtn1.setTextColor(Color.parseColor("#ffffff"));
                    secBtn1.setText("抢购中");
                    timeLabelText.setText("距结束");
                    secBtn1.setTextColor(ContextCompat.getColor(this, R.color.white));
                    secBtn1.setBackgroundColor(ContextCompat.getColor(this, R.color.color_primary));

                    secBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // When the sale ends, the panel is re-evaluated and then hidden together with
                    // the flash tag, and the regular price loses its strike-through.
                    buyNowTimer = BuyNowTimer.start(hourText, minText, secText, new BuyNowTimer.OnTimeListener() {
                        @Override
                        public void onTimeChange(long time) {

                        }

                        @Override
                        public void onTimeEnd() {
                            updateSeckillPanel();
                            secLayout.setVisibility(View.GONE);
                            seckillText.setVisibility(View.GONE);
                            priceText.getPaint().setFlags(Constant.TEXTVIEW_NOSTIKE);
                            priceText.setText(priceText.getText());

                        }
                    }, AppContext.getTimeLong(), endTime, selectedSku.seckill_id + state);
                    break;
                case 4: // 卖光了
                    secLayout.setBackgroundResource(R.drawable.rect_f22d80_f23157);
                    secBtn1.setVisibility(View.VISIBLE);
                    secBtn2.setVisibility(View.GONE);
                    secBtn1.setTextColor(Color.parseColor("#6a6a6a"));
                    secBtn1.setText("抢光了");
                    timeLabelText.setText("距结束");
                    secBtn1.setTextColor(ContextCompat.getColor(this, R.color.c_6a6a6a));
                    secBtn1.setBackgroundColor(ContextCompat.getColor(this, R.color.c_e2e2e2));


                    secBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // A sold-out sale still counts down to its end and then removes the panel and
                    // tag, without re-evaluating.
                    buyNowTimer = BuyNowTimer.start(hourText, minText, secText, new BuyNowTimer.OnTimeListener() {
                        @Override
                        public void onTimeChange(long time) {

                        }

                        @Override
                        public void onTimeEnd() {
                            secLayout.setVisibility(View.GONE);
                            seckillText.setVisibility(View.GONE);
                            priceText.getPaint().setFlags(Constant.TEXTVIEW_NOSTIKE);
                            priceText.setText(priceText.getText());
                        }
                    }, AppContext.getTimeLong(), endTime, selectedSku.seckill_id + state);
                    break;
                case 5: // 已结束
                    secLayout.setVisibility(View.GONE);
                    seckillText.setVisibility(View.GONE);
                    priceText.getPaint().setFlags(Constant.TEXTVIEW_NOSTIKE);
                    priceText.setText(priceText.getText());
                    break;
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Chooses the SKU shown first and fills skuIdMap, skuValueMap, checkedSkuId and checkedNum.
     * The first SKU with flash or regular stock wins, a launch seckillId overrides that choice,
     * and with no stock anywhere the first SKU is used. Without any SKUs it hides the SKU row and
     * changes nothing.
     */
    private void selectDefaultSku() {
        MallGoodsInfo info = goodsDetail.detail;
        if (info == null || info.sku == null || info.sku.size() <= 0) {
            skuLayout.setVisibility(View.GONE);
            return;
        }
        selectedSku = null;
        if (info.sku_attrs == null || info.sku_attrs.size() <= 0) {
            skuInfoText.setVisibility(View.GONE);
        }

        // Example: for [A with stock 0, B with stock 3], A passes neither check and is not last,
        // so the loop moves on and stops at B. If every SKU is empty, the last pass resets the
        // choice to sku[0].
        for (int i = 0; i < info.sku.size(); ++i) {
            selectedSku = info.sku.get(i);

            if ("1".equals(selectedSku.is_seckill) && FormatUtil.parseInt(selectedSku.seckill_stock) > 0) {
                break;
            }

            // Regular stock is only checked when the string is non-empty.
            if (!Check.isEmpty(selectedSku.stock) && Integer.parseInt(selectedSku.stock) > 0) {
                break;
            }

            if (i == info.sku.size() - 1) {
                selectedSku = info.sku.get(0);
            }
        }
        if (selectedSku == null) {
            selectedSku = info.sku.get(0);
        }

        // Tags reflect the stock-based choice; a matching seckillId below then forces the flash
        // tag visible.
        GoodsTagUtil.init(info, selectedSku,
                limitText, newText, hotText, promotionText, couponText, seckillText);

        if (!Check.isEmpty(seckillId)) {
            for (int i = 0; i < info.sku.size(); ++i) {
                SkuInfo skuInfo = info.sku.get(i);
                if (seckillId.equals(skuInfo.seckill_id)) {
                    selectedSku = skuInfo;
                    seckillText.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        String stock = selectedSku.stock;
        // The flash stock counts only while app time (ms) lies strictly between the start and end
        // seconds multiplied by 1000.
        if ("1".equals(selectedSku.is_seckill) && AppContext.getTimeLong() > FormatUtil.parseLong(selectedSku.seckill_begin_time) * 1000
                && AppContext.getTimeLong() < FormatUtil.parseLong(selectedSku.seckill_end_time) * 1000) {
            stock = selectedSku.seckill_stock;
        }

        // Example: a running sale with seckill_stock 0 but stock 5 still gives "1"; only when both
        // are empty is the quantity "0".
        if (FormatUtil.parseInt(stock) <= 0) {
            if (FormatUtil.parseInt(selectedSku.stock) > 0) {
                checkedNum = "1";
            } else {
                checkedNum = "0";
            }
        } else {
            checkedNum = "1";
        }

        checkedSkuId = selectedSku.goods_sku_id;
        String skuNameString;
        // For each attribute in order, the first value whose id appears in the SKU's attr_value_id
        // is taken and written into both maps. Labels are joined with two spaces, as in "Color:Red
        // Size:L".
        ArrayList<String> valueList = selectedSku.attr_value_id;
        if (valueList != null && valueList.size() > 0) {
            StringBuffer skuNameBuffer = new StringBuffer();
            for (int i = 0; info.sku_attrs != null && i < info.sku_attrs.size(); ++i) {
                SkuAttrsInfo attrsInfo = info.sku_attrs.get(i);
                for (int j = 0; j < attrsInfo.sku_attr_values.size(); ++j) {
                    if (valueList.contains(attrsInfo.sku_attr_values.get(j).sku_attr_value_id)) {
                        if (!Check.isEmpty(skuNameBuffer)) {
                            skuNameBuffer.append("  ");
                        }
                        skuNameBuffer.append(attrsInfo.attr_name + ":");
                        skuNameBuffer.append(attrsInfo.sku_attr_values.get(j).sku_attr_value);

                        skuIdMap.put(attrsInfo.attr_id, attrsInfo.sku_attr_values.get(j).sku_attr_value_id);
                        skuValueMap.put(attrsInfo.attr_id, attrsInfo.sku_attr_values.get(j).sku_attr_value);
                        break;
                    }
                }
            }
            skuNameString = skuNameBuffer.toString();
        } else {
            // Without value ids, the label and both maps fall back to the first value of the first
            // attribute only.
            StringBuffer skuNameBuffer = new StringBuffer();
            if (info.sku_attrs != null && info.sku_attrs.size() > 0) {
                SkuAttrsInfo attrsInfo = info.sku_attrs.get(0);
                skuNameBuffer.append(attrsInfo.attr_name + ":");
                if (attrsInfo.sku_attr_values.size() > 0) {
                    skuNameBuffer.append(attrsInfo.sku_attr_values.get(0).sku_attr_value);
                    skuIdMap.put(attrsInfo.attr_id, attrsInfo.sku_attr_values.get(0).sku_attr_value_id);
                    skuValueMap.put(attrsInfo.attr_id, attrsInfo.sku_attr_values.get(0).sku_attr_value);
                }
            }
            skuNameString = skuNameBuffer.toString();
        }

        refreshSkuState(checkedSkuId, checkedNum, skuNameString, selectedSku.price);
    }

    /**
     * Stores the SKU id and quantity, then sets the buttons. Goods with goods_status "0" get both
     * buttons disabled with "已下架". Otherwise they are sold out only when the quantity and both of
     * selectedSku's stocks are all non-positive, and add-to-cart stays disabled for module "11".
     * Price and SKU text are always updated; stock is read from selectedSku, not from skuId.
     */
    private void refreshSkuState(String skuId, String number, String skuNameString, String price) {
        MallGoodsInfo info = goodsDetail.detail;
        checkedSkuId = skuId;
        checkedNum = number;
        if (Check.compareString(info.goods_status, "0")) { //已下架
            buyText.setText("已下架");
            buyText.setBackgroundResource(R.color.c_c2c2c2);
            buyText.setEnabled(false);
            buyLine.setVisibility(View.VISIBLE);
            addCartText.setBackgroundResource(R.color.c_c2c2c2);
            addCartText.setEnabled(false);
        } else {
            int stock = FormatUtil.parseInt(selectedSku.stock);
            int seckillStock = FormatUtil.parseInt(selectedSku.seckill_stock);
            // Example: number "0" with stock 2 still enables buying, because all three values must
            // be at or below zero.
            if (Integer.parseInt(number) <= 0 && stock <= 0 && seckillStock <= 0){
                buyText.setText("卖光了");
                buyText.setBackgroundResource(R.color.c_c2c2c2);
                buyText.setEnabled(false);
                buyLine.setVisibility(View.VISIBLE);
                addCartText.setBackgroundResource(R.color.c_c2c2c2);
                addCartText.setEnabled(false);

                skuNumText.setVisibility(View.GONE);
                skuNoStockText.setVisibility(View.VISIBLE);
            } else {
                buyText.setText("立即抢购");
                buyText.setBackgroundResource(R.drawable.sel_rect_ff6600_ff7101);
                buyText.setEnabled(true);
                buyLine.setVisibility(View.GONE);
                if (module.equals("11")){
                    addCartText.setBackgroundResource(R.color.c_c2c2c2);
                    addCartText.setEnabled(false);
                }else {
                    addCartText.setBackgroundResource(R.drawable.sel_rect_ff9402_ffaa66);
                    addCartText.setEnabled(true);
                }

                // Example: number "2" with unit "件" shows "2件".
                skuNumText.setText(number + info.unit);

                skuNoStockText.setVisibility(View.GONE);
                skuNumText.setVisibility(View.VISIBLE);
            }
        }
        priceText.setText(price);
        skuInfoText.setText(skuNameString);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        if (Check.compareString(event.getTag(), "SKU_CHECKED")) {
            skuIdMap = event.getSkuInfoIdMap();
            skuValueMap = event.getSkuInfoValueMap();
            if (event.getSkuInfo() != null) {
                selectedSku = event.getSkuInfo();
                updateSeckillPanel();
            }
            String price = event.getPrice();
            // During a flash sale with stock, the header shows the SKU's regular price, struck
            // through below, while the flash price sits in the panel.
            if ("1".equals(selectedSku.is_seckill) && FormatUtil.parseInt(selectedSku.seckill_stock) > 0) {
                price = selectedSku.price;
            }
            refreshSkuState(event.getSku_id(), event.getNum(), event.getValue(), price);

            // checked sku change
            GoodsTagUtil.init(goodsDetail.detail, selectedSku,
                    limitText, newText, hotText, promotionText, couponText, seckillText);
            if ("1".equals(selectedSku.is_seckill)) {
                seckillText.setVisibility(View.VISIBLE);
                if (FormatUtil.parseInt(selectedSku.seckill_stock) > 0) {
                    priceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
                } else {
                    priceText.getPaint().setFlags(Constant.TEXTVIEW_NOSTIKE);
                }
                // Re-setting the same text makes the paint flag change visible.
                priceText.setText(priceText.getText());
            } else {
                seckillText.setVisibility(View.GONE);
                priceText.getPaint().setFlags(Constant.TEXTVIEW_NOSTIKE);
                priceText.setText(priceText.getText());

            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if (Check.compareString(event.getModule(), module)) {
            if (Check.compareString(event.getTag(), "COMMON_COLLECTION_DEL")) {
                collectText.setCompoundDrawables(null, collectDrawable, null, null);
                collected = false;
            } else if (Check.compareString(event.getTag(), "COMMON_COLLECTION_ADD")) {
                collectText.setCompoundDrawables(null, collectSelectedDrawable, null, null);
                collected = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent event) {
        if (event != null) {
            if (Check.compareString(event.getTag(), "MALL_CART_NUM")) {
                //刷新右侧购物车数量
                if (Check.compareString(module, event.module)) {
                    if (!module.equals("11")){
                        topBarView.configRightLeftNum(event.num);
                    }
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The to-top arrow and the name row both drive DragLayout, setting the top bar alpha
            // to 0 and 1 respectively, the same values the page listener applies for each page.
            case R.id.iv_to_top:
                topBarView.configTopbarAlpha(0);
                dragLayout.animTopOrBottom(mallFragLayout, 200);
                break;
            case R.id.ll_name:
                topBarView.configTopbarAlpha(1);
                dragLayout.animTopOrBottom(scrollView, -101);
                break;
            // Opens SkuDialog preset with the current maps and quantity. In its callback, the
            // price button goes to order confirm and the add-cart button posts the add request,
            // both with the quantity chosen in the dialog; checkedSkuId itself is updated by the
            // SKU_CHECKED event.
            case R.id.ll_sku:
                ac.addBeginAppPV("an_llg_selectgoods");
                MobclickAgent.onEvent(activity, "an_llg_selectgoods");
                if (goodsDetail != null && goodsDetail.detail != null) {
                    SkuDialog skuDialog = new SkuDialog(this);
                    Logger.e("checkedNum="+ checkedNum);
                    skuDialog.config(skuIdMap, skuValueMap, goodsDetail.detail, Integer.parseInt(checkedNum), 1, goodsDetail.detail.sku);
                    skuDialog.setOnSkuDialogClickListener(new SkuDialog.OnSkuDialogClickListener() {
                        @Override
                        public void onClick(SkuDialog skuDialog, View view, String num) {
                            if (view.getId() == R.id.btn_price) {
                                checkedNum = num;
                                startOrderConfirm();
                            } else if (view.getId() == R.id.btn_add_cart) {
                                checkedNum = num;
                                MallApi.addCartSku(module,
                                        checkedSkuId,
                                        checkedNum,
                                        resultCallback(URLs.LINLIMALL_ADD_CARTSKU, false));
                            }
                        }
                    });
                    skuDialog.show();
                }
                break;
            case R.id.iv_buy_note:
            case R.id.web_buy_note:
                toggleBuyNote();
                break;
            case R.id.rl_comment: {
                if (goodsDetail == null || goodsDetail.detail == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("module", module);
                bundle.putString("goods_id", goodsId);
                UIHelper.jumpTo(this, MallGoodsCommentActivity.class, bundle);
                break;
            }
            case R.id.rl_supplier_info: {
                if (goodsDetail == null || goodsDetail.supplier_info == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("supplierInfo", goodsDetail.supplier_info);
                UIHelper.jumpTo(this, MallSupplierInfoActivity.class, bundle);
                break;
            }
            case R.id.tv_buy:
                ac.addBeginAppPV("an_llg_selectgoods_buy");
                MobclickAgent.onEvent(activity, "an_llg_selectgoods_buy");
                if (goodsDetail == null || goodsDetail.detail == null) {
                    return;
                }
                startOrderConfirm();
                break;
            // Adds the current checkedSkuId and checkedNum without opening the dialog.
            case R.id.tv_add_cart:
                MallApi.addCartSku(module,
                        checkedSkuId,
                        checkedNum,
                        resultCallback(URLs.LINLIMALL_ADD_CARTSKU, false));
                break;
            // Only sends the request; the icon changes when the matching CommonEvent comes back.
            case R.id.tv_collect:
                ac.addBeginAppPV("an_llg_selectgoods_b_sc");
                MobclickAgent.onEvent(activity, "an_llg_selectgoods_b_sc");
                if (collected) {
                    CommonApi.collectionAction(this, URLs.COLLECTION_DEL, module, goodsId);
                } else {
                    CommonApi.collectionAction(this, URLs.COLLECTION_ADD, module, goodsId);
                }
                break;
            // Ids of the cart and share buttons that topBarView.configRight attaches to this
            // activity.
            case R.id.right_ll_btn_left: //购物车
                mBundle = new Bundle();
                mBundle.putString("module", module);
                UIHelper.jumpTo(this, MallShoppingCartActivity.class, mBundle);
                break;
            case R.id.right_ll_btn_right: //分享
                ShowHelper.showShareDialog(this, module, goodsId);
                break;
            case R.id.tv_service: { //客服
                // The support number comes from appInitData stored in the application properties,
                // and a fixed number is used when it is empty.
                String supportMobile = ((AppInitData)(ac.getProperty("appInitData"))).getSupport_mobile();
                if (!Check.isEmpty(supportMobile)) {
                    ShowHelper.showCallPhoneDialog(activity, "客服热线", supportMobile);
                } else {
                    ShowHelper.showCallPhoneDialog(activity, "客服热线", "4000000000");
                }
                break;
            }

        }
    }

    @Override
    public void onDestroy() {
        if (buyNowTimer != null) {
            buyNowTimer.stop();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_goods_detail_act;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);

        topBarView.config("商品详情");

        /*获取传递进来的参数*/
        if (mBundle != null) {
            goodsId = mBundle.getString("goods_id");
            seckillId = mBundle.getString("seckill_id");
            // When the key is absent, module falls back to "1".
            module = mBundle.getString("module", "1");
        }

        // Module "11" gets only a share button on the right; other modules also get the cart
        // button.
        if (module.equals("11")){
            topBarView.configTopbarAlpha(0);
            topBarView.configLeft(R.mipmap.btn_round_arrow01, null);
            topBarView.configRight(R.mipmap.btn_round_share01, this);
            topBarView.setOnClickListener(null);
        }else {
            topBarView.configTopbarAlpha(0);
            topBarView.configLeft(R.mipmap.btn_round_arrow01, null);
            topBarView.configRight(R.mipmap.llg_spxqym_icon_gwc, R.mipmap.btn_round_share01, this, this);
            topBarView.setOnClickListener(null);
        }
        collectDrawable = ContextCompat.getDrawable(this, R.mipmap.llg_wd_icon_collection);
        collectSelectedDrawable = ContextCompat.getDrawable(this, R.mipmap.bar_icon_collection_selected);
        // setCompoundDrawables draws nothing without bounds; below Q the minimum size is used, and
        // from Q on the intrinsic size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
            collectSelectedDrawable.setBounds(0, 0, collectSelectedDrawable.getMinimumWidth(), collectSelectedDrawable.getMinimumHeight());
        }else {
            // Q及以上将bound设置为图标实际大小
            collectDrawable.setBounds(0, 0, collectDrawable.getIntrinsicWidth(), collectDrawable.getIntrinsicHeight());
            collectSelectedDrawable.setBounds(0, 0, collectSelectedDrawable.getIntrinsicWidth(), collectSelectedDrawable.getIntrinsicHeight());
        }

        MallApi.goodsDetail(module, goodsId, resultCallback(URLs.LINLIMALL_GOODS_DETAIL, true));
        fragmentManager = getSupportFragmentManager();
        // scrollRange is the content height minus the visible scroll height, for example 2400 −
        // 1600 = 800 px. When layout reports no positive range, the content is measured
        // unconstrained instead. The listener stays until the range is positive and JsHeightBridge
        // has set heightMeasured, because resizing the notice changes the content height;
        // removeOnGlobalLayoutListener exists only from Jelly Bean on.
        final View contentView = scrollView.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                scrollRange = contentView.getBottom() - contentView.getTop() - (scrollView.getBottom() - scrollView.getTop());
                if (scrollRange <= 0) {
                    contentView.measure(0,0);
                    scrollRange = contentView.getMeasuredHeight() - (scrollView.getBottom() - scrollView.getTop());
                }
                if (scrollRange > 0 && heightMeasured) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        // The first badge value comes from static per-module counters; modules not listed get no
        // initial count.
        if (module.equals("1")){
            topBarView.configRightLeftNum(MallMainFragment.cartNum);
        }else if (module.equals("15")){
            topBarView.configRightLeftNum(HouseMainActivity.youjiaCartNum);
        }else if (module.equals("18")){
            topBarView.configRightLeftNum(HouseMainActivity.schoolCartNum);
        }else if (module.equals("11")){
            topBarView.configRightLeftNum(HouseMainActivity.travelCartNum);
        }else if (module.equals("23")){
            topBarView.configRightLeftNum(HouseMainActivity.exhibitionCartNum);
        }
        // collapsedNoteHeight is the folded notice height, and expandedNoteHeight is used when
        // expanding before any content height has been measured.
        collapsedNoteHeight = getResources().getDimensionPixelOffset(R.dimen.px200dp);
        expandedNoteHeight = getResources().getDimensionPixelOffset(R.dimen.px800dp);
        // Page 1 scrolls the upper page to the top, hides the to-top arrow and shows a transparent
        // bar with round icons. Any other page reapplies currentTab, creating its fragment on the
        // first visit, and shows an opaque bar with plain icons.
        dragLayout.setPageChangeListener(new DragLayout.PageChangeNotifier() {
            @Override
            public void onChange(int page) {
                if (page == 1){
                    scrollView.fullScroll(View.FOCUS_UP);
                    toTopImage.setVisibility(View.GONE);
                    topBarView.configTopbarAlpha(0);
                    topBarView.configLeft(R.mipmap.btn_round_arrow01, null);
                    if (module.equals("11")){
                        topBarView.configRight(R.mipmap.btn_round_share01, MallGoodsDetailActivity.this);
                    }else {
                        topBarView.configRight(R.mipmap.llg_spxqym_icon_gwc, R.mipmap.btn_round_share01, MallGoodsDetailActivity.this, MallGoodsDetailActivity.this);
                    }

                }else {
                    jumpTabByIndex(currentTab);
                    toTopImage.setVisibility(View.VISIBLE);
                    topBarView.configTopbarAlpha(1);
                    topBarView.configLeft(R.mipmap.return_btn1, null);
                    if (module.equals("11")){
                        topBarView.configRight(R.mipmap.icon_share_mall, MallGoodsDetailActivity.this);
                    }else {
                        topBarView.configRight(R.mipmap.llg_cart_icon, R.mipmap.icon_share_mall, MallGoodsDetailActivity.this, MallGoodsDetailActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_INDEX, currentTab);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        /*恢复数据*/
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_INDEX)) {
            currentTab = savedInstanceState.getInt(STATE_INDEX);
        }
    }

    /**
     * Clamps the value to 0..1 and swaps icons only at the ends: 1 gives plain icons and 0 gives
     * round ones. A value such as 0.4 only sets alpha 0.4.
     */
    private void applyScrollAlpha(float scrollY) {
        float alpha = scrollY;

        if (alpha >= 1) {
            alpha = 1;
            topBarView.configLeft(R.mipmap.return_btn1, null);
            if (module.equals("11")){
                topBarView.configRight(R.mipmap.icon_share_mall, this);
            }else {
                topBarView.configRight(R.mipmap.llg_cart_icon, R.mipmap.icon_share_mall, this, this);
            }
        }
        if (alpha <= 0) {
            alpha = 0;
            topBarView.configLeft(R.mipmap.btn_round_arrow01, null);
            if (module.equals("11")){
                topBarView.configRight(R.mipmap.btn_round_share01, this);
            }else {
                topBarView.configRight(R.mipmap.llg_spxqym_icon_gwc, R.mipmap.btn_round_share01, this, this);
            }
        }

        topBarView.configTopbarAlpha(alpha);
    }

    @Override
    public void onScroll(int yPos) {
        // 1.f forces float division. Example: yPos 400 with scrollRange 800 gives alpha 0.5.
        applyScrollAlpha(1.f * yPos / scrollRange);
    }

    /**
     * Dispatches on the request URL. The detail response is populated before the flash panel is
     * drawn, because the panel reads selectedSku, which populateGoods sets. An add-to-cart
     * response shows the message, animates the cart and posts both cart events.
     */
    @Override   public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.LINLIMALL_GOODS_DETAIL)) {
            goodsDetail = (MallGoodsDetail) data;
            populateGoods();
            updateSeckillPanel();
        } else if (Check.compareString(url, URLs.LINLIMALL_ADD_CARTSKU)) {
            BaseApplication.showToast(result.msg);
            CartList cartList = (CartList) data;

            topBarView.showCartAnimation();
            eventBus.post(new CartEvent("MALL_CART_NOTIFY", cartList));
            eventBus.post(new CartEvent("MALL_CART_NUM", module, cartList.count));
        }
    }
    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        // After the base handling, an empty reply to the set-remind request posts
        // SecKillRefreshEvent.
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);

        if (URLs.LINLIMALL_GOODS_SET_REMIND.equals(url)) {
            eventBus.post(new SecKillRefreshEvent());
        }
    }

    /**
     * Clears the reminder locally, redraws the panel back to state 0 and sends "0" to the server;
     * the counterpart of remindSeckill.
     */
    private void initLoading() {
        if (selectedSku != null) {
            selectedSku.is_remind = "0";
            updateSeckillPanel();
            MallApi.goodsSeckillSetRemind("1", selectedSku.seckill_id, "0", resultCallback(URLs.LINLIMALL_GOODS_SET_REMIND, false));
        }
    }
    @Override
    public void onTabSelected(int index) {
        FragmentTransaction fragmentTx = fragmentManager.beginTransaction();
        mBundle = new Bundle();
        mBundle.putString("goods_id", goodsId);
        mBundle.putString("module", module);
        hideFragments(fragmentTx);
        switch (index) {
            case TAB_DETAIL:
                ac.addBeginAppPV("ym_llg_selectgoods_xq");
                if (detailFragment == null) {
                    detailFragment = new MallGoodsDetailFragment();
                    detailFragment.setArguments(mBundle);
                    fragmentTx.add(R.id.center_layout, detailFragment);
                } else {
                    fragmentTx.show(detailFragment);
                }
                break;
            case TAB_ATTRS:
                ac.addBeginAppPV("ym_llg_selectgoods_cs");
                if (attrsFragment == null) {
                    attrsFragment = new MallGoodsAttrsFragment();
                    attrsFragment.setArguments(mBundle);
                    fragmentTx.add(R.id.center_layout, attrsFragment);
                } else {
                    fragmentTx.show(attrsFragment);
                }
                break;
            case TAB_RECOMMEND:
                ac.addBeginAppPV("ym_llg_selectgoods_tz");
                if (recommendFragment == null) {
                    recommendFragment = new MallGoodsRecommendFragment();
                    recommendFragment.setArguments(mBundle);
                    fragmentTx.add(R.id.center_layout, recommendFragment);
                } else {
                    fragmentTx.show(recommendFragment);
                }
                break;
        }
        currentTab = index;
        fragmentTx.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Only fragments that already exist are hidden; the chosen one is shown again after this.
        if (detailFragment != null) {
            fragmentTransaction.hide(detailFragment);
        }
        if (attrsFragment != null) {
            fragmentTransaction.hide(attrsFragment);
        }
        if (recommendFragment != null) {
            fragmentTransaction.hide(recommendFragment);
        }
    }

    //需把获取的高度保存至变量高度中
    public class JsHeightBridge {

        /**
         * Called from page script with the document height. JavascriptInterface methods run off
         * the UI thread, so the view changes are posted with runOnUiThread. The height is
         * multiplied by the WebView scale: below 40 px the whole notice block and its dividers are
         * hidden, above the collapsed height the view is folded to that height with its arrow
         * shown, and otherwise the arrow is hidden.
         */
        @JavascriptInterface
        public void run(final String height) {
            Logger.e("web" + ".height=" + height);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: height "350.5" at scale 2.0 gives 701 px.
                    webContentHeight = (int) (Float.parseFloat(height) * buyNoteWebView.getScale());
                    String.format("onfinish.delay.contentHeight=%d;scale=%f;scaleY=%f", webContentHeight, buyNoteWebView.getScale(), buyNoteWebView.getScaleY());
                    if (webContentHeight < 40){
                        noticeLayout.setVisibility(View.GONE);
                        buyNoteWebView.setVisibility(View.GONE);
                        buyNoteImage.setVisibility(View.GONE);
                        findViewById(R.id.line_03).setVisibility(View.GONE);
                        findViewById(R.id.line_buy_note).setVisibility(View.GONE);
                    }else if (webContentHeight > collapsedNoteHeight){
                        buyNoteImage.setVisibility(View.VISIBLE);
                        buyNoteWebView.setVisibility(View.VISIBLE);
                        buyNoteWebView.getLayoutParams().height = collapsedNoteHeight;
                        buyNoteWebView.requestLayout();
                    }else {
                        buyNoteImage.setVisibility(View.GONE);
                    }
                    // Allows the global layout listener in onViewReady to remove itself once
                    // scrollRange is also positive.
                    heightMeasured = true;
                }
            });
        }
    }

    /**
     * Flips between folded and expanded. Expanding uses the measured content height, or
     * expandedNoteHeight if nothing was measured yet. scrollRange grows or shrinks by the height
     * change, for example 400 to 900 px adds 500, and the bar alpha is recomputed at the current
     * scroll position.
     */
    private void toggleBuyNote(){
        buyNoteExpanded = !buyNoteExpanded;
        int oldHeight = buyNoteWebView.getLayoutParams().height;
        if (buyNoteExpanded) {
            if (webContentHeight == 0){
                webContentHeight = expandedNoteHeight;
            }
            Logger.e("webBuyNoteHeight==" + webContentHeight);
            buyNoteWebView.getLayoutParams().height = webContentHeight;
            buyNoteWebView.requestLayout();
            buyNoteImage.setImageResource(R.mipmap.gmxz_upward);
        } else {
            buyNoteWebView.getLayoutParams().height = collapsedNoteHeight;
            buyNoteWebView.requestLayout();
            buyNoteImage.setImageResource(R.mipmap.gmxz_down);
        }
        scrollRange += buyNoteWebView.getLayoutParams().height - oldHeight;
        applyScrollAlpha(scrollView.getScrollY() * 1.0f / scrollRange);
    }

    private boolean buyNoteExpanded = false;
    /**
     * Scrollable pixels of the upper page, set by the layout listener and adjusted by
     * toggleBuyNote; used as the divisor for the bar alpha.
     */
    private int scrollRange = 0;
    private int collapsedNoteHeight;
    private int expandedNoteHeight;
    /**
     * Stays 0 until JsHeightBridge reports a height, which toggleBuyNote treats as not measured
     * yet.
     */
    private int webContentHeight = 0;
    private boolean heightMeasured = false;
    private Drawable collectDrawable, collectSelectedDrawable;
}
