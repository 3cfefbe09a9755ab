package com.lorvatia.net.linlibang.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.common.SignResultActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older main screen: the estate's notice and modules, and the daily sign-in, refused the second time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class HomeOlderTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void showsTheEstatesNoticeAndSignsInOnceADay() throws Exception {
        StubServer server = StubServer.shared();
        server.reset();
        Activity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();

        Main main = (Main) Start.open(new Intent(RuntimeEnvironment.getApplication(), Main.class));
        assertEquals("停水通知", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertTrue(server.requests.contains("Estate/GetModuleByEstate"));
        assertEquals("邻里吧", AppContext.context().moduleList.getData().get(0).getName());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.sign).performClick();
        Start.settle();
        assertEquals(SignResultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.sign).performClick();
        assertEquals("亲,您今天已经签到过了!", BaseApplication.lastToast);
    }
}
