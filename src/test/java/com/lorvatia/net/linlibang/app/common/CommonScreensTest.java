package com.lorvatia.net.linlibang.app.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.draberex.baseblock.BaseApplication;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.jpush.MyReceiver;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.model.ChatList;
import com.lorvatia.net.linlibang.app.model.Bulletin;
import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.AddressEditActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.AddressManagerActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.ChatListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.BulletinListAdapter;
import android.support.v7.widget.RecyclerView;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ShareDialog;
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
import static org.robolectric.Shadows.shadowOf;

/** The common screens' jobs, one test each, against the stand-in server after a real log-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class CommonScreensTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void logIn() throws Exception {
        server.reset();
        BaseApplication.lastToast = "";
        Activity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private JsonObject storedAddress() {
        return server.seed.getAsJsonObject("common").getAsJsonArray("addresses").get(0).getAsJsonObject();
    }

    @Test
    public void addressIsListedEditedAndAMissingFieldRefused() throws Exception {
        AddressManagerActivity list = (AddressManagerActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
        Start.settle();
        assertEquals(1, list.adapter.getCount());
        AddressInfo info = (AddressInfo) list.adapter.getItem(0);
        assertEquals("张三", info.getContact_name());

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class);
        edit.putExtra("addressInfo", info);
        edit.putExtra("id", info.getId());
        AddressEditActivity form = (AddressEditActivity) Start.open(edit);
        ((EditText) form.findViewById(R.id.edt_contact_name)).setText("");
        form.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertEquals("请输入收货人信息!", BaseApplication.lastToast);
        assertFalse(server.requests.contains("LinliAddress/AddressManage/editAddress"));

        ((EditText) form.findViewById(R.id.edt_contact_name)).setText("李四");
        form.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertEquals("李四", storedAddress().get("contact_name").getAsString());
    }

    @Test
    public void chatListShowsTheConversations() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class);
        intent.putExtra("business", "8");
        ChatListActivity chats = (ChatListActivity) Start.open(intent);
        Start.settle();
        assertEquals("李四", ((ChatList) chats.adapter.getItem(0)).getFull_name());
    }

    @Test
    public void sharingAPageHandsItToTheShareSdk() throws Exception {
        Activity host = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
        ShareDialog dialog = new ShareDialog(host);
        dialog.shareClickUrl = "http://127.0.0.1/article/101";
        dialog.show();
        dialog.gridView.performItemClick(null, 0, 0);
        Start.settle();
        assertEquals("http://127.0.0.1/article/101", ShareSDK.getPlatform(Wechat.NAME).lastShared.url);
        assertEquals("分享成功", BaseApplication.lastToast);
    }

    @Test
    public void openingAPushJumpsToItsPage() throws Exception {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"className\":\"common.TextActivity\",\"params\":{\"content\":\"停水通知\"}}");
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Start.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppContext ac = AppContext.context();
        // running: straight to the page; not running: through AppStart, which reads className after the start
        String page = next.getComponent().getClassName();
        if (page.endsWith("AppStart")) {
            assertEquals("common.TextActivity", ac.className);
        } else {
            assertEquals("com.lorvatia.net.linlibang.app.ui.activity.common.TextActivity", page);
        }
    }

    @Test
    public void noticesOfACategoryListAndOpenTheirPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BulletinListActivity.class);
        intent.putExtra("id", "11");
        intent.putExtra("title", "物业通知");
        BulletinListActivity list = (BulletinListActivity) Start.open(intent);
        Start.settle();
        BulletinListAdapter adapter = (BulletinListAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals("停水通知", adapter.getItem(0).getTitle());
        list.onItemClick(adapter, null, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/article/101", next.getStringExtra("url"));
    }
}
