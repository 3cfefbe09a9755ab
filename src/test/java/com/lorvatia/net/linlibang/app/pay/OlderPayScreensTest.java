package com.lorvatia.net.linlibang.app.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.phonecharge.PhoneChargeActivity;
import com.lorvatia.net.linlibang.app.ui.phonecharge.PhoneChargeDetailActivity;
import com.lorvatia.net.linlibang.app.ui.phonecharge.PhoneChargeHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.propertypay.PropertyPayActivity;
import com.lorvatia.net.linlibang.app.ui.propertypay.PropertyPayMainActivity;
import com.lorvatia.net.linlibang.app.widget.ProPertySelectView.EnumSelect;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older pay screens (ui/phonecharge, ui/propertypay) on their own server actions; the pay channel answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class OlderPayScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    /** A malformed number is refused; a good one is ordered, left unpaid, listed, shown and deleted. */
    @Test
    public void topUpOrderedListedAndDeleted() throws Exception {
        Activity login = PayScreens.open(UserLoginActivity.class, null); // the screen reads the user's bean coins
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();
        PhoneChargeActivity main = PayScreens.open(PhoneChargeActivity.class, null);
        EditText mobile = main.findViewById(R.id.edit_mobile);
        mobile.setText("1391234");
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的手机号码", PayScreens.toast());

        mobile.setText("13912345678");
        main.findViewById(R.id.tv_top_up_100).performClick();
        main.findViewById(R.id.btn_save).performClick();
        Start.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_uinion_pay).performClick();
        Start.settle();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("linlibang")) assertTrue(log.msg, !log.msg.contains("Exception")); // the sign read
        PayScreens.runPayChannel(main);
        assertEquals("用户取消了支付", PayScreens.toast());

        Bundle extras = new Bundle();
        extras.putString("order_sn", main.base_order_sn);
        Activity detail = PayScreens.open(PhoneChargeDetailActivity.class, extras);
        assertEquals("13912345678", PayScreens.text(detail, R.id.tv_mobile));
        assertEquals("¥ 100元", PayScreens.text(detail, R.id.tv_price_paid));

        PhoneChargeHistoryActivity history = PayScreens.open(PhoneChargeHistoryActivity.class, null);
        assertTrue(Start.show(0, history).contains("13912345678"));
        int rows = history.adapter.getCount();
        history.listView.getAdapter().getView(history.listView.getHeaderViewsCount(), null, history.listView)
                .findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Start.settle();
        assertEquals(rows - 1, history.adapter.getCount());
    }

    /** The house found by building, unit and room; its bills ordered and paid by UnionPay, which answers unpaid. */
    @Test
    public void houseFoundAndItsBillsLeftUnpaid() throws Exception {
        PropertyPayMainActivity main = PayScreens.open(PropertyPayMainActivity.class, null);
        main.findViewById(R.id.pay_button).performClick();
        assertEquals("请选择所在小区房屋楼号", PayScreens.toast());

        main.onChanged(0, EnumSelect.ESTATE); // the property
        Start.settle();
        main.onChanged(3, EnumSelect.RIDGEPOLE); // 7栋
        Start.settle();
        main.onChanged(0, EnumSelect.UNIT); // 2单元
        Start.settle();
        main.onChanged(0, EnumSelect.ROOM); // 201
        Start.settle();
        assertEquals("201", PayScreens.text(main, R.id.house_no));
        assertEquals("张三", PayScreens.text(main, R.id.owner_name));
        main.findViewById(R.id.pay_button).performClick();
        Activity pay = PayScreens.next();
        assertTrue(pay instanceof PropertyPayActivity);
        assertEquals("¥300.00", PayScreens.text(pay, R.id.total_amount));

        pay.findViewById(R.id.pay_button).performClick();
        Start.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixinpay).performClick(); // UnionPay, as configPayWay shows it
        Start.settle();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("linlibang")) assertTrue(log.msg, !log.msg.contains("Exception")); // the sign read
        PayScreens.runPayChannel(pay);
        assertEquals("用户取消了支付", PayScreens.toast());
        assertFalse(pay.isFinishing());
    }
}
