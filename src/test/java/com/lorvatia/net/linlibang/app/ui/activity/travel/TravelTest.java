package com.lorvatia.net.linlibang.app.ui.activity.travel;

import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.OrderMainFragment;
import com.lorvatia.net.linlibang.stub.StubServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.os.Bundle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Travel (module 11 of the mall): a category's trips and a trip's detail, travel orders. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class TravelTest {
    @BeforeClass
    public static void host() throws Exception {
        Start.host();
    }

    @Test
    public void listsACategorysTripsFromTheTravelHomeAndOpensOne() throws Exception {
        login();
        HouseMainActivity home = open(HouseMainActivity.class, "module", "11");
        assertTrue(texts(home), texts(home).contains("周边游") && texts(home).contains("长线游"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(home.travelFragment.moduleGrid, "周边游");
        Activity trips = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(texts(trips), texts(trips).contains("东部华侨城一日游") && !texts(trips).contains("东北大米"));
        ((ListView) trips.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.img).performClick(); // the row's picture
        assertTrue(texts(Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).contains("东部华侨城一日游"));
    }

    /** A category of 25 trips: pushing up at the end of its first 20 adds the last 5, once each. */
    @Test
    public void pushingUpAtTheEndOfACategoryAddsItsNextPage() throws Exception {
        StubServer server = login();
        // pages of 20 of the category's 25 trips, as the page field asks
        StubServer.Handler goods = server.only(URLs.LINLIMALL_LIST_GOODS, form -> {
            int page = Integer.parseInt(form.get("page"));
            JsonArray trips = new JsonArray();
            for (int i = (page - 1) * 20; i < Math.min(25, page * 20); i++) {
                JsonObject t = new JsonObject();
                t.addProperty("goods_id", "t" + i);
                t.addProperty("goods_name", "trip " + i);
                trips.add(t);
            }
            return StubServer.ok(trips);
        });
        try {
            TravelCategoryDetailActivity trips = open(TravelCategoryDetailActivity.class, "category_id", "tc1", "category_name", "周边游");
            assertEquals(20, trips.adapter.getCount());
            trips.listView.setSelection(19);
            shadowOf(Looper.getMainLooper()).idle();
            long t = SystemClock.uptimeMillis();
            trips.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            trips.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
            trips.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
            Start.settle();
            assertEquals(25, trips.goodsList.size());
            assertEquals("trip 24", trips.goodsList.get(24).getGoods_name());
        } finally {
            server.only(URLs.LINLIMALL_LIST_GOODS, goods);
        }
    }

    @Test
    public void listsTravelOrdersOnTheOrderPagesTravelTabAndOpensOne() throws Exception {
        login();
        OrderMainActivity host = open(OrderMainActivity.class);
        OrderMainFragment orders = new OrderMainFragment();
        Bundle args = new Bundle();
        args.putInt("tab_index", OrderMainFragment.TAB_INDEX_5);
        orders.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        Start.settle();
        assertEquals(1, orders.travelFragment.orders.size());
        assertTrue(texts(host).contains("东部华侨城一日游"));
        orders.travelFragment.getView().findViewById(R.id.view).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderMallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(texts(Start.open(detail)).contains("东部华侨城一日游"));
    }
}
