package com.lorvatia.net.linlibang.app.ui.activity.travel;

import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.OrderMainFragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.os.Bundle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
