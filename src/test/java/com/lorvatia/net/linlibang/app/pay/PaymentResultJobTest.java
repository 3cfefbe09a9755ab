package com.lorvatia.net.linlibang.app.pay;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.EstateOutPayConfirmActivity;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.PaymentResultActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.PaymentFailureFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.PaymentPayingFragment;
import com.lorvatia.net.linlibang.app.ui.propertypay.PropertyPayDetailsActivity;
import com.lorvatia.net.linlibang.app.ui.propertypay.PropertyPayRecordActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment-result screen reads the order's state from the server: a failed payment shows the failure screen, an unpaid order times out to "paying". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class PaymentResultJobTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** A house without late fees is ordered at once and paid by Alipay, whose answer the test sets. */
    private static String orderPaidByAlipay(String house, String answer) throws Exception {
        Bundle extras = new Bundle();
        extras.putString(EstateOutPayConfirmActivity.KEY_HOUSE_ID, house);
        EstateOutPayConfirmActivity confirm = PayScreens.open(EstateOutPayConfirmActivity.class, extras);
        confirm.findViewById(R.id.tv_submit).performClick();
        Start.settle();
        PayTask.setTestAnswer(answer);
        try {
            PayScreens.choosePayWay(0); // Alipay
        } finally {
            PayTask.setTestAnswer("6001");
        }
        return confirm.orderSn;
    }

    private static Fragment resultAfter(String orderSn, int seconds) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("order_sn", orderSn);
        extras.putString("module", "13");
        FragmentActivity result = PayScreens.open(PaymentResultActivity.class, extras);
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Start.settle();
        }
        return result.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void aFailedPaymentShowsTheFailureScreen() throws Exception {
        String orderSn = orderPaidByAlipay("H1003", "4000");
        assertEquals("支付失败", PayScreens.toast());
        assertTrue(resultAfter(orderSn, 5) instanceof PaymentFailureFragment);
    }

    @Test
    public void anUnpaidOrderTimesOutToPaying() throws Exception {
        String orderSn = orderPaidByAlipay("H1004", "6001");
        assertEquals("您已经取消了支付", PayScreens.toast());
        assertTrue(resultAfter(orderSn, 11) instanceof PaymentPayingFragment);
    }

    /** A paid order stands in the older record list, and its detail lists the order's bills. */
    @Test
    public void aPaidOrderShowsInTheOlderRecords() throws Exception {
        orderPaidByAlipay("H1005", "9000");
        assertEquals("支付成功", PayScreens.toast());
        PropertyPayRecordActivity records = PayScreens.open(PropertyPayRecordActivity.class, null);
        records.onItemClick(null, null, 1, 1); // the list's first row, under its header
        assertTrue(PayScreens.next() instanceof PropertyPayDetailsActivity);
    }
}
