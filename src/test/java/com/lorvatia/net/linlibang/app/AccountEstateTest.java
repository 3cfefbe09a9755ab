package com.lorvatia.net.linlibang.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.model.EstateInfo;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangeEstateActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserCooperationActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserInviteActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserSettingActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.fragment.HomeFragment;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account part's estate, settings and invite jobs, driven through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class AccountEstateTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void reset() throws Exception {
        server.reset();
        BaseApplication.lastToast = "";
        Activity a = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) a.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        Start.settle();
    }

    private static Activity open(Class<? extends Activity> c) throws Exception {
        return Start.open(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    private static String user(String key) {
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("mobile").getAsString().equals("13800000001")) return u.get(key).getAsString();
        }
        return null;
    }

    @Test
    public void estateIsFoundNearTheUserSearchedChosenByDistrictAndTheHomePageFollows() throws Exception {
        AppMainActivity main = (AppMainActivity) open(AppMainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("fragment.HomeFragment");
        Start.settle();
        assertEquals(8, home.featureAdapter.getItemCount()); // estate 2001's page

        // the position the location stand-in reports: at 阳光花园
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.52);
        here.setLongitude(113.94);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        UserChangeEstateActivity a = (UserChangeEstateActivity) open(UserChangeEstateActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // no city from the fix: the city list after 6 s
        Start.settle();
        assertEquals("阳光花园", ((EstateInfo) a.adapter.getItem(0)).getName());
        assertEquals("阳光花园", ((TextView) a.findViewById(R.id.txt_estate_name)).getText().toString());
        assertEquals("0.00km", ((TextView) a.findViewById(R.id.txt_distance)).getText().toString());

        // an estate of another district is not found by search here
        ((EditText) a.findViewById(R.id.edt_search)).setText("莲花");
        a.findViewById(R.id.topbar_right_text1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll_view).getVisibility());

        a.findViewById(R.id.txt_district).performClick();
        ListSelectDialog districts = (ListSelectDialog) ShadowDialog.getLatestDialog();
        districts.wheelView.setCurrentItem(1);
        districts.findViewById(R.id.dialog_title_right).performClick();
        Start.settle();
        assertEquals("福田区", ((TextView) a.findViewById(R.id.txt_district)).getText().toString());
        AccountTest.clickRow(a.findViewById(R.id.list_view), "莲花苑");
        assertEquals("2003", user("estate_id"));
        assertEquals("莲花苑", AppContext.context().getUserInfo().getEstate_name());
        assertTrue(a.isFinishing());
        assertEquals(4, home.featureAdapter.getItemCount()); // the stand-in's page for an estate it has no own page for
    }

    @Test
    public void olderEstateListIsNearestFirstAndTheChosenOneIsBound() throws Exception {
        AppContext.context().latitude = 22.55;
        AppContext.context().longitude = 114.06; // at 莲花苑
        com.lorvatia.net.linlibang.app.ui.user.UserEstateChangeActivity a = (com.lorvatia.net.linlibang.app.ui.user.UserEstateChangeActivity)
                open(com.lorvatia.net.linlibang.app.ui.user.UserEstateChangeActivity.class);
        assertEquals("莲花苑", ((TextView) a.adapter.getView(0, null, a.listView).findViewById(R.id.tv_estate_name)).getText().toString());
        AccountTest.clickRow(a.listView, "莲花苑");
        assertEquals("2003", user("estate_id"));
        assertEquals("2003", AppContext.context().getEstateId());
        assertEquals(com.lorvatia.net.linlibang.app.ui.user.UserCenterActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheSizeAgain() throws Exception {
        UserSettingActivity a = (UserSettingActivity) open(UserSettingActivity.class);
        a.clearCache(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("没有缓存可清除", BaseApplication.lastToast);

        File cache = new File(Environment.getExternalStorageDirectory(), "linlibang/img");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
            out.write(new byte[2048]);
        }
        a = (UserSettingActivity) open(UserSettingActivity.class);
        assertEquals("2.000KB", a.tvCacheSize.getText().toString());
        a.clearCache(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("清除缓存完毕", BaseApplication.lastToast);
        assertFalse(new File(cache, "a.jpg").exists());
        assertEquals("0.000B", a.tvCacheSize.getText().toString());
    }

    @Test
    public void olderSettingsClearTheImageCache() throws Exception {
        File dir = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().getDirectory();
        dir.mkdirs();
        File kept = new File(dir, "img1");
        new FileOutputStream(kept).close();
        Activity a = open(com.lorvatia.net.linlibang.app.ui.common.SettingActivity.class);
        a.findViewById(R.id.ac_setting_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        for (int i = 0; i < 20 && kept.exists(); i++) Start.settle();
        Start.settle();
        assertFalse(kept.exists());
        assertEquals("缓存清除完毕", BaseApplication.lastToast);
    }

    @Test
    public void friendsAreInvitedBySmsWithTheServedCode() throws Exception {
        UserInviteActivity a = (UserInviteActivity) open(UserInviteActivity.class);
        assertTrue(a.txtYqm.getText().toString().contains("YQ1001"));
        a.wechatFriendInvite(null);
        assertEquals("未安装微信客户端", BaseApplication.lastToast);
        a.msgInvite(null);
        assertEquals(a.inviteInfo.getSms(), ShareSDK.getPlatform(ShortMessage.NAME).lastShared.text);
    }

    @Test
    public void cooperationShowsTheServedContacts() throws Exception {
        UserCooperationActivity a = (UserCooperationActivity) open(UserCooperationActivity.class);
        JsonObject c = server.seed.getAsJsonObject("account").getAsJsonObject("cooperation");
        assertEquals(c.get("aroud_manager").getAsString() + "：" + c.get("aroud_manager_phone").getAsString(), a.txtAround.getText().toString());
        assertEquals("联系邮箱：" + c.get("MARKET_EMAIL").getAsString(), a.txtSpreadEmail.getText().toString());
    }
}
