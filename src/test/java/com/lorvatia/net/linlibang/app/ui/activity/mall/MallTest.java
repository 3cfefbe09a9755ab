package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.common.BuyNowTimer;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;
import com.lorvatia.net.linlibang.stub.StubServer;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.bean.ShoppingAddressInfo;
import com.lorvatia.net.linlibang.app.ui.linlishop.ConfirmOrderListActivity;
import com.lorvatia.net.linlibang.app.ui.linlishop.GoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopAppraise;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopOrderDetail;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopRefundGood;
import com.lorvatia.net.linlibang.app.ui.linlishop.ShopEntranceActivity;
import com.lorvatia.net.linlibang.app.ui.linlishop.ShopSearchListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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

    @Test
    public void olderShopListsSearchesAndShowsAGoods() throws Exception {
        assertEquals(3, open(ShopEntranceActivity.class).adapter.getCount());
        assertEquals(1, open(ShopSearchListActivity.class, "searchKeyWord", "牛奶").adapter.getCount());
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, "goods_id", "g1");
        assertEquals("39.90", text(detail, R.id.price));
        assertEquals("邻里生鲜", text(detail, R.id.supplier_layout));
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
