package com.lorvatia.net.linlibang.app;

import android.content.Intent;

import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangeEstateActivity;
import com.lorvatia.net.linlibang.app.util.SPUtils;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class StartStateTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = Start.host();
    }

    @Before
    public void reset() throws Exception {
        server.reset();
    }

    /** A user who logged in on an earlier run, as the log-in screen stores it. */
    private Intent startAs(String id, String estateId) throws Exception {
        AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = id;
        user.estate_id = estateId;
        ac.setProperty("username", "138000000" + id.substring(2));
        ac.setProperty("user_token", "token");
        ac.saveUserInfo(user);
        SPUtils.setAlreadyVersionGuide(ac, true);
        Start.open(new Intent(ac, AppStart.class));
        return shadowOf(ac).getNextStartedActivity();
    }

    @Test
    public void userWithoutEstateChoosesOne() throws Exception {
        Intent next = startAs("1002", "");
        assertEquals(UserChangeEstateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("estate_null", false));
    }

    @Test
    public void userWithEstateSeesHomeTab() throws Exception {
        Intent next = startAs("1001", "2001");
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
        AppMainActivity main = (AppMainActivity) Start.open(next);
        assertEquals(0, main.currentIndex);
        assertTrue(server.requests.contains("LinliAPPHomePage/APPHomePage/getHomePageInfoNew"));
    }
}
