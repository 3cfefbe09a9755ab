package com.lorvatia.net.linlibang.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.draberex.baseblock.BaseApplication;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangePwdActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserFindPwdActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserNoticeActivity;
import com.lorvatia.net.linlibang.stub.StartActions;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account part's jobs, driven through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class AccountTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void reset() throws Exception {
        server.reset();
        BaseApplication.lastToast = "";
    }

    private static Activity open(Class<? extends Activity> c, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Start.open(intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void login(String mobile, String password) throws Exception {
        Activity a = open(UserLoginActivity.class);
        type(a, R.id.edt_account, mobile);
        type(a, R.id.edt_pwd, password);
        a.findViewById(R.id.login).performClick();
        Start.settle();
    }

    private static String password(String mobile) {
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("mobile").getAsString().equals(mobile)) return u.get("password").getAsString();
        }
        return null;
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndAWrongCodeIsRefused() throws Exception {
        Activity a = open(UserFindPwdActivity.class);
        type(a, R.id.edt_phone, "13800000001");
        a.findViewById(R.id.btn_msg_code).performClick();
        Start.settle();
        String code = StartActions.codes.get("13800000001");
        type(a, R.id.edt_msg_code, "000000".equals(code) ? "111111" : "000000");
        type(a, R.id.edt_pwd, "abc12345");
        type(a, R.id.edt_again_pwd, "abc12345");
        a.findViewById(R.id.btn_confirm).performClick();
        Start.settle();
        assertEquals("验证码错误", BaseApplication.lastToast);
        assertEquals("123456", password("13800000001"));

        type(a, R.id.edt_msg_code, code);
        a.findViewById(R.id.btn_confirm).performClick();
        Start.settle();
        assertEquals("密码重置成功", BaseApplication.lastToast);
        assertEquals("abc12345", password("13800000001"));
    }

    @Test
    public void changedPasswordReplacesTheOldOneWhichThenFails() throws Exception {
        login("13800000001", "123456");
        Activity a = open(UserChangePwdActivity.class);
        type(a, R.id.edt_old_pwd, "123456");
        type(a, R.id.edt_new_pwd, "654321a");
        type(a, R.id.edt_again_pwd, "654321a");
        a.findViewById(R.id.btn_confirm).performClick();
        Start.settle();
        assertEquals("654321a", password("13800000001"));

        BaseApplication.lastToast = "";
        login("13800000001", "123456");
        assertEquals("密码错误", BaseApplication.lastToast);
    }

    @Test
    public void noticesAreListedReadAndDeleted() throws Exception {
        login("13800000001", "123456");
        UserNoticeActivity a = (UserNoticeActivity) open(UserNoticeActivity.class, "module", "1");
        ListView list = a.findViewById(R.id.list_view);
        assertEquals(2, a.notices.size());
        assertTrue(server.requests.contains("LinliMessage/Message/getNoticeList"));

        a.selectedPosition = 0;
        com.lorvatia.net.linlibang.app.api.CommonApi.deleteNotice("1", a.notices.get(0).getId(),
                a.resultCallback(com.lorvatia.net.linlibang.app.api.URLs.POSTS_MESSAGE_DELAPPNOTICE, false));
        Start.settle();
        assertEquals(1, a.notices.size());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
