package com.lorvatia.net.linlibang.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class FirstLaunchTest {
    @BeforeClass
    public static void server() throws Exception {
        Start.host().reset();
    }

    @Test
    public void firstLaunchShowsGuideThenLogin() throws Exception {
        Start.open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherGuideActivity.class.getName(), next.getComponent().getClassName());

        LauncherGuideActivity guide = (LauncherGuideActivity) Start.open(next);
        guide.skip(new View(guide));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Start.open(next);
        assertNotNull(login.findViewById(R.id.edt_account));
        assertNotNull(login.findViewById(R.id.edt_pwd));
    }
}
