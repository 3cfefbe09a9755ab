package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.BuyNowTimer;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponMyCardActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderCommentActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderLogisticsActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderRefundActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.CouponMyListFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.MallBuyNowFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.MallGoodsCommentFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.MallMainFragment;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;
import com.lorvatia.net.linlibang.app.ui.view.TopTabWidget;
import com.pay.android.dialog.PayListDialog;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import com.lorvatia.net.linlibang.stub.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.bean.ShopBannerList;
import com.lorvatia.net.linlibang.app.bean.ShoppingAddressInfo;
import com.lorvatia.net.linlibang.app.ui.linlishop.ConfirmOrderListActivity;
import com.lorvatia.net.linlibang.app.ui.linlishop.GoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopAppraise;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopOrderCenter;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopOrderDetail;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopRefundGood;
import com.lorvatia.net.linlibang.app.ui.linlishop.ShopEntranceActivity;
import com.lorvatia.net.linlibang.app.ui.linlishop.ShopSearchListActivity;
import com.lorvatia.net.linlibang.app.view.LinlishopBannerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.seen;
import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall's jobs on the stand-in server's seed (mall.json), logged in as 张三. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class MallTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = Start.host();
    }

    @Before
    public void login() throws Exception {
        server.reset();
        BaseApplication.lastToast = "";
        Activity a = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) a.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        Start.settle();
    }

    private static <T extends Activity> T open(Class<T> c, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return c.cast(Start.open(intent));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view and opens the screen that the click started. */
    private static Activity follow(View v) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        v.performClick();
        Start.settle();
        return Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Scrolls the list as a finger does until the view is wholly in sight, and gives it once a user sees it. */
    private static View scrolledTo(ListView list, View v) {
        Rect r = new Rect();
        for (int i = 0; i < 50 && (!v.getGlobalVisibleRect(r) || r.height() < v.getHeight()); i++) list.scrollListBy(v.getHeight());
        return seen(v);
    }

    @Test
    public void readsAGoodsCommentsByTabFromItsDetail() throws Exception {
        MallGoodsDetailActivity detail = open(MallGoodsDetailActivity.class, "goods_id", "g1", "module", "1");
        MallGoodsCommentActivity comments = (MallGoodsCommentActivity) follow(detail.findViewById(R.id.rl_comment));
        comments.titleLayout.getChildAt(1).performClick();
        assertEquals(1, comments.viewPager.getCurrentItem());
        assertTrue(texts(comments), texts(comments).contains("全部评价, 2, 好评, 1, 中评, 1"));
    }

    @Test
    public void detailTabsShowTheGoodsAttributes() throws Exception {
        MallGoodsDetailActivity detail = open(MallGoodsDetailActivity.class, "goods_id", "g1", "module", "1");
        detail.findViewById(R.id.ll_name).performClick();
        ((TopTabWidget) detail.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        Start.settle();
        assertTrue(texts(detail), texts(detail).contains("黑龙江"));
    }

    @Test
    public void aCouponsDetailIsFavouredAndLeadsToItsUse() throws Exception {
        CouponListActivity list = open(CouponListActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.listView.performItemClick(list.listView.getChildAt(1), 1, 0);
        CouponDetailActivity detail = (CouponDetailActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(texts(detail).contains("满50减10") && texts(detail).contains("前往使用"));
        detail.findViewById(R.id.right_ll_btn_right).performClick();
        Start.settle();
        assertEquals("收藏成功", BaseApplication.lastToast);
        assertTrue(follow(detail.findViewById(R.id.detail_tv_use_condition)) instanceof MallMainActivity);
    }

    @Test
    public void asksARefundForAReceivedGoodsThenMayWithdrawIt() throws Exception {
        OrderMallDetailActivity detail = open(OrderMallDetailActivity.class, "order_id", "M2", "module", "1");
        View row = detail.goodsRecyclerView.getChildAt(0);
        assertTrue(texts(detail), texts(detail).contains("东北大米, 规格:5kg, 39.90, x 1, 申请售后")); // the row holds no blank lines
        OrderRefundActivity refund = (OrderRefundActivity) follow(scrolledTo(detail.listView, row.findViewById(R.id.txt_order_goods_status)));
        seen((EditText) refund.findViewById(R.id.et_content)).setText("包装破损");
        seen(refund.findViewById(R.id.btn_three)).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).mConfirmButton.performClick();
        Start.settle();
        assertTrue(refund.isFinishing());
        detail = open(OrderMallDetailActivity.class, "order_id", "M2", "module", "1");
        refund = (OrderRefundActivity) follow(scrolledTo(detail.listView, detail.goodsRecyclerView.getChildAt(0).findViewById(R.id.txt_order_goods_status)));
        assertTrue(texts(refund), texts(refund).contains("包装破损") && texts(refund).contains("撤销售后申请"));
    }

    @Test
    public void anOrdersDetailLeadsToItsLogisticsAndItsGoods() throws Exception {
        OrderMallDetailActivity detail = open(OrderMallDetailActivity.class, "order_id", "M2", "module", "1");
        Activity logistics = follow(scrolledTo(detail.listView, detail.findViewById(R.id.logistics_item)));
        assertTrue(texts(logistics), logistics instanceof OrderLogisticsActivity && texts(logistics).contains("快件已到达幸福小区驿站"));
        Activity goods = follow(scrolledTo(detail.listView, detail.goodsRecyclerView.getChildAt(0).findViewById(R.id.rl_goods)));
        assertEquals("东北大米", text(goods, R.id.tv_name));
    }

    @Test
    public void anOrderGoesToTheAddressChosen() throws Exception {
        MallOrderConfirmActivity confirm = open(MallOrderConfirmActivity.class, "checkedSkuId", "k11", "checkedNum", "1", "module", "1");
        confirm.findViewById(R.id.btn_price).performClick();
        Start.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((PayListDialog) ShadowDialog.getLatestDialog()).mListView.performItemClick(null, 0, 0);
        Start.settle();
        String shown = texts(Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertTrue(shown, shown.contains("张三, 13800000001, 广东省深圳市南山区科技园路1号幸福里3栋502"));
    }

    @Test
    public void aFailedPrepayClosesItsLoadingDialog() throws Exception {
        MallOrderConfirmActivity confirm = open(MallOrderConfirmActivity.class, "checkedSkuId", "k11", "checkedNum", "1", "module", "1");
        confirm.findViewById(R.id.btn_price).performClick();
        Start.settle();
        StubServer.Handler prepay = server.only("Index/Pay/prepay", f -> { throw new IllegalStateException("down"); });
        try {
            ((PayListDialog) ShadowDialog.getLatestDialog()).mListView.performItemClick(null, 0, 0);
            Start.settle();
        } finally {
            server.only("Index/Pay/prepay", prepay);
        }
        assertTrue(server.requests.contains("Index/Pay/prepay"));
        assertTrue(DialogHelper.sLoadingDialog == null);
    }

    @Test
    public void aCommentOnAReceivedOrderIsShownUnderTheUsersName() throws Exception {
        OrderMallDetailActivity detail = open(OrderMallDetailActivity.class, "order_id", "M2", "module", "1");
        OrderCommentActivity comment = (OrderCommentActivity) follow(detail.findViewById(R.id.btn_big));
        ((EditText) comment.findViewById(R.id.et_content)).setText("米很香，还会再买");
        comment.findViewById(R.id.txt_anonymous).performClick();
        comment.findViewById(R.id.ll_view_btn_btn).performClick();
        Start.settle();
        assertTrue(!comment.anonymousCheckBox.isEnabled());
        MallGoodsCommentActivity comments = (MallGoodsCommentActivity) follow(open(MallGoodsDetailActivity.class, "goods_id", "g1", "module", "1").findViewById(R.id.rl_comment));
        ListView all = ((MallGoodsCommentFragment) comments.fragments.get(0)).listView;
        all.setSelection(all.getCount() - 1); // scrolls to the newest
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(texts(comments), texts(comments).contains("好评, 2") && texts(comments).contains("张三, 米很香，还会再买"));
    }

    @Test
    public void theMallsFlashSaleRowLeadsToTheRunningSaleAtItsPrice() throws Exception {
        MallMainActivity main = open(MallMainActivity.class);
        MallMainFragment mall = (MallMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(texts(main).contains("洗衣液 2kg, 19.90"));
        MallBuyNowActivity sale = (MallBuyNowActivity) follow(mall.buyNowPager.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String shown = texts(sale);
        assertTrue(shown, shown.contains("洗衣液 2kg, 19.90"));
        assertEquals(shown, shown.indexOf("洗衣液"), shown.lastIndexOf("洗衣液"));
    }

    /** Two sales end while the list is scrolled down: scrolled back up, it starts with the first sale still running. */
    @Test
    public void flashSalesThatEndOutOfSightAreGoneWhenScrolledBackTo() throws Exception {
        long t = AppContext.getTimeLong() / 1000; // the app's clock, which the rows read
        StubServer.Handler goods = server.only(URLs.LINLIMALL_LIST_GOODS, f -> {
            JsonArray sales = new JsonArray();
            for (int i = 0; i < 8 && "1".equals(f.get("page")) && "1".equals(f.get("seckill_status")); i++) {
                JsonObject g = new JsonObject();
                g.addProperty("goods_id", "q" + i);
                g.addProperty("goods_name", "秒杀" + i);
                g.addProperty("min_price", "9.90");
                g.addProperty("seckill_id", "s" + i);
                g.addProperty("seckill_stock", "5");
                g.addProperty("remind_time", "600");
                g.addProperty("seckill_begin_time", String.valueOf(t - 600));
                g.addProperty("seckill_end_time", String.valueOf(t + (i < 2 ? 5 : 3600)));
                sales.add(g);
            }
            return StubServer.ok(sales);
        });
        try {
            MallBuyNowActivity sale = open(MallBuyNowActivity.class);
            ListView list = ((MallBuyNowFragment) sale.fragments.get(0)).listView;
            list.setSelection(7); // scrolls to the last
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            list.setSelection(0); // and back to the first
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("秒杀2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString());
            assertEquals("秒杀2", ((MallGoodsInfo) list.getItemAtPosition(0)).goods_name);
        } finally {
            server.only(URLs.LINLIMALL_LIST_GOODS, goods);
        }
    }

    @Test
    public void browsesAGoodsAndCollectsIt() throws Exception {
        MallGoodsDetailActivity detail = open(MallGoodsDetailActivity.class, "goods_id", "g1", "module", "1");
        assertEquals("东北大米", text(detail, R.id.tv_name));
        detail.findViewById(R.id.tv_collect).performClick();
        Start.settle();
        assertEquals("收藏成功", BaseApplication.lastToast);
    }

    @Test
    public void cartTotalFollowsTheCountWhichStaysAboveZero() throws Exception {
        MallApi.addCartSku("1", "k11", "1", ResultCallback.CALLBACK_DEFAULT);
        Start.settle();
        MallShoppingCartActivity cart = open(MallShoppingCartActivity.class, "module", "1");
        assertEquals("39.90", cart.priceText.getText().toString());
        count(cart, true);
        assertEquals("79.80", cart.priceText.getText().toString());
        count(cart, false, false);
        assertEquals("39.90", cart.priceText.getText().toString());
        assertEquals(BaseApplication.lastToast, "1", cart.cartList.count);
    }

    /** In edit mode, presses + (true) or - (false) on the first goods row, then leaves edit mode. */
    private static void count(MallShoppingCartActivity cart, boolean... adds) throws Exception {
        cart.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        for (boolean add : adds) {
            AddAndSubView count = (AddAndSubView) cart.listView.getChildAt(1).findViewById(R.id.add_sub_view);
            (add ? count.addButton : count.minusButton).performClick();
            Start.settle();
        }
        cart.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
    }

    @Test
    public void buysNowWithAnAddressAndTheFlashSaleClockCountsDown() throws Exception {
        MallOrderConfirmActivity confirm = open(MallOrderConfirmActivity.class, "checkedSkuId", "k11", "checkedNum", "2", "module", "1");
        assertEquals("79.80", confirm.mallOrderConfirm.real_total_price);
        confirm.findViewById(R.id.btn_price).performClick();
        Start.settle();
        assertTrue(server.requests.contains("LinliMall/Mall/AddOrder"));

        TextView h = new TextView(confirm), m = new TextView(confirm), s = new TextView(confirm);
        long now = System.currentTimeMillis();
        BuyNowTimer.start(h, m, s, null, now, now + 65_000, "");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("01", m.getText().toString());
    }

    @Test
    public void confirmsReceiptOfAShippedOrderOnce() throws Exception {
        OrderMallDetailActivity detail = open(OrderMallDetailActivity.class, "order_id", "M1", "module", "1");
        assertEquals("待收货", text(detail, R.id.tv_order_state_1));
        detail.findViewById(R.id.btn_three).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Start.settle();
        assertTrue(server.requests.contains("LinliMall/Mall/ConfirmReceipt"));
    }

    @Test
    public void takesAFreeCouponOnce() throws Exception {
        CouponListActivity list = open(CouponListActivity.class);
        list.listView.getChildAt(1).findViewById(R.id.txt_coupon_get).performClick();
        Start.settle();
        assertEquals("领取成功，快去使用吧", BaseApplication.lastToast);
    }

    /** A coupon of mine (卡包 → the coupon) shows its use period and code, and offers its deletion. */
    @Test
    public void anOwnedCouponsDetailShowsItsPeriodCodeAndDelete() throws Exception {
        takesAFreeCouponOnce();
        CouponMyListFragment mine = (CouponMyListFragment) open(CouponMyCardActivity.class).fragments.get(0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        mine.listView.performItemClick(mine.listView.getChildAt(1), 1, 0);
        String shown = texts(Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertTrue(shown, shown.contains("使用有效期:  2024.01.01 00:00 至 2030.12.31 23:59") && shown.contains("券码： SN") && shown.contains("删除"));
    }

    /** A coupon for sale is bought from its detail: 立即购买 orders it and offers the pay ways. */
    @Test
    public void buysAPaidCouponFromItsDetail() throws Exception {
        CouponListActivity list = open(CouponListActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.listView.performItemClick(list.listView.getChildAt(2), 2, 0);
        Activity detail = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("立即购买", ((TextView) detail.findViewById(R.id.ll_view_btn_btn)).getText().toString());
        detail.findViewById(R.id.ll_view_btn_btn).performClick();
        Start.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayListDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoShopBannersKeepThePageShownAsTheyTurn() throws Exception {
        LinlishopBannerView banner = ReflectionHelpers.getField(open(ShopEntranceActivity.class), "bannerView");
        ShopBannerList list = new ShopBannerList();
        banner.setImageList(new ArrayList<>(Arrays.asList(new ShopBannerList.ShopBanner(list), new ShopBannerList.ShopBanner(list))));
        shadowOf(Looper.getMainLooper()).idle();
        for (int page = 1; page <= 3; page++) {
            banner.pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // the picture of the page shown is still in the pager
            assertEquals(banner.pager, banner.getImageViewList().get(page % banner.getImageViewList().size()).getParent());
        }
    }

    @Test
    public void olderShopListsSearchesAndShowsAGoods() throws Exception {
        assertEquals(3, open(ShopEntranceActivity.class).adapter.getCount());
        assertEquals(1, open(ShopSearchListActivity.class, "searchKeyWord", "牛奶").adapter.getCount());
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, "goods_id", "g1");
        assertEquals("39.90", text(detail, R.id.price));
        assertEquals("邻里生鲜", text(detail, R.id.supplier_layout));
    }

    /** On the older shop's list a short pull springs back, and a long one from mid-list refreshes it. */
    @Test
    public void olderShopListRefreshesOnAFullPullOnly() throws Exception {
        ShopEntranceActivity shop = open(ShopEntranceActivity.class);
        int loads = Collections.frequency(server.requests, "NewMall/ListGoods");
        pull(shop.listView, 400, 420);
        assertEquals(loads, Collections.frequency(server.requests, "NewMall/ListGoods"));
        pull(shop.listView, 400, 560);
        assertEquals(loads + 1, Collections.frequency(server.requests, "NewMall/ListGoods"));
    }

    private static void pull(View list, float fromY, float toY) throws Exception {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Start.settle();
    }

    @Test
    public void olderShopOrdersOnlyWithAnAddress() throws Exception {
        open(ConfirmOrderListActivity.class, "goods_id", "g1", "num", "2").findViewById(R.id.cart_order_submit_button).performClick();
        assertEquals("请完善收货地址", BaseApplication.lastToast);
        AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
        ac.saveObject(new ShoppingAddressInfo("王小邦", "13800138000", "3 栋 101", "广东省", "广州市", "天河区", "1", "2", "3"), "goodsAddress" + ac.userId);
        ConfirmOrderListActivity confirm = open(ConfirmOrderListActivity.class, "goods_id", "g1", "num", "2");
        assertEquals("79.80", text(confirm, R.id.cart_order_summery_money_number));
        confirm.findViewById(R.id.cart_order_submit_button).performClick();
        Start.settle();
        assertTrue(server.requests.contains("NewMall/AddOrder"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_zhifubao_pay).performClick();
        Start.settle();
        assertTrue(server.requests.contains("Pay/prepay"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("linlibang")) assertTrue(log.msg, !log.msg.contains("Exception")); // the sign read
    }

    @Test
    public void olderShopCommentsOnAReceivedOrderWithFiveCharactersAtLeast() throws Exception {
        LinlishopAppraise appraise = open(LinlishopAppraise.class, "order_id", "so1");
        ((EditText) appraise.findViewById(R.id.statement)).setText("好吃");
        appraise.findViewById(R.id.submit_view).performClick();
        assertEquals("亲，对商品满意吗?写两句吧~(不少于5个字)", BaseApplication.lastToast);
        ((EditText) appraise.findViewById(R.id.statement)).setText("米很香，还会再买");
        appraise.findViewById(R.id.submit_view).performClick();
        Start.settle();
        assertEquals(108, shadowOf(appraise).getResultCode());
    }

    @Test
    public void olderShopOrderListNamesEachOrdersGoods() throws Exception {
        String shown = texts(open(LinlishopOrderCenter.class));
        assertTrue(shown, shown.contains("东北大米"));
        assertTrue(shown, shown.contains("纯牛奶 250ml×12"));
    }

    @Test
    public void olderShopOrderDetailAndItsReturn() throws Exception {
        LinlishopOrderDetail detail = open(LinlishopOrderDetail.class, "order_id", "so1");
        assertEquals("已收货", text(detail, R.id.status_text));
        LinlishopRefundGood refund = open(LinlishopRefundGood.class, "order_id", "so1");
        refund.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入退货理由", BaseApplication.lastToast);
        ((EditText) refund.findViewById(R.id.tv_appraise)).setText("包装破损");
        refund.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        assertEquals(109, shadowOf(refund).getResultCode());
    }
}
