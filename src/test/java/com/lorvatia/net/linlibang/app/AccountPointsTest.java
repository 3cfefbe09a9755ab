package com.lorvatia.net.linlibang.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.model.SignRankInfo;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens;
import com.lorvatia.net.linlibang.app.ui.activity.user.SignActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserBangdouHelpActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserBangdouHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserGradeStrategyActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserGradeTrackActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMyProfileActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.SignDialog;
import com.lorvatia.net.linlibang.app.ui.fragment.SignRankFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.UserBangdouHelpFragment;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumActivity;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumCropActivity;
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
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account part's profile picture and points jobs, driven through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class AccountPointsTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void reset() throws Exception {
        server.reset();
        BaseApplication.lastToast = "";
        Activity a = open(UserLoginActivity.class);
        ((EditText) a.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        Start.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Activity open(Class<? extends Activity> c) throws Exception {
        return Start.open(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static JsonObject user() {
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals("13800000001")) return e.getAsJsonObject();
        }
        return null;
    }

    private static SignActivity signIn() throws Exception {
        SignActivity a = (SignActivity) open(SignActivity.class);
        a.findViewById(R.id.txt_sign).performClick();
        Start.settle();
        return a;
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndKept() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        Activity profile = open(UserMyProfileActivity.class);
        profile.findViewById(R.id.rlayout_avatar).performClick();
        Intent album = next();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        devicePicture(profile, "me.png");
        AlbumActivity a = (AlbumActivity) Start.open(album);
        assertEquals(a.okButton, NeighbourScreens.view(a, "确定")); // the footer's; the page above shows none of its own
        // the first tab: the camera cell, then the picture, ticked; then 确定
        seen(a.albumGridFragment.gridView.getChildAt(1).findViewById(R.id.cb_check)).performClick();
        seen(a.okButton).performClick();
        Intent crop = next();
        assertEquals(AlbumCropActivity.class.getName(), crop.getComponent().getClassName());
        Start.open(crop).findViewById(R.id.topbar_right_text1).performClick();
        Start.settle();
        String uploaded = user().get("touxiang").getAsString();
        assertTrue(uploaded, uploaded.startsWith("IMG_"));
        assertEquals(uploaded, ((AppContext) RuntimeEnvironment.getApplication()).getUserInfo().getTouxiang());
    }

    @Test
    public void spentBangdouAreListedApartFromEarnedOnes() throws Exception {
        JsonObject spent = new JsonObject();
        spent.addProperty("id", "1");
        spent.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        spent.addProperty("bangdou", "-100");
        spent.addProperty("content", "商城抵扣");
        JsonArray consume = new JsonArray();
        consume.add(spent);
        user().add("consume", consume);
        user().addProperty("score", "300");
        UserBangdouHistoryActivity a = (UserBangdouHistoryActivity) open(UserBangdouHistoryActivity.class);
        assertEquals("商城抵扣", a.consumeFragment.expandAdapter.getChild(0, 0).getContent());
        assertEquals("-100", a.consumeFragment.expandAdapter.getChild(0, 0).getBangdou());
        assertEquals(0, a.acquireFragment.expandAdapter == null ? 0 : a.acquireFragment.expandAdapter.getGroupCount());
        assertEquals("300", a.txtBangdouNumber.getText().toString());
    }

    /** 邦豆 → 使用帮助: each tab (赚取邦豆, 如何使用, 扣减规则) shows its help article's page. */
    @Test
    public void bangdouHelpTabsShowTheirArticles() throws Exception {
        open(UserBangdouHistoryActivity.class).findViewById(R.id.topbar_right_text1).performClick();
        UserBangdouHelpActivity help = (UserBangdouHelpActivity) Start.open(next());
        View tab = NeighbourScreens.view(help, "如何使用");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        Start.settle();
        String url = shadowOf(((UserBangdouHelpFragment) help.fragments.get(1)).webView).getLastLoadedUrl();
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("如何使用") && page.contains("邦豆"));
    }

    @Test
    public void signInShowsItsResultAndRanksTheUserThisMonth() throws Exception {
        JsonObject neighbour = server.seed.getAsJsonArray("users").get(1).getAsJsonObject();
        neighbour.addProperty("signed_on", java.time.LocalDate.now().toString());
        neighbour.addProperty("sign_days", "4");
        neighbour.addProperty("estate_id", "2001"); // signed in before the user, in the user's estate
        JsonObject later = neighbour.deepCopy(); // an estate neighbour who has not signed in today
        later.addProperty("id", "1003");
        later.addProperty("mobile", "13800000003");
        later.remove("signed_on");
        server.seed.getAsJsonArray("users").add(later);
        SignActivity a = signIn();
        SignDialog dialog = (SignDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("签到成功！邦豆+5，累计签到天数1", dialog.contentView.getText().toString());
        assertEquals("2", a.signInfo.getRanking());
        assertEquals("今日第2位签到，超过了50%的邻居", a.headerView.txtRanking.getText().toString());
        SignRankFragment thisMonth = (SignRankFragment) a.fragments.get(0);
        assertTrue(thisMonth.isAdded());
        StringBuilder rank = new StringBuilder();
        for (SignRankInfo r : thisMonth.rankList) rank.append(r.getUser_name()).append(r.getDays()).append(' ');
        assertEquals("王五13 赵六12 李四4 张三1 ", rank.toString());

        dialog.confirmView.performClick();
        assertEquals(UserBangdouHistoryActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Two days of growth are one short page: pushing up at its end asks the server for no further page. */
    @Test
    public void aShortPageOfGrowthDaysIsTheLast() throws Exception {
        JsonArray track = new JsonArray();
        for (int day = 0; day < 2; day++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("track_name", "每日签到");
            entry.addProperty("track_score", "+5");
            JsonArray list = new JsonArray();
            list.add(entry);
            JsonObject group = new JsonObject();
            group.addProperty("track_time", String.valueOf(System.currentTimeMillis() / 1000 - day * 86400));
            group.add("track_list", list);
            track.add(group);
        }
        user().add("track", track);
        UserGradeTrackActivity a = (UserGradeTrackActivity) open(UserGradeTrackActivity.class);
        assertEquals(2, a.adapter.getGroupCount());
        a.listView.setSelection(a.listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        a.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        a.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        a.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
        Start.settle();
        assertEquals(1, Collections.frequency(server.requests, "LinliUser/Grade/UserGradeTrack"));
    }

    @Test
    public void gradeTrackAndStrategyFollowTheEarnedGrowth() throws Exception {
        signIn();
        UserGradeTrackActivity track = (UserGradeTrackActivity) open(UserGradeTrackActivity.class);
        assertEquals("每日签到", track.adapter.getChild(0, 0).getTrack_name());
        assertEquals("95", track.txtNeedGrade.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        track.txtGrowth.performClick();
        assertEquals(UserGradeStrategyActivity.class.getName(), next().getComponent().getClassName());
        UserGradeStrategyActivity strategy = (UserGradeStrategyActivity) open(UserGradeStrategyActivity.class);
        assertEquals("1新邻居  (5成长值)", strategy.txtGrade.getText().toString());
        assertEquals("距离Lv.2  “好邻居”  还需要95成长值", strategy.txtNextGrade.getText().toString());
    }
}
