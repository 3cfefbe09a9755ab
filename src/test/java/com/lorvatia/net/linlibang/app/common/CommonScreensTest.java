package com.lorvatia.net.linlibang.app.common;

import android.app.Activity;
import android.content.Intent;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.jpush.android.api.JPushInterface;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.TranslateActivity;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.model.ChatDetail;
import com.lorvatia.net.linlibang.app.model.ChatList;
import com.lorvatia.net.linlibang.app.model.JumpData;
import com.lorvatia.net.linlibang.app.model.ShareInfo;
import com.lorvatia.net.linlibang.app.model.Bulletin;
import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.AddressEditActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.AddressManagerActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.ChatDetailsActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.ChatListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.TextActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.BulletinListAdapter;
import android.support.v7.widget.RecyclerView;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMessageCenterActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.MessageSecretFragment;
import com.lorvatia.net.linlibang.app.util.SPUtils;
import com.lorvatia.net.linlibang.app.ui.dialog.DoorHbDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.ImageMenuDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.ShareDialog;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumActivity;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumPreviewActivity;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumPreviewDelActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

    /** Pictures on the device, in its album "files", as the albums (current and older) read the device's pictures. */
    public static File[] devicePicture(Activity a, String... names) throws Exception {
        File[] photos = new File[names.length];
        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DISPLAY_NAME});
        for (String name : names) {
            File photo = photos[media.getCount()] = new File(a.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            media.addRow(new Object[]{media.getCount(), photo.getPath(), "files", 1, name});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() { // the device's pictures
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return media; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        com.lorvatia.net.linlibang.app.utils.AlbumHelper.getHelper().init(a); // the older album reads the device once a run (a static): again now
        com.lorvatia.net.linlibang.app.utils.AlbumHelper.getHelper().getImagesBucketList(true);
        return photos;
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

        // the row opens the conversation; after a send and back, the one row shows the new message and its time
        chats.listView.measure(0, 0);
        chats.listView.layout(0, 0, 1080, 1920);
        chats.listView.performItemClick(chats.listView.getChildAt(0), 0, 0);
        Intent opened = shadowOf(chats).getNextStartedActivityForResult().intent;
        ChatDetailsActivity chat = (ChatDetailsActivity) Start.open(opened);
        ((EditText) chat.findViewById(R.id.edt_msg)).setText("好的，周六见");
        chat.findViewById(R.id.btn_send).performClick();
        Start.settle();
        chat.findViewById(R.id.btn_back).performClick();
        shadowOf(chats).receiveResult(opened, shadowOf(chat).getResultCode(), null);
        Start.settle();
        assertEquals(1, chats.adapter.getCount());
        View row = chats.adapter.getView(0, null, chats.listView);
        assertEquals("好的，周六见", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txt_time)).getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void theMessageCentreListsEachConversationOnce() throws Exception {
        for (int open = 0; open < 2; open++) {
            UserMessageCenterActivity centre = (UserMessageCenterActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), UserMessageCenterActivity.class));
            for (android.support.v4.app.Fragment f : centre.getSupportFragmentManager().getFragments())
                if (f instanceof MessageSecretFragment) assertEquals(1, ((MessageSecretFragment) f).adapter.getCount());
        }
    }

    /** A conversation where the user wrote last (from another phone) is listed under 私信 with his message. */
    @Test
    public void theLettersListAConversationTheUserWroteLast() throws Exception {
        String token = server.seed.getAsJsonArray("users").get(0).getAsJsonObject().get("token").getAsString();
        new java.net.URL(server.base() + "/api.php/LinliMessage/Message/addMessage?user_id=1001&receiver_id=1002&content=%E5%91%A8%E5%85%AD%E8%A7%81&token=" + token).openStream().close();
        UserMessageCenterActivity centre = (UserMessageCenterActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), UserMessageCenterActivity.class));
        View tab = NeighbourScreens.view(centre, "私信");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        Start.settle();
        MessageSecretFragment letters = (MessageSecretFragment) centre.fragments.get(1);
        assertEquals("周六见", ((ChatList) letters.adapter.getItem(0)).getContent());
    }

    @Test
    public void sharingAPageHandsItToTheShareSdk() throws Exception {
        Activity host = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
        ShareInfo info = new ShareInfo();
        info.channel = "WechatSession,QQ";
        info.url = "http://127.0.0.1/article/101";
        ShowHelper.showShareDialog(host, info);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        dialog.gridView.performItemClick(null, 0, 0);
        assertEquals("未安装微信客户端", BaseApplication.lastToast);
        assertEquals(null, ShareSDK.getPlatform(Wechat.NAME).lastShared);

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wechat);
        ShowHelper.showShareDialog(host, info);
        ((ShareDialog) ShadowDialog.getLatestDialog()).gridView.performItemClick(null, 0, 0);
        Start.settle();
        assertEquals("http://127.0.0.1/article/101", ShareSDK.getPlatform(Wechat.NAME).lastShared.url);
        assertEquals("分享成功", BaseApplication.lastToast);
    }

    @Test
    public void openingAPushJumpsToItsPage() throws Exception {
        AppContext ac = AppContext.context();
        SPUtils.setAlreadyVersionGuide(ac, true);
        JPushInterface.deliver(ac, "停水通知", "本周六3栋停水", "{\"className\":\"common.TextActivity\",\"params\":{\"content\":\"停水通知\"}}");
        Start.settle();
        // both receivers hear it; one notification shows, and tapping it opens its page (the program not running: after its start)
        NotificationManager nm = ac.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        Start.settle();
        Start.open(shadowOf(ac).getNextStartedActivity());
        Start.open(shadowOf(ac).getNextStartedActivity());
        Intent page = shadowOf(ac).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("停水通知", page.getStringExtra("content"));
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
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/article/101", next.getStringExtra("url"));
    }

    @Test
    public void aConversationShowsItsMessagesAndSendsText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class);
        intent.putExtra("fromid", "1002");
        intent.putExtra("title", "李四");
        intent.putExtra("business", "8");
        ChatDetailsActivity chat = (ChatDetailsActivity) Start.open(intent);
        assertEquals("你好，周末一起打羽毛球吗？", ((ChatDetail) chat.adapter.getItem(0)).content);
        assertTrue(Start.show(0, chat).contains("你好，周末一起打羽毛球吗？")); // the list has room: the hidden goods boxes take none

        // nothing typed: nothing is sent
        chat.findViewById(R.id.btn_send).performClick();
        Start.settle();
        assertFalse(server.requests.contains("LinliMessage/Message/addMessage"));

        ((EditText) chat.findViewById(R.id.edt_msg)).setText("好的，周六见");
        chat.findViewById(R.id.btn_send).performClick();
        Start.settle();
        JsonArray messages = server.seed.getAsJsonObject("common").getAsJsonArray("messages");
        JsonObject sent = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("好的，周六见", sent.get("content").getAsString());
        assertEquals("1002", sent.get("receiver_id").getAsString());
    }

    @Test
    public void aPicturePickedFromTheAlbumIsSentInTheConversation() throws Exception {
        // another conversation, opened and left before: the system ends it once it finishes
        Intent left = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class);
        left.putExtra("fromid", "1003");
        left.putExtra("business", "8");
        ActivityController<ChatDetailsActivity> other = Robolectric.buildActivity(ChatDetailsActivity.class, left).setup();
        Start.settle();
        seen(other.get().findViewById(R.id.btn_back)).performClick();
        assertTrue(other.get().isFinishing());
        other.pause().stop().destroy();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class);
        intent.putExtra("fromid", "1002");
        intent.putExtra("business", "8");
        ChatDetailsActivity chat = (ChatDetailsActivity) Start.open(intent);
        devicePicture(chat, "court.png");
        chat.findViewById(R.id.imgBtn_pic).performClick();
        ImageMenuDialog menu = (ImageMenuDialog) ShadowDialog.getLatestDialog();
        menu.mListView.performItemClick(menu.mListView.getAdapter().getView(1, null, menu.mListView), 1, 1); // 相册
        AlbumActivity album = (AlbumActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the first tab starts with the camera cell: the photo after it opens in the preview
        GridView grid = album.albumGridFragment.gridView;
        seen(grid.getChildAt(1)).performClick();
        AlbumPreviewActivity preview = (AlbumPreviewActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1/1", preview.mTitleCount.getText().toString());
        seen(grid.getChildAt(1).findViewById(R.id.cb_check)).performClick(); // ticked in the grid
        seen(album.okButton).performClick();
        Start.settle();

        JsonArray messages = server.seed.getAsJsonObject("common").getAsJsonArray("messages");
        JsonObject sent = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("2", sent.get("type").getAsString());
        assertTrue(sent.get("content").getAsString().endsWith("/court.png"));
        assertFalse(messages.toString().contains("\"receiver_id\":\"1003\"")); // only the open conversation
        assertEquals("2", ((ChatDetail) chat.adapter.getItem(chat.adapter.getCount() - 1)).getType());
    }

    @Test
    public void aWebPageCallsTheAppThroughHostJsScope() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "about:blank");
        WebViewActivity web = (WebViewActivity) Start.open(intent);
        WebChromeClient chrome = shadowOf((android.webkit.WebView) web.webView).getWebChromeClient();
        // what the page's LinlibangApp.jumpApp(page, params) sends through prompt()
        JsPromptResult answer = new JsPromptResult(r -> { });
        chrome.onJsPrompt(web.webView, "about:blank", "{\"method\":\"jumpApp\",\"types\":\"ss\",\"args\":"
                + "[\"common.TextActivity\",\"{\\\"content\\\":\\\"停水通知\\\"}\"]}", "", answer);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("停水通知", next.getStringExtra("content"));
        assertTrue(answer.getStringResult().contains("200"));

        // a method the app does not have is answered with an error
        JsPromptResult unknown = new JsPromptResult(r -> { });
        chrome.onJsPrompt(web.webView, "about:blank", "{\"method\":\"openDoor\",\"types\":\"\",\"args\":[]}", "", unknown);
        assertTrue(unknown.getStringResult().contains("500"));
    }

    @Test
    public void aPushMessageOpensItsWindow() throws Exception {
        // a message without its type is dropped
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), null, "", "{\"grade_text\":\"升级啦\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        JPushInterface.deliver(RuntimeEnvironment.getApplication(), null, "", "{\"message_type\":\"1\",\"grade_text\":\"升级啦\",\"grade_upper\":\"1\",\"grade_now\":\"2\",\"score_text\":\"邦豆 +10\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), next.getComponent().getClassName());
        Start.open(next);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("升级啦", ((TextView) window.getContentView().findViewById(R.id.txt_title)).getText().toString());
        assertEquals("邦豆 +10", ((TextView) window.getContentView().findViewById(R.id.txt_bean)).getText().toString());
    }

    @Test
    public void aRedPacketWithoutButtonsShowsItsDialog() throws Exception {
        // the jump data of an answer, as JsonCallback hands it to its window: a red packet, no buttons
        JumpData red = new JumpData();
        red.setStyle("3");
        red.setRed_pack_code("HB2017");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateActivity.class);
        intent.putExtra("jump_data", red);
        Start.open(intent);
        DoorHbDialog dialog = (DoorHbDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("红包码：HB2017", dialog.codeTv.getText().toString());
        // its share button has nothing to share: the dialog stays
        dialog.mConfirmButton.performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anAddressIsAddedMadeDefaultAndDeleted() throws Exception {
        AddressEditActivity form = (AddressEditActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class));
        ((EditText) form.findViewById(R.id.edt_contact_name)).setText("王五");
        ((EditText) form.findViewById(R.id.edt_mobile)).setText("13800000009");
        ((EditText) form.findViewById(R.id.edt_address)).setText("科技园路2号");
        // no region chosen yet
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择所在地!", BaseApplication.lastToast);
        form.findViewById(R.id.llayout_choose_city).performClick();
        form.citySelectDialog.findViewById(R.id.dialog_title_right).performClick();
        form.findViewById(R.id.btn_save).performClick();
        Start.settle();
        JsonArray stored = server.seed.getAsJsonObject("common").getAsJsonArray("addresses");
        assertEquals(2, stored.size());
        JsonObject added = stored.get(1).getAsJsonObject();
        assertEquals("王五", added.get("contact_name").getAsString());
        assertEquals("440000", added.get("province").getAsString());

        AddressManagerActivity list = (AddressManagerActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
        Start.settle();
        assertEquals(2, list.adapter.getCount());
        View row = list.adapter.getView(1, null, list.listView);
        assertEquals("广东省深圳市南山区科技园路2号", ((TextView) row.findViewById(R.id.txt_address)).getText().toString());
        row.findViewById(R.id.cbx_is_default).performClick();
        Start.settle();
        assertEquals("1", added.get("is_default").getAsString());
        assertEquals("0", storedAddress().get("is_default").getAsString());
        assertEquals("王五", ((AddressInfo) list.adapter.getItem(0)).getContact_name());

        list.adapter.getView(0, null, list.listView).findViewById(R.id.flayout_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Start.settle();
        assertEquals(1, stored.size());
        assertEquals(1, list.adapter.getCount());
    }

    @Test
    public void picturesPageInTheViewerAndOneIsDeleted() throws Exception {
        Start.open(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
        ShowHelper.showNormalViewPager(1, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")));
        AlbumPreviewActivity viewer = (AlbumPreviewActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("2/3", viewer.mTitleCount.getText().toString());
        viewer.mViewPager.setCurrentItem(2);
        assertEquals("3/3", viewer.mTitleCount.getText().toString());

        ArrayList<ImageItem> chosen = new ArrayList<>(viewer.mImageItems);
        ShowHelper.showDelViewPager(0, chosen);
        AlbumPreviewDelActivity del = (AlbumPreviewDelActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        del.findViewById(R.id.image_btn_del).performClick();
        assertEquals("1/2", del.mTitleCount.getText().toString());
        assertEquals("/sdcard/b.jpg", del.mImageItems.get(0).path);
    }

    /** A picture not yet loaded is saved from the viewer by download: the download's loading dialog closes when it ends. */
    @Test
    public void aPictureSavedFromTheViewerClosesTheLoadingDialogWhenTheDownloadEnds() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device's storage
        Start.open(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
        ShowHelper.showNormalViewPager(0, new ArrayList<>(Arrays.asList(server.base() + "/upload/gone.jpg")));
        AlbumPreviewActivity viewer = (AlbumPreviewActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        viewer.mViewPager.findViewById(R.id.image).performLongClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).mConfirmButton.performClick();
        Start.settle();
        assertEquals("下载出错", BaseApplication.lastToast);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The album events posted while it is registered. */
    public static class AlbumEvents {
        final ArrayList<AlbumEvent> posted = new ArrayList<>();

        @Subscribe
        public void on(AlbumEvent event) {
            posted.add(event);
        }
    }

    @Test
    public void aTapOnAPictureLeftHandsBackThoseLeft() throws Exception {
        Start.open(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
        ShowHelper.showNormalViewPager(0, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        AlbumPreviewActivity viewer = (AlbumPreviewActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShowHelper.showDelViewPager(0, new ArrayList<>(viewer.mImageItems));
        AlbumPreviewDelActivity del = (AlbumPreviewDelActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        del.findViewById(R.id.image_btn_del).performClick();
        AlbumEvents events = new AlbumEvents();
        EventBus.getDefault().register(events);
        del.mAdapter.viewTapListener.onViewTap(null, 0, 0);
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.posted.size());
        assertEquals(1, events.posted.get(0).images.size());
        assertEquals("/sdcard/b.jpg", events.posted.get(0).images.get(0).path);
    }
}
