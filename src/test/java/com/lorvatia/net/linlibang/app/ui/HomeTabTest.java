package com.lorvatia.net.linlibang.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.zxing.activity.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.AppStart;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinActivity;
import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.TextActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.HomepageServiceChildRvAdapter;
import com.lorvatia.net.linlibang.app.ui.fragment.HomeFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.ServiceFragment;
import com.lorvatia.net.linlibang.app.util.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class HomeTabTest {

    @BeforeClass
    public static void server() throws Exception {
        Start.host().reset();
    }

    private static AppMainActivity openMain() throws Exception {
        AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = "1001";
        user.estate_id = "2001";
        ac.setProperty("username", "13800000001");
        ac.setProperty("user_token", "token");
        ac.saveUserInfo(user);
        SPUtils.setAlreadyVersionGuide(ac, true);
        Start.open(new Intent(ac, AppStart.class));
        return (AppMainActivity) Start.open(shadowOf(ac).getNextStartedActivity());
    }

    /** The home tab of a logged-in user of estate 2001 shows that estate's page; its modules open their screens. */
    @Test
    public void homeTabShowsEstatePageAndOpensModules() throws Exception {
        AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
        AppMainActivity main = openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("fragment.HomeFragment");
        Start.settle();

        // of the estate's ten modules seven show, then "more services"; two banners, the first notice, two snap-up goods
        assertEquals(8, home.featureAdapter.getItemCount());
        assertEquals("更多服务", home.featureAdapter.data.get(7).getName());
        assertEquals(2, home.homePageInfo.getBanner().size());
        // the notices rotate every 5 seconds: the one shown is one of the estate's, starting with the first
        assertEquals("本周六 3栋停水检修", home.homePageInfo.getGrid().get(0).getContent());
        String shown = ((TextView) home.getView().findViewById(R.id.tvNoticeTitle)).getText().toString();
        boolean known = false;
        for (int i = 0; i < home.homePageInfo.getGrid().size(); i++)
            known |= shown.equals(home.homePageInfo.getGrid().get(i).getContent());
        assertTrue(shown, known);
        assertEquals(2, home.snapUpAdapter.getData().size());

        RecyclerView grid = home.getView().findViewById(R.id.rlv_basic_service);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // the notices screen lists the estate's categories two a row; a category's picture opens its notices
        BulletinActivity notices = (BulletinActivity) Start.open(shadowOf(ac).getNextStartedActivity());
        RecyclerView categories = notices.findViewById(R.id.recyclerView);
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1200);
        assertEquals("冬至包饺子", ((TextView) categories.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        categories.getChildAt(1).findViewById(R.id.iv).performClick();
        Intent list = shadowOf(ac).getNextStartedActivity();
        assertEquals(BulletinListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("12", list.getStringExtra("id"));

        // the first banner opens the page it names
        ViewGroup banner = home.getView().findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(TextActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

    }

    /** The service tab lists the estate's service categories; a service opens its screen, an unknown one the program's message. */
    @Test
    public void serviceTabListsServicesAndOpensThem() throws Exception {
        AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
        AppMainActivity main = openMain();
        main.tabBar.getChildAt(1).performClick();
        Start.settle();
        ServiceFragment service = (ServiceFragment) main.getSupportFragmentManager().findFragmentByTag("fragment.ServiceFragment");
        RecyclerView list = service.getView().findViewById(R.id.rv_service_list);
        assertTrue(list.isShown());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<RecyclerView> groups = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View inner = list.getChildAt(i).findViewById(R.id.rv_service_list);
            if (inner instanceof RecyclerView && ((RecyclerView) inner).getAdapter() instanceof HomepageServiceChildRvAdapter)
                groups.add((RecyclerView) inner);
        }
        assertEquals(2, groups.size());
        // the cells are laid out four a row; each opens its screen
        View notices = groups.get(0).getChildAt(1);
        assertEquals("社区公告", ((TextView) notices.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals(groups.get(0).getChildAt(0).getTop(), notices.getTop());
        notices.performClick();
        assertEquals(BulletinActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
        groups.get(1).getChildAt(1).performClick();
        assertNull(shadowOf(ac).getNextStartedActivity());
        assertEquals("噢哦，此路不通", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title_tv)).getText().toString());
    }

    /** The seeded owner, logged in on the log-in screen, has his house: the service tab's 联系管家 asks before calling his housekeeper. */
    @Test
    public void contactingTheHousekeeperAsksBeforeCalling() throws Exception {
        AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
        Activity login = Start.open(new Intent(ac, UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();
        AppMainActivity main = (AppMainActivity) Start.open(shadowOf(ac).getNextStartedActivity());
        main.tabBar.getChildAt(1).performClick();
        Start.settle();
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("fragment.ServiceFragment").getView().findViewById(R.id.rv_service_list);
        list.scrollBy(0, list.getHeight()); // down to the list's end, as a finger does
        shadowOf(Looper.getMainLooper()).idle();
        NeighbourScreens.seen((View) NeighbourScreens.view(main, "联系管家").getParent()).performClick(); // on the screen
        assertEquals("即将拨打管家电话，此功能会产生通讯费用",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.draberex.baseblock.R.id.dialog_content_one)).getText().toString());
    }

    /** A code read from a picture (the album in place of the camera) opens what it names: a web address its page, other text as text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScannedCodeOpensWhatItNames() throws Exception {
        AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
        AppMainActivity main = openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("fragment.HomeFragment");
        BitMatrix code = new QRCodeWriter().encode("http://127.0.0.1/article/101", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++)
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(ac.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));

        ac.jump(main, "CaptureActivity", null);
        CaptureActivity capture = (CaptureActivity) Start.open(shadowOf(main).getNextStartedActivityForResult().intent);
        capture.findViewById(cn.draberex.baseblock.R.id.capture_album).performClick();
        Intent album = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        home.onActivityResult(998, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent page = shadowOf(ac).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/article/101", page.getStringExtra("url"));

        home.onActivityResult(998, Activity.RESULT_OK, new Intent().putExtra("result", "3栋502"));
        page = shadowOf(ac).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3栋502", page.getStringExtra("content"));
    }
}
