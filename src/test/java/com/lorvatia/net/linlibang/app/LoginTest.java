package com.lorvatia.net.linlibang.app;

import android.content.Intent;
import android.widget.EditText;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class LoginTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = Start.host();
    }

    @Before
    public void reset() throws Exception {
        server.reset();
        BaseApplication.lastToast = "";
    }

    private Intent login(String mobile, String password) throws Exception {
        UserLoginActivity a = (UserLoginActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) a.findViewById(R.id.edt_account)).setText(mobile);
        ((EditText) a.findViewById(R.id.edt_pwd)).setText(password);
        a.findViewById(R.id.login).performClick();
        Start.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void knownUserLandsOnMainScreen() throws Exception {
        Intent next = login("13800000001", "123456");
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() throws Exception {
        assertNull(login("13800000001", "654321"));
        assertEquals("密码错误", BaseApplication.lastToast);
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        assertNull(login("13800000001", ""));
        assertEquals("请输入密码", BaseApplication.lastToast);
        assertFalse(server.requests.contains("LinliUser/User/Login"));
    }
}
