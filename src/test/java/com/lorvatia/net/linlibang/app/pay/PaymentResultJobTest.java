package com.lorvatia.net.linlibang.app.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.EstateOutPayConfirmActivity;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.EstatePayDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.EstatePayHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.EstatePayMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.PaymentResultActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.PaymentFailureFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.PaymentPayingFragment;
import com.lorvatia.net.linlibang.app.ui.propertypay.PropertyPayMainActivity;
import com.lorvatia.net.linlibang.app.ui.propertypay.PropertyPayRecordActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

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

    /** The web pay page is opened through the app's jump, which waits for a signed-in user. */
    @Before
    public void login() throws Exception {
        Activity login = PayScreens.open(UserLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();
    }

    /** The house at this row of the fee screen, ordered (it has no late fees, so at once). */
    private static void order(int house) throws Exception {
        EstatePayMainActivity main = PayScreens.open(EstatePayMainActivity.class, null);
        main.recyclerView.scrollToPosition(house);
        Start.settle();
        main.recyclerView.findViewHolderForAdapterPosition(house).itemView.performClick();
        PayScreens.next().findViewById(R.id.tv_submit).performClick();
        Start.settle();
    }

    /** The house ordered and paid by Alipay, whose answer the test sets. */
    private static void orderPaidByAlipay(int house, String answer) throws Exception {
        order(house);
        PayTask.setTestAnswer(answer);
        try {
            PayScreens.choosePayWay(0); // Alipay
        } finally {
            PayTask.setTestAnswer("6001");
        }
    }

    /** The bank's web pay page (光大支付, the list's sixth row) opens; its page ends at the notify address that the web view watches. */
    private static Fragment resultThroughWebPay(int seconds) throws Exception {
        PayScreens.choosePayWay(5);
        WebViewActivity web = (WebViewActivity) PayScreens.next();
        // the browser's part: the page is fetched and its link followed
        String page;
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(shadowOf(web.webView).getLastLoadedUrl()).openStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, page.replaceFirst("(?s).*href=\"([^\"]*)\".*", "$1"));
        FragmentActivity result = (FragmentActivity) PayScreens.next();
        assertTrue(result instanceof PaymentResultActivity);
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Start.settle();
        }
        return result.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void aFailedPaymentShowsTheFailureScreen() throws Exception {
        orderPaidByAlipay(2, "4000"); // 5栋1单元101
        assertEquals("支付失败", PayScreens.toast());
        // the failed order waits to be paid from its own screen, through the bank's web page this time
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        PayScreens.next().findViewById(R.id.tvContinueToPay).performClick();
        Start.settle();
        assertTrue(resultThroughWebPay(5) instanceof PaymentFailureFragment);
    }

    @Test
    public void anUnpaidOrderTimesOutToPaying() throws Exception {
        order(3); // 5栋1单元102
        assertTrue(resultThroughWebPay(11) instanceof PaymentPayingFragment);
    }

    /** A chip tapped while the history's year picker is open closes the picker and its mask over the bills. */
    @Test
    public void aChipTappedWhileTheYearPickerIsOpenFreesTheBills() throws Exception {
        Bundle extras = new Bundle();
        extras.putString(EstateOutPayConfirmActivity.KEY_HOUSE_ID, "H1005");
        PayScreens.open(EstateOutPayConfirmActivity.class, extras).findViewById(R.id.history_btn).performClick();
        Activity history = PayScreens.next();
        history.findViewById(R.id.llYear).performClick();
        history.findViewById(R.id.llRecentHalfYear).performClick();
        Start.settle();
        assertEquals(android.view.View.GONE, history.findViewById(R.id.ivMaskLayer).getVisibility());
    }

    /** The first row of a list under its headers, clicked. */
    private static void clickFirstRow(android.widget.ListView list) {
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** A paid order stands in the records: the history's detail (time as text, months and prices), the older records' detail (building, unit and room apart), and the house's bills. */
    @Test
    public void aPaidOrderShowsInTheRecordsAndTheHouseBills() throws Exception {
        orderPaidByAlipay(5, "9000"); // 5栋1单元103
        assertEquals("支付成功", PayScreens.toast());
        EstatePayHistoryActivity history = (EstatePayHistoryActivity) PayScreens.next();
        clickFirstRow(history.listView);
        EstatePayDetailActivity paid = (EstatePayDetailActivity) PayScreens.next();
        List<String> detail = Start.show(0, paid);
        android.view.View month = paid.listView.getAdapter().getView(paid.listView.getHeaderViewsCount(), null, paid.listView);
        assertEquals("2026-11", PayScreens.text(month, R.id.tv_month));
        assertEquals("¥380.00", PayScreens.text(month, R.id.tv_price));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(detail.toString(), detail.stream().anyMatch(t -> t.startsWith(today)));
        assertTrue(detail.toString(), detail.containsAll(java.util.Arrays.asList("¥ 0.00", "5栋", "1单元", "103")));

        PayScreens.open(PropertyPayMainActivity.class, null).findViewById(R.id.topbar_sumbit_tv).performClick(); // 缴费记录
        PropertyPayRecordActivity records = (PropertyPayRecordActivity) PayScreens.next();
        clickFirstRow(records.listView);
        android.app.Activity olderDetail = PayScreens.next();
        List<String> older = Start.show(0, olderDetail);
        assertTrue(older.toString(), older.containsAll(java.util.Arrays.asList("房屋楼栋: 5栋", "单元号: 1单元", "门牌房号: 103")));
        android.view.View header = ((android.widget.ListView) olderDetail.findViewById(R.id.detail_list)).getChildAt(0);
        com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.seen(header.findViewById(R.id.house_no)); // on the screen, within the list
        assertEquals("计费月份", PayScreens.text(header, R.id.deadline)); // the month column's label, over the rows' months

        Bundle extras = new Bundle();
        extras.putString(EstateOutPayConfirmActivity.KEY_HOUSE_ID, "H1005");
        PayScreens.open(EstateOutPayConfirmActivity.class, extras).findViewById(R.id.history_btn).performClick();
        List<String> bills = Start.show(0, PayScreens.next());
        assertTrue(bills.toString(), bills.stream().anyMatch(t -> t.contains("380.00")) && bills.stream().anyMatch(t -> t.contains(today)));
    }
}
