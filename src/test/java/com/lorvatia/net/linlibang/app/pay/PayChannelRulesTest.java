package com.lorvatia.net.linlibang.app.pay;

import android.content.Intent;
import android.content.IntentFilter;

import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.wxapi.WXPayEntryActivity;
import com.lorvatia.net.linlibang.stub.StubServer;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayReceiver;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Each channel's answer codes lead to success, failure or cancel; WeChat's answer reaches the screen through the broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class PayChannelRulesTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    private static String outcome(PayType type, String code) {
        final List<String> seen = new ArrayList<>();
        new PayCallBackEvent(type, code, "E0", "13").payAction(new PayCallBack() {
            public void onPaySuccess(PayType t) { seen.add("success"); }
            public void onPayFail(PayType t) { seen.add("fail"); }
            public void onPayCancel(PayType t) { seen.add("cancel"); }
        });
        return seen.isEmpty() ? "none" : seen.get(0);
    }

    @Test
    public void answerCodesByChannel() {
        assertEquals("success", outcome(PayType.ALIPAY, "9000"));
        assertEquals("none", outcome(PayType.ALIPAY, "8000"));
        assertEquals("cancel", outcome(PayType.ALIPAY, "6001"));
        assertEquals("fail", outcome(PayType.ALIPAY, "4000"));
        assertEquals("cancel", outcome(PayType.UPPAY, "cancel"));
        assertEquals("fail", outcome(PayType.UPPAY, "somethingelse"));
        assertEquals("success", outcome(PayType.WXPAY, "0"));
        assertEquals("cancel", outcome(PayType.WXPAY, "-2"));
        assertEquals("success", outcome(PayType.ALLINPAY, "allinpay_pay_success"));
        assertEquals("cancel", outcome(PayType.ALLINPAY, "1"));
        assertEquals("none", outcome(PayType.WXPAY, ""));
    }

    @Test
    public void weChatAnswerReachesTheReceiver() throws Exception {
        final List<String> answers = new ArrayList<>();
        WeiXinPayReceiver receiver = new WeiXinPayReceiver();
        receiver.setWeiXinPayCallBack(answers::add);
        RuntimeEnvironment.getApplication().registerReceiver(receiver, new IntentFilter(WeiXinPayReceiver.WEI_XI_PAY_CALLBACK));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        entry.onResp(resp);
        Start.settle();
        assertEquals("[-2]", answers.toString());
    }
}
