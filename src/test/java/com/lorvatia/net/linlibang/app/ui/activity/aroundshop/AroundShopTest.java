package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.api.AroundShopApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.aroundshop.AroundShopActivity;
import com.lorvatia.net.linlibang.app.ui.aroundshop.AroundShopCouponDetail;
import com.lorvatia.net.linlibang.app.ui.aroundshop.AroundShopImpressionActivity;
import com.lorvatia.net.linlibang.app.ui.aroundshop.AroundshopCategoryChooseActivity;
import com.lorvatia.net.linlibang.app.ui.aroundshop.AroundshopDetailActivity;
import com.lorvatia.net.linlibang.app.ui.aroundshop.ShopCouponsActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops nearby on the stand-in server's neighbour.json, logged in as 张三. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class AroundShopTest {
    private static StubServer server;

    @BeforeClass
    public static void host() throws Exception {
        server = Start.host();
    }

    @Before
    public void setUp() throws Exception {
        login();
    }

    @Test
    public void listsTheShopsOfTheChosenCategory() throws Exception {
        AroundShopCategoryChooseActivity choose = open(AroundShopCategoryChooseActivity.class);
        GridView grid = (GridView) choose.findViewById(R.id.gridview);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(grid, "超市便利");
        AroundShopMainActivity main = (AroundShopMainActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, main.viewPager.getCurrentItem());
        String shown = texts(main);
        assertTrue(shown, shown.contains("超市便利") && shown.contains("邻家便利店"));
        AroundShopDetailsActivity detail = open(AroundShopDetailsActivity.class, "shop_id", "1");
        assertTrue(texts(detail).contains("幸福路12号"));
    }

    @Test
    public void listsAShopRatedWithAHalfStar() throws Exception {
        AroundShopCategoryChooseActivity choose = open(AroundShopCategoryChooseActivity.class);
        server.seed.getAsJsonObject("neighbour").getAsJsonArray("around_shops").get(1).getAsJsonObject().addProperty("grade", "3.5"); // 邻家便利店
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap((GridView) choose.findViewById(R.id.gridview), "超市便利");
        AroundShopMainActivity main = (AroundShopMainActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(texts(main), texts(main).contains("邻家便利店"));
    }

    /** Android's geocoder, as a device's answers at that position. */
    @Implements(Geocoder.class)
    public static class GeocoderHere {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "科技园路3号");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GeocoderHere.class)
    public void showsTheShopsNearTheEstateAndNearTheUserInKm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER); // about 120 m from 邻家便利店
        here.setLatitude(22.5390);
        here.setLongitude(113.9480);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AroundShopCategoryChooseActivity choose = open(AroundShopCategoryChooseActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap((GridView) choose.findViewById(R.id.gridview), "美食");
        AroundShopMainActivity main = (AroundShopMainActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(texts(main), texts(main).contains("0.15km")); // 老街云吞面 from 幸福里小区
        click(main, R.id.tv_right);
        assertTrue(texts(main), texts(main).contains("当前位置:科技园路3号") && texts(main).contains("0.12km")); // 邻家便利店
    }

    @Test
    public void takesACouponOnceAndFindsItInMyCoupons() throws Exception {
        AroundShopCouponMainActivity list = open(AroundShopCouponMainActivity.class, "shop_id", "1");
        ListView rows = list.listView;
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.is_has_coupon).performClick();
        Start.settle();
        assertEquals("领取成功，快去使用吧", BaseApplication.lastToast);
        AroundShopApi.getCoupon(list, "1");
        Start.settle();
        assertEquals("您已领取过该优惠券", BaseApplication.lastToast);
        assertTrue(texts(open(AroundShopCouponMyListActivity.class)).contains("满30减5"));
    }

    @Test
    public void anotherCouponTakenLeavesTheOpenCouponsButton() throws Exception {
        AroundShopCouponDetailActivity detail = open(AroundShopCouponDetailActivity.class, "coupon_id", "2");
        assertTrue(texts(detail).contains("立即领取"));
        AroundShopCouponMainActivity list = open(AroundShopCouponMainActivity.class, "shop_id", "1");
        ListView rows = list.listView;
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.is_has_coupon).performClick(); // 满30减5
        Start.settle();
        assertEquals("领取成功，快去使用吧", BaseApplication.lastToast);
        assertTrue(texts(detail), texts(detail).contains("立即领取"));
    }

    @Test
    public void aCouponTakenWhileTheServerFailsLeavesTheScreenFree() throws Exception {
        AroundShopCouponMainActivity list = open(AroundShopCouponMainActivity.class, "shop_id", "1");
        StubServer.Handler couponGet = server.only(URLs.AROUND_COUPON_GET, form -> {
            throw new IllegalStateException("server down");
        });
        try {
            ListView rows = list.listView;
            rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.is_has_coupon).performClick();
            Start.settle();
        } finally {
            server.only(URLs.AROUND_COUPON_GET, couponGet);
        }
        assertFalse(DialogHelper.sLoadingDialog != null && DialogHelper.sLoadingDialog.isShowing());
    }

    @Test
    public void writesAnImpressionButNotAnEmptyOne() throws Exception {
        AroundShopWriteImpressionAvtivity write = open(AroundShopWriteImpressionAvtivity.class, "shop_id", "1");
        click(write, R.id.topbar_right_text1);
        assertEquals("请填写您对商家的印象", BaseApplication.lastToast);
        assertFalse(write.isFinishing());
        type(write, R.id.edt_impression, "云吞皮薄馅大");
        click(write, R.id.topbar_right_text1);
        assertTrue(write.isFinishing());
        assertTrue(texts(open(AroundShopImpressionAvtivity.class, "shop_id", "1")).contains("云吞皮薄馅大"));
    }

    @Test
    public void reportsWrongInformationOnceSomethingIsChosen() throws Exception {
        AroundShopFeedbackActivity feedback = open(AroundShopFeedbackActivity.class, "shop_id", "1");
        click(feedback, R.id.topbar_right_text1);
        assertEquals("请选择或输入出错信息!", BaseApplication.lastToast);
        GridView grid = (GridView) feedback.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        type(feedback, R.id.edt_impression, "电话已经换了");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(feedback, R.id.topbar_right_text1);
        assertTrue(server.requests.contains("LinliAround/Index/feedback"));
        assertEquals(AroundShopFeedbackSubSuccess.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // the older screens (ui/aroundshop)

    /** The older category screen, tapping 超市便利: the shop tabs it opens. */
    private static AroundShopActivity olderShopTabs() throws Exception {
        AroundshopCategoryChooseActivity choose = open(AroundshopCategoryChooseActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap((GridView) choose.findViewById(R.id.view_category), "超市便利");
        return (AroundShopActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void olderCategoryOpensItsTabOfShops() throws Exception {
        AroundShopActivity tabs = olderShopTabs();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = texts(tabs);
        assertEquals(1, ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(shown, shown.contains("超市便利") && shown.contains("邻家便利店"));
    }

    @Test
    public void olderTopBarGivesTheChosenTabsTheirOwnPictures() throws Exception {
        AroundShopActivity tabs = olderShopTabs();
        seen(tabs.findViewById(R.id.tv_around)).performClick();
        assertEquals(R.drawable.topbar_tab_around_down, shadowOf(tabs.findViewById(R.id.tv_around).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.topbar_tab_aroundshop_up, shadowOf(tabs.findViewById(R.id.tv_aroundshop).getBackground()).getCreatedFromResId());
    }

    @Test
    public void olderDetailShowsProductsAndOpensTheReport() throws Exception {
        AroundshopDetailActivity detail = open(AroundshopDetailActivity.class, "shop_id", "1");
        assertTrue(texts(detail).contains("幸福路12号"));
        ListView products = (ListView) detail.findViewById(R.id.listview);
        assertEquals(2, products.getCount() - products.getHeaderViewsCount() - products.getFooterViewsCount());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(detail, R.id.topbar_sumbit_tv);
        android.content.Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AroundShopFeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("shop_id"));
    }

    @Test
    public void olderCouponIsTakenOnce() throws Exception {
        ShopCouponsActivity list = open(ShopCouponsActivity.class, "shop_id", "1");
        ListView rows = list.listView;
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_coupon_get).performClick();
        Start.settle();
        assertEquals("领取成功", BaseApplication.lastToast);
        assertTrue(texts(open(AroundShopCouponDetail.class, "coupon_id", "1")).contains("已领取"));
    }

    @Test
    public void olderImpressionsCountAndLeadToWriting() throws Exception {
        AroundShopImpressionActivity read = open(AroundShopImpressionActivity.class, "shop_id", "1");
        assertTrue(texts(read).contains("0个印象"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(read, R.id.rightImageButton);
        assertEquals(AroundShopWriteImpressionAvtivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
