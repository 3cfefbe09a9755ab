package com.lorvatia.net.linlibang.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.EstateOutPayConfirmActivity;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.EstatePayMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.HousePayOrderActivity;
import com.lorvatia.net.linlibang.stub.StubServer;
import com.pay.android.callback.WeiXinPayReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property fees: the house's bills and their sum, a late fee chosen, the order paid by UnionPay, which answers unpaid, and the order then waiting to be paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class PropertyFeeJobTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void billsChosenAndPaidByUnionPayStayUnpaid() throws Exception {
        EstatePayMainActivity main = PayScreens.open(EstatePayMainActivity.class, null);
        main.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity confirm = PayScreens.next();
        assertTrue(confirm instanceof EstateOutPayConfirmActivity);
        ListView bills = confirm.findViewById(R.id.list_view);
        assertEquals(2 + bills.getHeaderViewsCount(), bills.getAdapter().getCount());
        assertEquals("840.00", PayScreens.text(confirm, R.id.tv_shi_pay));

        // the first month's late fee is taken in
        CheckBox lateFee = bills.getChildAt(bills.getHeaderViewsCount()).findViewById(R.id.cb_late_fee);
        lateFee.performClick();
        assertEquals("852.60", PayScreens.text(confirm, R.id.tv_shi_pay));

        confirm.findViewById(R.id.tv_submit).performClick();
        ((cn.draberex.baseblock.view.dialog.BaseDialog) ShadowDialog.getLatestDialog()).mConfirmButton.performClick();
        Start.settle();
        PayScreens.choosePayWay(1); // UnionPay
        PayScreens.runPayChannel(confirm);
        assertEquals("您已经取消了支付", PayScreens.toast());

        // still unpaid: confirming the house again finds the order waiting, which is paid from its own screen
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Activity order = PayScreens.next();
        assertTrue(order instanceof HousePayOrderActivity);
        assertEquals("¥852.60", PayScreens.text(order, R.id.tvNeedToPay));
        String left = PayScreens.text(order, R.id.tvCountDown);
        assertTrue(left, left.matches("支付剩余时间 00:1[45]:\\d\\d")); // of the order's fifteen minutes

        // the confirm screen closed, WeChat's answer to a later payment elsewhere is not its own
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(confirm);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WeiXinPayReceiver.WEI_XI_PAY_CALLBACK).putExtra(WeiXinPayReceiver.WEI_XI_PAY_CALLBACK_KEY, "0"));
        Start.settle();
        assertEquals(null, PayScreens.next());
    }

    @Test
    public void aHouseThatDoesNotExistIsRefused() throws Exception {
        Bundle extras = new Bundle();
        extras.putString(EstateOutPayConfirmActivity.KEY_HOUSE_ID, "H9999");
        PayScreens.open(EstateOutPayConfirmActivity.class, extras);
        assertEquals("房屋不存在", PayScreens.toast());
    }
}
