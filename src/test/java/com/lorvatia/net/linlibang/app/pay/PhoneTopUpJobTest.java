package com.lorvatia.net.linlibang.app.pay;

import android.app.Activity;
import android.widget.EditText;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.phonecharge.PhoneChargeMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.phonecharge.PhoneChargeOrderActivity;
import com.lorvatia.net.linlibang.app.ui.activity.phonecharge.PhonechargeOrderDetailActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Phone top-up: a malformed number is refused; a good one is ordered and paid by bank card, which answers unpaid; the order waits in the unfinished list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class PhoneTopUpJobTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void topUpOrderedAndLeftUnpaid() throws Exception {
        PhoneChargeMainActivity main = PayScreens.open(PhoneChargeMainActivity.class, null);
        assertEquals(2, main.chargeLayout.getChildCount());
        EditText phone = main.findViewById(R.id.edt_phonenumber);

        phone.setText("1234567");
        main.findViewById(R.id.btn_price).performClick();
        Start.settle();
        assertEquals("请输入正确的手机号码", PayScreens.toast());

        phone.setText("18612345678");
        assertEquals("186 1234 5678", phone.getText().toString());
        main.findViewById(R.id.btn_price).performClick();
        Start.settle();
        PayScreens.choosePayWay(3); // bank card
        PayScreens.runPayChannel(main);
        assertEquals("您已经取消了支付", PayScreens.toast());
        Activity detail = PayScreens.next();
        assertTrue(detail instanceof PhonechargeOrderDetailActivity);
        assertEquals("18612345678", PayScreens.text(detail, R.id.txt_charge_number));
        assertEquals("中国联通", PayScreens.text(detail, R.id.txt_mobile_supplier)); // the number's carrier

        Activity orders = PayScreens.open(PhoneChargeOrderActivity.class, null);
        assertTrue(Start.show(0, orders).contains("18612345678"));
    }
}
