package com.lorvatia.net.linlibang.app.ui.activity.linlidaojia;

import android.content.Intent;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.api.LinlidaojiaApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMainActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import com.pay.android.dialog.PayListDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home delivery (module 2 of the mall) on the stand-in server, logged in as 张三. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class LinlidaojiaTest {
    private static StubServer server;

    @BeforeClass
    public static void host() throws Exception {
        server = Start.host();
    }

    @Before
    public void setUp() throws Exception {
        login();
    }

    @Test
    public void ordersWaterToTheAddressFindsItAmongTheOrdersAndCancels() throws Exception {
        String shown = texts(open(LinlidaojiaMainActivity.class));
        assertTrue(shown, shown.contains("桶装水配送") && shown.contains("家政保洁"));
        LinlidaojiaConfirmOrderActivity confirm = open(LinlidaojiaConfirmOrderActivity.class, "checkedSkuId", "k11");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(confirm, R.id.btn_price);
        assertTrue(BaseApplication.lastToast, server.requests.contains("LinliMall/Mall/AddOrder"));
        ((PayListDialog) ShadowDialog.getLatestDialog()).dismissWithAnimation(true);
        Start.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LinlidaojiaOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        LinlidaojiaOrderDetailActivity detail = (LinlidaojiaOrderDetailActivity) Start.open(next);
        assertTrue(texts(detail).contains("取消订单"));
        Intent orders = new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity.class).putExtra("tab_index", 1);
        assertTrue(texts(Start.open(orders)).contains(detail.orderInfo.order_sn));
        MallApi.orderAction("2", detail, URLs.LINLIMALL_ORDER_CANCEL, detail.orderId);
        Start.settle();
        assertEquals("取消订单成功", BaseApplication.lastToast);
    }

    @Test
    public void booksAWaterDeliveryOfAtLeastOneBucket() throws Exception {
        ArrayList<OrderMallInfo.GoodsInfo> goods = new ArrayList<>();
        OrderMallInfo.GoodsInfo water = new OrderMallInfo.GoodsInfo();
        water.goods_id = "g1";
        water.goods_sku_id = "k11";
        water.num = "0";
        goods.add(water);
        LinlidaojiaApi.addDeliverOrder("D1", goods, ResultCallback.CALLBACK_DEFAULT);
        Start.settle();
        assertFalse(texts(open(LinlidaojiaWaterHistroyActivity.class, "order_id", "D1")).contains("东北大米"));
        water.num = "2";
        LinlidaojiaApi.addDeliverOrder("D1", goods, ResultCallback.CALLBACK_DEFAULT);
        Start.settle();
        String shown = texts(open(LinlidaojiaWaterHistroyActivity.class, "order_id", "D1"));
        assertTrue(shown, shown.contains("东北大米"));
    }
}
