package com.lorvatia.net.linlibang.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.service.MessageService;
import com.lorvatia.net.linlibang.app.ui.activity.user.SignActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangeEstateActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserBangdouHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserFeedbackActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserHobbyActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMessageCenterActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.fragment.MessageNotificationFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.UserMessageCenterFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.UserCenterFragment;
import com.lorvatia.net.linlibang.app.ui.dialog.ImageMenuDialog;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumActivity;
import org.robolectric.Robolectric;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangePwdActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserExceptionLoginYZActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMyProfileActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserRegisterActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserSettingActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserFindPwdActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserNoticeActivity;
import com.lorvatia.net.linlibang.app.ui.user.UserCenterActivity;
import com.lorvatia.net.linlibang.stub.StartActions;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lorvatia.net.linlibang.app.common.CommonScreensTest.devicePicture;
import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static JsonObject user(String mobile) {
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("mobile").getAsString().equals(mobile)) return u;
        }
        return null;
    }

    private static String password(String mobile) {
        JsonObject u = user(mobile);
        return u == null ? null : u.get("password").getAsString();
    }

    private static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void anEstateNoSearchFindsIsAppliedForInAnOpenCity() throws Exception {
        login("13800000002", "123456");
        Activity estates = open(UserChangeEstateActivity.class);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6)); // no fix: the city list after 6 s
        Start.settle();
        type(estates, R.id.edt_search, "翠湖花园");
        estates.findViewById(R.id.topbar_right_text1).performClick();
        assertEquals(View.VISIBLE, estates.findViewById(R.id.scroll_view).getVisibility());
        estates.findViewById(R.id.btn_estate_apply).performClick();
        Activity a = Start.open(next());
        type(a, R.id.edt_estate_name, "翠湖花园");
        type(a, R.id.edt_state_address, "南山区翠湖路8号");
        find(a.getWindow().getDecorView(), "提交申请").performClick();
        Start.settle();
        assertFalse(server.requests.contains("LinliUser/Grade/AddApplyEstate"));
        assertEquals("请选择城市", BaseApplication.lastToast);

        ((View) find(a.getWindow().getDecorView(), "所在城市").getParent()).performClick();
        Start.settle();
        ListSelectDialog cities = (ListSelectDialog) ShadowDialog.getLatestDialog();
        cities.wheelView.setCurrentItem(1);
        cities.findViewById(R.id.dialog_title_right).performClick();
        assertEquals("广州市", ((TextView) a.findViewById(R.id.txt_choose_city)).getText().toString());
        find(a.getWindow().getDecorView(), "提交申请").performClick();
        Start.settle();
        JsonObject applied = server.seed.getAsJsonObject("account").getAsJsonArray("applies").get(0).getAsJsonObject();
        assertEquals("翠湖花园", applied.get("estate_name").getAsString());
        assertEquals("广州市", applied.get("city").getAsString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void chosenHobbiesAreSavedAndShownOnTheProfile() throws Exception {
        login("13800000001", "123456");
        Activity a = open(UserHobbyActivity.class);
        find(a.getWindow().getDecorView(), "跑步").performClick();
        find(a.getWindow().getDecorView(), "美食").performClick();
        a.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        assertTrue(a.isFinishing());
        assertEquals(2, user("13800000001").getAsJsonArray("hobby").size());
        Activity profile = open(UserMyProfileActivity.class);
        ViewGroup tags = profile.findViewById(R.id.fl_hobby);
        assertEquals(2, tags.getChildCount());
        assertTrue(find(tags, "美食") != null);
    }

    @Test
    public void feedbackShowsItsPicturesAndSendsThoseNotDeleted() throws Exception {
        login("13800000001", "123456");
        org.robolectric.Shadows.shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        Activity a = open(UserFeedbackActivity.class);
        devicePicture(a, "stairs.png", "lamp.png");
        a.findViewById(R.id.ivAddImg).performClick(); // ＋
        ListView menu = ((ImageMenuDialog) ShadowDialog.getLatestDialog()).mListView;
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // 相册
        AlbumActivity album = (AlbumActivity) Start.open(next());
        // the camera cell, then the two pictures, ticked; then 确定
        seen(album.albumGridFragment.gridView.getChildAt(1).findViewById(R.id.cb_check)).performClick();
        seen(album.albumGridFragment.gridView.getChildAt(2).findViewById(R.id.cb_check)).performClick();
        seen(album.okButton).performClick();
        Start.settle();
        ViewGroup pictures = a.findViewById(R.id.rvFeedbackImg);
        assertEquals(2, pictures.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView picture = seen(pictures.getChildAt(i).findViewById(R.id.iv));
            // Glide decodes on its own threads and hands the picture to the main looper: wait as a user waits
            for (int n = 0; n < 250 && !(picture.getDrawable() instanceof BitmapDrawable); n++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("cell " + i + " drew " + picture.getDrawable(), picture.getDrawable() instanceof BitmapDrawable);
        }
        seen(pictures.getChildAt(0).findViewById(R.id.ivDelete)).performClick();
        Start.settle();
        type(a, R.id.etFeedback, "楼道灯坏了");
        type(a, R.id.etPhoneNum, "12345");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入正确的手机号码", BaseApplication.lastToast);

        type(a, R.id.etPhoneNum, "");
        a.findViewById(R.id.btnSubmit).performClick();
        Start.settle();
        JsonObject sent = server.seed.getAsJsonObject("account").getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("楼道灯坏了", sent.get("content").getAsString());
        assertTrue(sent.toString(), sent.has("pic0") && !sent.has("pic1"));
        assertEquals("感谢您的反馈", BaseApplication.lastToast);
    }

    @Test
    public void unreadNoticesAreCountedUntilTheirRowIsOpened() throws Exception {
        login("13800000001", "123456");
        UserMessageCenterActivity a = (UserMessageCenterActivity) open(UserMessageCenterActivity.class);
        Intent service = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
        Start.settle();
        ListView rows = ((MessageNotificationFragment) a.fragments.get(0)).listView;
        TextView badge = rows.getChildAt(0).findViewById(R.id.tvUnreadNum);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Start.settle();
        assertEquals(View.GONE, ((TextView) rows.getChildAt(0).findViewById(R.id.tvUnreadNum)).getVisibility());
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserNoticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, user("13800000001").getAsJsonArray("read").size());
    }

    /** The 消息 tab's 忽略 takes the rows' unread badges away at once. */
    @Test
    public void ignoringOnTheMessageTabClearsTheBadges() throws Exception {
        login("13800000001", "123456");
        AppMainActivity main = (AppMainActivity) open(AppMainActivity.class);
        main.tabBar.getChildAt(3).performClick(); // 消息
        Start.settle();
        Robolectric.buildService(MessageService.class, org.robolectric.Shadows.shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        Start.settle();
        UserMessageCenterFragment centre = (UserMessageCenterFragment) main.getSupportFragmentManager().findFragmentByTag("fragment.UserMessageCenterFragment");
        ListView rows = centre.notificationFragment.listView;
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tvUnreadNum).getVisibility());
        find(centre.getView(), "忽略").performClick();
        Start.settle();
        for (int i = 0; i < rows.getChildCount(); i++) assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.tvUnreadNum).getVisibility());
    }

    @Test
    public void registeredNumberLogsInWithItsPassword() throws Exception {
        Activity a = open(UserRegisterActivity.class);
        type(a, R.id.edt_phone, "13900000009");
        a.findViewById(R.id.btn_msg_code).performClick();
        Start.settle();
        type(a, R.id.edt_msg_code, StartActions.codes.get("13900000009"));
        type(a, R.id.edt_pwd, "reg12345");
        a.findViewById(R.id.btn_register).performClick();
        Start.settle();
        assertEquals("注册成功", BaseApplication.lastToast);
        assertEquals("reg12345", password("13900000009"));

        app().clearUserInfo(true);
        login("13900000009", "reg12345");
        assertTrue(app().isLogin());
        assertEquals(user("13900000009").get("id").getAsString(), app().getUserInfo().getId());
    }

    @Test
    public void unusualLogInIsVerifiedBySmsCode() throws Exception {
        Activity a = open(UserExceptionLoginYZActivity.class, "phone", "13800000001");
        a.findViewById(R.id.btn_retry).performClick();
        Start.settle();
        String code = StartActions.codes.get("13800000001");
        type(a, R.id.et_code, "0000".equals(code) ? "1111" : "0000");
        a.findViewById(R.id.btn_login).performClick();
        Start.settle();
        assertEquals("验证码错误", BaseApplication.lastToast);
        assertFalse(app().isLogin());

        type(a, R.id.et_code, code);
        a.findViewById(R.id.btn_login).performClick();
        Start.settle();
        assertEquals("登录成功", BaseApplication.lastToast);
        assertTrue(app().isLogin());
    }

    @Test
    public void smsLogInRefusesAWrongCodeThenLogsInWithTheSentOne() throws Exception {
        Activity a = open(com.lorvatia.net.linlibang.app.ui.activity.user.UserSmsLoginActivity.class);
        type(a, R.id.edt_account, "13800000001");
        a.findViewById(R.id.btn_msg_code).performClick();
        Start.settle();
        String code = StartActions.codes.get("13800000001");
        type(a, R.id.edt_msg_code, "0000".equals(code) ? "1111" : "0000");
        a.findViewById(R.id.login).performClick();
        Start.settle();
        assertEquals("验证码错误", BaseApplication.lastToast);
        assertFalse(app().isLogin());

        type(a, R.id.edt_msg_code, code);
        a.findViewById(R.id.login).performClick();
        Start.settle();
        assertEquals("登录成功", BaseApplication.lastToast);
        assertTrue(app().isLogin());
    }

    @Test
    public void houseMainPageListsTheServedHotGoodsAndCategories() throws Exception {
        // opened as the emptied cart's button does, with the cart's module
        com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity a = (com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity)
                open(com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity.class, "module", "23");
        Start.settle();
        android.support.v7.widget.RecyclerView hot = a.findViewById(R.id.rv_hot_goods);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < hot.getAdapter().getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder h = hot.getAdapter().createViewHolder(hot, hot.getAdapter().getItemViewType(i));
            hot.getAdapter().bindViewHolder(h, i);
            text(h.itemView, b);
        }
        // the hot goods (rice, washing liquid) show their selling price (the washing liquid's running flash sale) and original price; milk is not hot
        assertEquals("39.90|49.90||19.90|39.90||", b.toString());
        android.support.v4.view.PagerAdapter tabs = a.categoryViewPager.getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("粮油乳品日用", "" + tabs.getPageTitle(0) + tabs.getPageTitle(1) + tabs.getPageTitle(2));
    }

    @Test
    public void changedNameIsSavedAndShownOnTheProfileAndInTheUserCentre() throws Exception {
        login("13800000001", "123456");
        AppMainActivity main = userCentre();
        main.findViewById(R.id.tvName).performClick();
        Activity profile = Start.open(next());
        profile.findViewById(R.id.rlayout_name).performClick();
        Activity a = Start.open(next());
        type(a, R.id.edt_name, "");
        a.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        assertEquals("取个名号行走江湖吧", BaseApplication.lastToast);

        type(a, R.id.edt_name, "老邻居");
        a.findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        assertEquals("老邻居", user("13800000001").get("full_name").getAsString());
        assertEquals("老邻居", ((TextView) profile.findViewById(R.id.txt_nickname)).getText().toString());
        assertEquals("老邻居", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void userCentreListsEveryServedRowAndAboutShowsTheVersion() throws Exception {
        open(AppStart.class); // the start's app data (the hotline) that 关于 shows
        login("13800000001", "123456");
        ListView rows = ((UserCenterFragment) userCentre().getSupportFragmentManager().findFragmentByTag("fragment.UserCenterFragment")).userListFragment.getView().findViewById(R.id.list_view);
        assertTrue(find(rows, "消息中心") != null); // the fifth row shows under the header, on a tall screen
        rows.setSelection(rows.getCount() - 1);
        Start.settle();
        clickRow(rows, "关于我们");
        Activity about = Start.open(next());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void myHousesPageListsTheHousesAndTheirMembers() throws Exception {
        login("13800000001", "123456");
        userCentre().findViewById(R.id.llMyHouse).performClick();
        Start.settle();
        WebViewActivity web = (WebViewActivity) Start.open(next());
        String url = org.robolectric.Shadows.shadowOf(web.webView).getLastLoadedUrl();
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("幸福里小区1栋1单元101") && page.contains("张小妹") && page.contains("赵六"));
    }

    @Test
    public void aPageGetsTheUserFieldsItNamesOnlyOnTheSiteTheAppOpened() throws Exception {
        login("13800000001", "123456");
        userCentre().findViewById(R.id.llMyHouse).performClick();
        Start.settle();
        WebViewActivity web = (WebViewActivity) Start.open(next());
        org.robolectric.shadows.ShadowWebView view = org.robolectric.Shadows.shadowOf(web.webView);
        WebViewActivity.JsInteration page = (WebViewActivity.JsInteration) view.getJavascriptInterface("jsObj");
        // what the page's jsObj.getUserDataDetail('["full_name"]') sends
        page.getUserDataDetail("[\"full_name\"]");
        Start.settle();
        assertTrue(view.getLastLoadedUrl(), view.getLastLoadedUrl().startsWith("javascript: getUserData(") && view.getLastLoadedUrl().contains("张三"));

        // a link on the page leads to another site, whose page asks the same
        view.getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://example.org/news.html");
        page.getUserDataDetail("[\"full_name\"]");
        Start.settle();
        assertEquals("https://example.org/news.html", view.getLastLoadedUrl());
    }

    @Test
    public void loggingOutFromSettingsReturnsToLogIn() throws Exception {
        login("13800000001", "123456");
        Activity a = open(UserSettingActivity.class);
        ((UserSettingActivity) a).logOut(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Start.settle();
        assertEquals("", app().getUserToken());
        assertEquals(null, app().getProperty("user_id"));
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void dailySignInEarnsBangdouOnceADay() throws Exception {
        login("13800000001", "123456");
        SignActivity a = (SignActivity) open(SignActivity.class);
        assertEquals("0", a.signInfo.getIs_sign_in_today());
        a.findViewById(R.id.txt_sign).performClick();
        Start.settle();
        assertEquals("1", a.signInfo.getIs_sign_in_today());
        assertEquals("1", a.signInfo.getSign_in_days());
        assertEquals(1, user("13800000001").getAsJsonArray("acquire").size());
        a.findViewById(R.id.txt_sign).performClick();
        Start.settle();
        assertEquals(1, user("13800000001").getAsJsonArray("acquire").size());

        UserBangdouHistoryActivity history = (UserBangdouHistoryActivity) open(UserBangdouHistoryActivity.class);
        assertEquals("每日签到", history.acquireFragment.expandAdapter.getChild(0, 0).getContent());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndAWrongCodeIsRefused() throws Exception {
        Activity a = open(UserFindPwdActivity.class);
        type(a, R.id.edt_phone, "13800000001");
        a.findViewById(R.id.btn_msg_code).performClick();
        Start.settle();
        String code = StartActions.codes.get("13800000001");
        type(a, R.id.edt_msg_code, "0000".equals(code) ? "1111" : "0000");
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

    @Test
    public void olderUserCentreShowsTheUserAndLogsOut() throws Exception {
        login("13800000001", "123456");
        Activity a = open(UserCenterActivity.class);
        assertEquals("张三", ((TextView) a.findViewById(R.id.user_name_text)).getText().toString());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        a.findViewById(R.id.logout_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(null, app().getProperty("user_id"));
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void olderUserCentreShowsTheIdentityIconAndNoLandlordIcon() throws Exception {
        login("13800000001", "123456");
        Activity a = open(UserCenterActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.identity_icon).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.neighbro_icon).getVisibility());
    }

    @Test
    public void olderInviteSendsTheInviteCodeBySms() throws Exception {
        login("13800000001", "123456");
        Activity centre = open(UserCenterActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        centre.findViewById(R.id.invite_friend_text).performClick();
        Activity a = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String code = ((TextView) a.findViewById(R.id.user_invite_qr_num)).getText().toString();
        a.findViewById(R.id.sms_textview).performClick();
        String text = shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertFalse(code.isEmpty());
        assertTrue(text, text.endsWith(code));
    }

    @Test
    public void olderMyAppointmentsListsMineAndDeletesOne() throws Exception {
        login("13800000001", "123456");
        com.lorvatia.net.linlibang.app.ui.user.UserMyAppointActivity a = (com.lorvatia.net.linlibang.app.ui.user.UserMyAppointActivity)
                open(com.lorvatia.net.linlibang.app.ui.user.UserMyAppointActivity.class);
        String rows = rows(a);
        assertTrue(rows, rows.contains("YY20261210001|¥80.00|2026-12-10 10:00|去支付") && rows.contains("YY20261208002|¥120.00|2026-12-08 15:30|预约成功"));
        ListView list = ((com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        list.setSelection(0);
        Start.settle();
        row(list, "YY20261210001").performLongClick();
        Start.settle();
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), "删除");
        Start.settle();
        rows = rows(open(com.lorvatia.net.linlibang.app.ui.user.UserMyAppointActivity.class));
        assertTrue(rows, !rows.contains("YY20261210001") && rows.contains("YY20261208002"));
    }

    @Test
    public void olderMyAppointmentsDeletesTwoBeforeEitherAnswers() throws Exception {
        login("13800000001", "123456");
        Activity a = open(com.lorvatia.net.linlibang.app.ui.user.UserMyAppointActivity.class);
        ListView list = ((com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        list.setSelection(0);
        Start.settle();
        for (String order : new String[] { "YY20261210001", "YY20261208002" }) {
            row(list, order).performLongClick();
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0); // 删除, no answer yet
        }
        Start.settle();
        String rows = rows(a);
        assertTrue(rows, !rows.contains("YY20261210001") && !rows.contains("YY20261208002"));
    }

    @Test
    public void olderMyCommentsShowsMineWithTheirBangdou() throws Exception {
        login("13800000001", "123456");
        String rows = rows(open(com.lorvatia.net.linlibang.app.ui.user.UserMyCommentActivity.class));
        assertTrue(rows, rows.contains("安居维修|师傅准时上门，修得干净|获取5个邦豆"));
        login("13800000002", "123456");
        assertFalse(rows(open(com.lorvatia.net.linlibang.app.ui.user.UserMyCommentActivity.class)).contains("师傅准时上门"));
    }

    /** The main screen on its 我的 tab, as the user opens it */
    private static AppMainActivity userCentre() throws Exception {
        AppMainActivity main = (AppMainActivity) open(AppMainActivity.class);
        main.tabBar.getChildAt(4).performClick();
        Start.settle();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    private static Intent next() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list's row that shows this text */
    private static View row(ListView list, String text) {
        View row = find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Taps the list's row that shows this text */
    static void clickRow(ListView list, String text) throws InterruptedException {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Start.settle();
    }

    /** The text of every row of an older list screen, laid out or not. */
    private static String rows(Activity a) {
        ListView list = ((com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) text(list.getAdapter().getView(i, null, list), b);
        return b.toString();
    }

    private static void text(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), b);
    }
}
