package com.lorvatia.net.linlibang.app.ui.activity.linlidaojia;

import android.content.Intent;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.LinlidaojiaAddressActivity;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.LinlidaojiaSendWaterHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.UpDoorOrderCenter;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.UpDoorOrderConfirm;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.UpDoorOrderDetail;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.WaterOrderActivity;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.WaterServiceActivity;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;
import com.lorvatia.net.linlibang.app.ui.view.ListPopWindow;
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

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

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
        LinlidaojiaMainActivity main = open(LinlidaojiaMainActivity.class);
        assertTrue(texts(main), texts(main).contains("家政保洁"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap((ListView) main.findViewById(R.id.list_view), "快递代收");
        String express = texts(Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertTrue(express, express.contains("立即拨打:  020-80000010"));
        tap((ListView) main.findViewById(R.id.list_view), "桶装水配送");
        String water = texts(Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertTrue(water, water.contains("怡宝桶装水 18.9L") && !water.contains("东北大米"));
        LinlidaojiaConfirmOrderActivity confirm = open(LinlidaojiaConfirmOrderActivity.class, "checkedSkuId", "kw1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(confirm, R.id.btn_price);
        assertTrue(BaseApplication.lastToast, server.requests.contains("LinliMall/Mall/AddOrder"));
        ((PayListDialog) ShadowDialog.getLatestDialog()).dismissWithAnimation(true);
        Start.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LinlidaojiaOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        LinlidaojiaOrderDetailActivity detail = (LinlidaojiaOrderDetailActivity) Start.open(next);
        assertTrue(texts(detail).contains("取消订单"));
        // 我的订单's order centre, a moment later: its title's list picks 邻里到家
        OrderMainActivity orders = open(OrderMainActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((View) orders.titleText.getParent()).performClick();
        ListView tabs = ((ListPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).listView;
        tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
        Start.settle();
        assertEquals("邻里到家", orders.titleText.getText().toString());
        assertTrue(texts(orders).contains(detail.orderInfo.order_sn));
        MallApi.orderAction("2", detail, URLs.LINLIMALL_ORDER_CANCEL, detail.orderId);
        Start.settle();
        assertEquals("取消订单成功", BaseApplication.lastToast);
    }

    /** A paid water order's buckets: two of its three are booked from the order list's 送水, one is left. */
    @Test
    public void booksAWaterDeliveryFromThePaidOrdersBuckets() throws Exception {
        Intent orders = new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity.class).putExtra("tab_index", 1);
        Activity list = Start.open(orders);
        view(list, "送水").performClick();
        Start.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = ((ListView) dialog.findViewById(R.id.lv_water_goods)).getChildAt(0);
        assertEquals("剩余3桶", ((TextView) row.findViewById(R.id.txt_remain)).getText().toString());
        row.findViewById(R.id.btn_add).performClick();
        Start.settle();
        ((ListView) dialog.findViewById(R.id.lv_water_goods)).getChildAt(0).findViewById(R.id.btn_add).performClick();
        dialog.findViewById(R.id.btn_three).performClick();
        Start.settle();
        String shown = texts(open(LinlidaojiaWaterHistroyActivity.class, "order_id", "M4"));
        assertTrue(shown, shown.contains("怡宝桶装水 18.9L"));
        view(Start.open(orders), "送水").performClick();
        Start.settle();
        row = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_water_goods)).getChildAt(0);
        assertEquals("剩余1桶", ((TextView) row.findViewById(R.id.txt_remain)).getText().toString());
    }

    /** The older home delivery: a water package, ordered to the saved address, listed among the orders and cancelled. */
    @Test
    public void olderWaterPackageIsOrderedToTheSavedAddressListedAndCancelled() throws Exception {
        WaterServiceActivity packages = open(WaterServiceActivity.class);
        assertTrue(texts(packages).contains("农夫山泉套餐"));
        ListView list = packages.findViewById(2131361948); // ReconstructListActivity's list
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.my_fee_button).performClick();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity confirm = Start.open(order);
        click(confirm, R.id.commitBuyCar_pushButton);
        assertEquals("请添加收货信息", BaseApplication.lastToast);
        Activity address = open(LinlidaojiaAddressActivity.class, "from", "confirm");
        type(address, R.id.et_address_name, "张三");
        type(address, R.id.et_address_phone, "13800000001");
        type(address, R.id.et_address_detail, "幸福里小区3栋501");
        click(address, R.id.topbar_sumbit_tv);
        assertTrue(address.isFinishing());
        confirm = Start.open(order);
        assertTrue(texts(confirm).contains("收货地址:  广东省 深圳市 南山区 幸福里小区3栋501"));
        click(confirm, R.id.commitBuyCar_pushButton);
        assertTrue(server.requests.contains("Deliver/orderCommit"));
        String orders = texts(Start.open(new Intent(RuntimeEnvironment.getApplication(), UpDoorOrderCenter.class)));
        String billno = ((UpDoorOrderConfirm) confirm).base_order_sn;
        assertTrue(orders, !billno.isEmpty() && orders.contains(billno));
        UpDoorOrderDetail detail = open(UpDoorOrderDetail.class, "order_id", "3");
        assertTrue(texts(detail).contains("立即支付"));
        click(detail, R.id.primary_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Start.settle();
        assertEquals("订单已取消", BaseApplication.lastToast);
        assertFalse(texts(Start.open(new Intent(RuntimeEnvironment.getApplication(), UpDoorOrderCenter.class))).contains(billno));
    }

    /** The older water delivery from a paid package: none chosen is refused, three buckets are booked and recorded. */
    @Test
    public void olderWaterDeliveryBooksChosenBucketsOfThePaidPackage() throws Exception {
        WaterOrderActivity water = open(WaterOrderActivity.class, "order_id", "1");
        assertTrue(texts(water).contains("8"));
        click(water, R.id.water_order_submit);
        assertEquals("请选择要配送桶装水的数量", BaseApplication.lastToast);
        RecyclerView rows = water.findViewById(R.id.water_product_list);
        AddAndSubView buckets = rows.getChildAt(0).findViewById(R.id.get_water_item_product_num);
        for (int i = 0; i < 3; i++) buckets.addButton.performClick();
        click(water, R.id.water_order_submit);
        assertEquals("预约送水成功", BaseApplication.lastToast);
        String history = texts(open(LinlidaojiaSendWaterHistoryActivity.class, "order_id", "1"));
        assertTrue(history, history.contains("X 3") && history.contains("请求配送"));
    }
}
