package com.lorvatia.net.linlibang.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.zxing.activity.CaptureActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.AppStart;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallShopListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.propertyService.PropertyServiceHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.activity.propertyidentify.MyFamilyActivity;
import com.lorvatia.net.linlibang.app.ui.activity.propertyidentify.PropertyIdentifyMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.propertyidentify.PropertyIdentifyMyLandlordActivity;
import com.lorvatia.net.linlibang.app.ui.activity.propertyidentify.PropertyIdentifyMyRentActivity;
import com.lorvatia.net.linlibang.app.ui.activity.speech.SpeechAssistantActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserBangdouHelpActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserBangdouHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserCollectionActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserElectronicEntranceGuardActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.HomeFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.MallMainFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.UserListFragment;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyFamilyActivity;
import com.lorvatia.net.linlibang.app.ui.view.ListPopWindow;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyRenterActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyRenterApplyActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateRenterEditActivity;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopMessage;
import com.lorvatia.net.linlibang.app.ui.linlishop.ShopEntranceActivity;
import com.lorvatia.net.linlibang.app.ui.linlishop.ShopSearchActivity;
import com.lorvatia.net.linlibang.app.ui.user.UserAddMyFamilyActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import java.util.ArrayList;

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

/** The seeded owner, logged in on the log-in screen, reaches by clicks the screens the server's navigation names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class NavigationTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = Start.host();
    }

    @Before
    public void reset() throws Exception {
        server.reset();
    }

    private static AppMainActivity logIn() throws Exception {
        Start.open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();
        return (AppMainActivity) Start.open(next());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String nextName() {
        return next().getComponent().getClassName();
    }

    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /** Taps the row that shows this text: the list hands the tap to its listener, as a finger's would be. */
    private static void tapRow(ListView list, String text) {
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static HomeFragment home(AppMainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("fragment.HomeFragment");
    }

    /** The home grid's cell at this position, clicked. */
    private static void tapModule(AppMainActivity main, int position) {
        RecyclerView grid = home(main).getView().findViewById(R.id.rlv_basic_service);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static ListView userCentre(AppMainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.llayout_main_tabs)).getChildAt(4).performClick(); // 我的
        Start.settle();
        return ((UserListFragment) main.getSupportFragmentManager().findFragmentByTag("fragment.UserCenterFragment")
                .getChildFragmentManager().findFragmentByTag("ONE")).listView;
    }

    /** The seeded user is the estate's main owner: 报事报修 gives him its history, which visitors don't get. */
    @Test
    public void ownerReachesTheRepairHistory() throws Exception {
        tapModule(logIn(), 1); // 报事报修
        Activity repair = Start.open(next());
        TextView history = repair.findViewById(R.id.topbar_right_text1);
        assertEquals("历史记录", history.getText().toString());
        history.performClick();
        assertEquals(PropertyServiceHistoryActivity.class.getName(), nextName());
    }

    /** 我的订单 opens the order centre on the mall's tab, titled so. */
    @Test
    public void orderCentreTitlesItsTab() throws Exception {
        tapRow(userCentre(logIn()), "我的订单");
        OrderMainActivity order = (OrderMainActivity) Start.open(next());
        assertEquals("邻里购", order.titleText.getText().toString());
        // a moment later, the title opens the tabs' list; its third row is the top-up tab
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((View) order.titleText.getParent()).performClick();
        ListView tabs = ((ListPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).listView;
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        tabs.performItemClick(tabs.getAdapter().getView(2, null, tabs), 2, 2);
        Start.settle();
        assertEquals("手机充值", order.titleText.getText().toString());
        assertTrue(order.phoneChargeFragment.isVisible());
    }

    /** The service tab's list (更多服务 on the home grid) serves the neighbourhood's screens: 二手邦, 租售中心, 邻里圈. */
    @Test
    public void serviceListOpensTheNeighbourhoodScreens() throws Exception {
        AppMainActivity main = logIn();
        ((ViewGroup) main.findViewById(R.id.llayout_main_tabs)).getChildAt(1).performClick(); // 服务
        Start.settle();
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("fragment.ServiceFragment").getView().findViewById(R.id.rv_service_list);
        lay(list);
        RecyclerView life = null; // 生活服务, the second group
        for (int i = 0, groups = 0; i < list.getChildCount() && groups < 2; i++) {
            View inner = list.getChildAt(i).findViewById(R.id.rv_service_list);
            if (inner instanceof RecyclerView && ++groups == 2) life = (RecyclerView) inner;
        }
        String[] served = {"PurchaseMainActivity", "LinliRentalsaleMainActivity", "LinliquanMainActivity"};
        for (int i = 0; i < served.length; i++) {
            life.getChildAt(4 + i).performClick();
            assertTrue(served[i], nextName().endsWith(served[i]));
        }
    }

    /** The user centre's rows that the server serves open their screens. */
    @Test
    public void userCentreRowsOpenTheirScreens() throws Exception {
        ListView rows = userCentre(logIn());
        String[][] served = {{"电子门禁设置", UserElectronicEntranceGuardActivity.class.getName()}, {"我的家人", MyFamilyActivity.class.getName()},
                {"身份验证", PropertyIdentifyMainActivity.class.getName()}, {"我的收藏", UserCollectionActivity.class.getName()},
                {"我的租客", PropertyIdentifyMyRentActivity.class.getName()}, {"我的房东", PropertyIdentifyMyLandlordActivity.class.getName()}};
        for (String[] row : served) {
            tapRow(rows, row[0]);
            assertEquals(row[0], row[1], nextName());
        }
    }

    /** The home page's head buttons open the speech assistant and the scanner (whose result the home page reads). */
    @Test
    public void headButtonsOpenTheAssistantAndTheScanner() throws Exception {
        AppMainActivity main = logIn();
        ViewGroup head = home(main).headButtonLayout; // the server's buttons, last first
        head.getChildAt(1).performClick();
        assertEquals(SpeechAssistantActivity.class.getName(), nextName());
        head.getChildAt(2).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The mall's advert opens the shop's own list. */
    @Test
    public void mallAdvertOpensTheShopsList() throws Exception {
        tapModule(logIn(), 3); // 邻里商城
        Activity mall = Start.open(next());
        ListView list = ((MallMainFragment) ((android.support.v4.app.FragmentActivity) mall).getSupportFragmentManager().getFragments().get(0)).listView;
        lay(list);
        list.performItemClick(list.getChildAt(1), 1, 0); // under the list's header
        assertEquals(MallShopListActivity.class.getName(), nextName());
    }

    /** A home banner's click reaches the server's statistics. */
    @Test
    public void bannerClickIsCounted() throws Exception {
        ViewGroup banner = home(logIn()).getView().findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Start.settle();
        JsonObject click = server.seed.getAsJsonObject("common").getAsJsonArray("clicks").get(0).getAsJsonObject();
        assertEquals("11", click.get("id").getAsString());
        assertEquals("banner", click.get("type").getAsString());
    }

    /** The forum shows its newest posts twenty a page, so it asks for the next page. */
    @Test
    public void forumShowsTwentyPostsAPage() throws Exception {
        logIn();
        try (java.io.Reader r = new java.io.FileReader("stubs/server/forum.json", java.nio.charset.StandardCharsets.UTF_8)) { // the stand-in's forum, 25 posts
            server.seed.add("forum", com.google.gson.JsonParser.parseReader(r));
        }
        JsonArray posts = server.seed.getAsJsonObject("forum").getAsJsonArray("posts");
        JsonElement first = posts.get(0);
        for (int id = 4; id <= 25; id++) {
            JsonObject p = first.deepCopy().getAsJsonObject();
            p.addProperty("id", String.valueOf(id));
            posts.add(p);
        }
        LinliquanMainActivity forum = (LinliquanMainActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), LinliquanMainActivity.class));
        assertEquals(20, forum.newestFragment.adapter.getCount());
    }

    /** The older screens' top-bar buttons open their screens. */
    @Test
    public void olderTopBarButtonsOpenTheirScreens() throws Exception {
        logIn();
        Activity shop = Start.open(new Intent(RuntimeEnvironment.getApplication(), ShopEntranceActivity.class));
        shop.findViewById(R.id.top_right_btn_left).performClick();
        assertEquals(LinlishopMessage.class.getName(), nextName());
        shop.findViewById(R.id.top_right_btn_right).performClick();
        assertEquals(ShopSearchActivity.class.getName(), nextName());
        Activity family = Start.open(new Intent(RuntimeEnvironment.getApplication(), EstateMyFamilyActivity.class));
        family.findViewById(R.id.rightImageButton).performClick();
        assertEquals(UserAddMyFamilyActivity.class.getName(), nextName());
        Activity renters = Start.open(new Intent(RuntimeEnvironment.getApplication(), EstateMyRenterActivity.class));
        renters.findViewById(R.id.top_right_btn_left).performClick();
        assertEquals(EstateRenterEditActivity.class.getName(), nextName());
        renters.findViewById(R.id.top_right_btn_right).performClick();
        assertEquals(EstateMyRenterApplyActivity.class.getName(), nextName());
        Activity bangdou = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserBangdouHistoryActivity.class));
        bangdou.findViewById(R.id.topbar_right_text1).performClick();
        assertEquals(UserBangdouHelpActivity.class.getName(), nextName());
    }
}
