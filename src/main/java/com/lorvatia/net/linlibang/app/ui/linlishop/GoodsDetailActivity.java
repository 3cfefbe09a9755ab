/*
 * Shows one shop goods' detail and lets the user buy it. onCreate binds the views, reads the goods
 * id from the launch bundle and posts NewMall/GoodsDetail. GoodsDetailCallback either hands the
 * parsed detail to showDetail or shows the empty view; a network failure shows the no-network
 * view, and tapping it repeats the request. showDetail keeps the detail in goodsDetail, which the
 * click handlers and onNumChange check before reading. The picture-and-text page loads into the
 * web view only once that part scrolls into sight. The buy, comment, supplier and notice taps each
 * open another screen with a bundle built from the stored detail.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lorvatia.net.linlibang.app.AppException;
import android.webkit.WebViewClient;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.GoodsDetail;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import cn.draberex.baseblock.common.ArithUtil;
import cn.draberex.baseblock.common.ClickUtils;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;
import com.lorvatia.net.linlibang.app.widget.AutoBannerView;
import com.lorvatia.net.linlibang.app.widget.ScrollViewContainer;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements AddAndSubView.OnNumChangeListener {

    /**
     * Image carousel: initViews fixes its height with configHeight(225), and showDetail fills it
     * with info.images.
     */
    AutoBannerView banner;

    /**
     * Holds the description page. GoodsDetailLayoutListener loads it from info.content, and its
     * getUrl() == null check stops a reload on later layouts; onDestroy clears and destroys it.
     */
    WebView webView;

    // 核心属性
    TextView titleView;  //商品标题

    TextView nameView;  //商品名
    TextView subtitleView;
    TextView tagView;
    /**
     * Shows original_price, the same value as originalPriceView, but onNumChange does not rescale
     * it when the quantity changes.
     */
    TextView marketPriceView; //市场价
    TextView couponView;  //优惠券
    TextView sellerView;
    /**
     * showDetail writes the count wrapped in parentheses, e.g. a count of "12" shows "(12)".
     */
    TextView commentCountView;
    TextView brandView;

    // 页面布局
    private ScrollViewContainer scrollContainer;

    ScrollView scrollView;

    /**
     * Its layout changes drive the lazy load of the web view through GoodsDetailLayoutListener.
     */
    RelativeLayout contentLayout;  //(拉升的)图文详情布局

    LinearLayout priceLayout; //价格详情布局

    LinearLayout couponLayout;  //优惠券布局
    private RelativeLayout commentLayout;  //评论布局
    private RelativeLayout expandLayout;

    /**
     * A TextView showing the supplier's name, or "" when the detail has no supplier info; tapping
     * it opens SupplierInfoActivity.
     */
    TextView supplierLayout;  //提供商家

    /**
     * Starts as the unit original price; onNumChange replaces it with that price times the chosen
     * quantity.
     */
    TextView originalPriceView; //原价

    private TextView buyNoticeView; //购买须知

    /**
     * Starts as the unit price; onNumChange replaces it with price times quantity.
     */
    TextView priceView; //价格


    // 规格参数
    TextView specView;  //商品规格
    /**
     * Shows the stock string; a stock of "0" also makes the goods unbuyable in showDetail and in
     * the buy tap.
     */
    TextView stockView;  //商品库存

    // 购买相关
    Button buyButton;

    /**
     * Quantity chooser capped at 999; each change calls onNumChange, and its value goes as "num"
     * to the order screen.
     */
    AddAndSubView numberView;

    /**
     * Read from the launch bundle key "goods_id", with "" when the key is absent and null when
     * there is no bundle; it is sent with the detail request and the buy bundle.
     */
    private String goodsId; // 商品id

    /**
     * Reused by each click that opens another screen; the comment tap builds its own local bundle
     * instead.
     */
    private Bundle bundle;

    // 商品详情
    GoodsDetail goodsDetail = new GoodsDetail();

    // 拉升详情
    int screenHeight = 0;
    /**
     * Starts at 1280 and is replaced by the real screen height in pixels in initViews.
     */
    int displayHeight = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Views are bound before the request is sent, so the callback never finds them unset.
        initViews();
        //获取商品id并加载详情
        if (mBundle != null) {
            goodsId = mBundle.getString("goods_id", "");
        }
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        // The retry listener is set before the first request, so a failed first load can already
        // be retried.
        ll_no_network.setOnClickListener(new GoodsDetailRetryListener(this));
        loadGoodsDetail();
    }

    /**
     * 加载商品详情
     */
    final void loadGoodsDetail() {
        // A fresh RequestParams on each call, so a retry sends only these three fields.
        params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("estate_id", ac.estateId);
        params.addBodyParameter("goods_id", goodsId);
        // The same params go both to getApiUrl and as the POST body.
        ac.httpUtils.send(POST, Func.getApiUrl("NewMall/GoodsDetail", params), params, new GoodsDetailCallback(this));
    }

    private void initViews() {
        // 初始化滚动容器
        scrollContainer = (ScrollViewContainer) findViewById(R.id.scroll_container);
        // 初始化topbar
        topbar = (TopBarView) findViewById(R.id.topbar);
        //初始化webView
        webView = (WebView) findViewById(R.id.web_view);
        //初始化图片轮播banner
        banner = (AutoBannerView) findViewById(R.id.banner);
        // 初始化核心属性
        titleView = (TextView) findViewById(R.id.title);
        nameView = (TextView) findViewById(R.id.name);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        marketPriceView = (TextView) findViewById(R.id.market_price);
        couponView = (TextView) findViewById(R.id.coupon);
        sellerView = (TextView) findViewById(R.id.seller);
        tagView = (TextView) findViewById(R.id.tag);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        brandView = (TextView) findViewById(R.id.brand);
        // 初始化scrolllView
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        //图文详情布局
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        // Measuring with 0, 0 (an UNSPECIFIED spec) lets the layout size itself before the first
        // layout pass.
        contentLayout.measure(0, 0);
        //获取屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayHeight = dm.heightPixels;
        //图文详情布局变化监听
        final Rect scrollBounds = new Rect();
        // One Rect is shared with the listener and reused by each visibility check.
        contentLayout.addOnLayoutChangeListener(new GoodsDetailLayoutListener(this, scrollBounds));
        //向上拉动布局
        expandLayout = (RelativeLayout) findViewById(R.id.expand_layout);
        supplierLayout = (TextView) findViewById(R.id.supplier_layout);
        buyNoticeView = (TextView) findViewById(R.id.buy_notice);
        specView = (TextView) findViewById(R.id.spec);
        stockView = (TextView) findViewById(R.id.stock);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        // 购买相关
        buyButton = (Button) findViewById(R.id.buy_button);
        originalPriceView = (TextView) findViewById(R.id.original_price);
        priceView = (TextView) findViewById(R.id.price);
        numberView = (AddAndSubView) findViewById(R.id.number_view);
        numberView.setMaxNum(999);
        // topbar绑定事件
        topbar.config("商品详情");

        //滑动至图文详情
        expandLayout.setOnClickListener(this);
        // Taps on these views come back to this activity's onClick, which switches on the view id.
        commentLayout.setOnClickListener(this);
        // 立即抢购
        buyButton.setOnClickListener(this);

        //初始化图片轮播banner高度
        banner.configHeight(225);

        //初始化webView，配置WebView参数
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // With no cache, the description page is fetched fresh each time it loads.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Links are kept inside this web view rather than handed to another app.
        webView.setWebViewClient(new GoodsDetailWebViewClient(this));

        supplierLayout.setOnClickListener(this);
        buyNoticeView.setOnClickListener(this);
        // 选择数量
        numberView.setOnNumChangeListener(this);
    }


    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the web view is then cleared, paused and destroyed.
        super.onDestroy();

        if (webView != null) {
            webView.clearCache(true);
            webView.onPause();
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // A fast double tap returns before super.onClick and the switch, so a repeated tap opens
        // no second screen.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.expand_layout:
                // Scrolls the container down to the picture-and-text part.
                scrollContainer.setAutoDown();
                break;
            case R.id.comment_layout:
                // Does nothing until a detail with info has arrived.
                if (goodsDetail != null && goodsDetail.getData() != null && goodsDetail.getData().getInfo() != null) {
                    // ShopCommentListActivity receives four counts under "titles" in this order:
                    // all, good, medium and bad comments.
                    ArrayList<String> titles = new ArrayList<String>();
                    titles.add(goodsDetail.getData().getInfo().getComment_count());
                    titles.add(goodsDetail.getData().getInfo().getGood_comment_count());
                    titles.add(goodsDetail.getData().getInfo().getMedium_comment_count());
                    titles.add(goodsDetail.getData().getInfo().getBad_comment_count());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("titles", titles);
                    bundle.putString("goods_id", goodsDetail.getData().getInfo().getGoods_id());
                    UIHelper.jumpTo(this, ShopCommentListActivity.class, bundle);
                }
                break;
            case R.id.buy_button:
                // 统计点击立即抢购
                MobclickAgent.onEvent(actvity, "llg_gmy_ljqg");
                // 立即抢购
                if (goodsDetail != null && goodsDetail.getData() != null && goodsDetail.getData().getInfo() != null && goodsDetail.getData().getInfo().getStock() != null) {
                    // Buyable only when status is "1" and stock is not "0": status "1" with stock
                    // "5" opens the order screen, while stock "0" does nothing.
                    if (goodsDetail.getData().getInfo().getStatus().equals("1") && !goodsDetail.getData().getInfo().getStock().equals("0")) {
                        this.bundle = new Bundle();
                        this.bundle.putString("goods_id", goodsId);
                        this.bundle.putString("num", numberView.getNum());
                        // Request code 100 is the one onActivityResult handles.
                        UIHelper.jumpToForResult(this, ConfirmOrderListActivity.class, this.bundle, 100);
                    }
                }
                break;
            case R.id.supplier_layout: //供货商
                if (goodsDetail != null && goodsDetail.getData() != null) {
                    this.bundle = new Bundle();
                    // The supplier info goes under "data" as a Serializable.
                    this.bundle.putSerializable("data", goodsDetail.getData().getSupplier_info());
                    UIHelper.jumpTo(this, SupplierInfoActivity.class, this.bundle);
                }
                break;
            case R.id.buy_notice:
                if (goodsDetail != null && goodsDetail.getData() != null && goodsDetail.getData().getInfo() != null) {
                    this.bundle = new Bundle();
                    this.bundle.putString("title", "购买须知");
                    params = new RequestParams();
                    params.addBodyParameter("user_id", ac.userId);
                    params.addBodyParameter("estate_id", ac.estateId);
                    params.addBodyParameter("goods_id", goodsDetail.getData().getInfo().getGoods_id());
                    // The notice page URL is the API URL with "?" and the same params' toString()
                    // appended, opened in WebViewActivity under the title "购买须知".
                    this.bundle.putSerializable("url", Func.getApiUrl("NewMall/GoodsBuyInformation", params) + "?" + params.toString());
                    UIHelper.jumpTo(this, WebViewActivity.class, this.bundle);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order screen's request 100 is handled, whatever its resultCode.
        if (requestCode == 100) {
            if (numberView.getNum().equals("1")) {
                numberView.setNum(1);
            }
        }
    }


    @Override
    public void onNumChange(View view, int num) {
        //单价乘以件数，乘法器的参数是字符串
        if (goodsDetail == null || goodsDetail.getData() == null || goodsDetail.getData().getInfo() == null) {
            return;
        }
        // ArithUtil.mul takes strings, so the quantity is turned into one: an original price
        // "12.50" with num 3 becomes mul("12.50", "3").
        originalPriceView.setText(ArithUtil.mul(goodsDetail.getData().getInfo().getOriginal_price(), num + ""));
        priceView.setText(ArithUtil.mul(goodsDetail.getData().getInfo().getPrice(), num + ""));
    }

    /** Fills the screen from the goods' detail; a goods the server does not give shows the empty view. */
    final void showDetail(GoodsDetail detail) {
        // Stored first, so the click handlers, onNumChange and the layout listener read this
        // detail.
        goodsDetail = detail;
        // GoodsDetailCallback calls this only after checking that getData() and getInfo() are
        // non-null.
        GoodsDetail.Info info = detail.getData().getInfo();
        banner.configImage(info.images);
        titleView.setText(info.title);
        nameView.setText(info.name);
        subtitleView.setText(info.subtitle);
        tagView.setText(info.tag);
        priceView.setText(info.price);
        originalPriceView.setText(info.original_price);
        // The market price shows original_price too.
        marketPriceView.setText(info.original_price);
        couponView.setText(info.coupon);
        sellerView.setText(info.seller);
        brandView.setText(info.brand);
        specView.setText(info.spec);
        stockView.setText(info.stock);
        commentCountView.setText("(" + info.comment_count + ")");
        // An empty name when the detail carries no supplier info.
        supplierLayout.setText(detail.getData().getSupplier_info() == null ? "" : detail.getData().getSupplier_info().getName());
        // The constants come first, so a null status or stock gives false or true without a throw;
        // status "1" with stock "0" gives "已售罄" and a disabled button.
        boolean buyable = "1".equals(info.status) && !"0".equals(info.stock);
        buyButton.setEnabled(buyable);
        buyButton.setText(buyable ? "立即抢购" : "已售罄");
    }

    /** The goods' detail: shown when the server gives it, else the empty (or no-network) view. */
    static class GoodsDetailCallback extends AnswerCallBack {
        final GoodsDetailActivity activity;

        GoodsDetailCallback(GoodsDetailActivity activity) {
            super(activity, true);
            this.activity = activity;
        }

        @Override
        protected void onAnswer(String json) throws AppException {
            // Any answer hides the no-network view before parsing, so a successful retry clears
            // it.
            activity.ll_no_network.setVisibility(View.GONE);
            GoodsDetail detail = GoodsDetail.parse(json);
            // All three checks must pass, because showDetail reads the info directly.
            if (detail.isOK() && detail.getData() != null && detail.getData().getInfo() != null) {
                activity.ll_no_data.setVisibility(View.GONE);
                activity.showDetail(detail);
            } else {
                activity.ll_no_data.setVisibility(View.VISIBLE);
                // Shows the server's msg when the detail can't be shown.
                com.lorvatia.net.linlibang.app.AppContext.showToast(detail.msg);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            activity.hideLoadingDlg();
            // Shows the no-network view, whose tap repeats the request.
            activity.ll_no_network.setVisibility(View.VISIBLE);
        }
    }

    /** Once the picture-and-text part comes into sight, the goods' description page loads into it. */
    static class GoodsDetailLayoutListener implements View.OnLayoutChangeListener {
        final GoodsDetailActivity activity;
        final Rect scrollBounds;

        GoodsDetailLayoutListener(GoodsDetailActivity activity, Rect scrollBounds) {
            this.activity = activity;
            this.scrollBounds = scrollBounds;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            GoodsDetail.Info info = activity.goodsDetail.getData().getInfo();
            // Loads only when content is non-empty, nothing is loaded yet, and getLocalVisibleRect
            // reports some part of the layout on screen; the call fills scrollBounds.
            if (info != null && !Func.isEmpty(info.content) && activity.webView.getUrl() == null
                    && v.getLocalVisibleRect(scrollBounds)) {
                // info.content is used as the page URL.
                activity.webView.loadUrl(info.content);
            }
        }
    }

    /** The no-network view asks for the detail again. */
    static class GoodsDetailRetryListener implements View.OnClickListener {
        final GoodsDetailActivity activity;

        GoodsDetailRetryListener(GoodsDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Sends the same detail request again.
            activity.loadGoodsDetail();
        }
    }

    /** Links of the description page open in the same web view. */
    static class GoodsDetailWebViewClient extends WebViewClient {
        final GoodsDetailActivity activity;

        GoodsDetailWebViewClient(GoodsDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps the link in this web view.
            view.loadUrl(url);
            return true;
        }
    }
}
