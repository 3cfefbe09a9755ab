package com.lorvatia.net.linlibang.app.ui.base;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.AroundShopCouponMyListActivity;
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
import static org.junit.Assert.assertTrue;

/**
 * The list screens' job through the coupon list of the first commit: pages come from the stand-in
 * server, an empty answer shows the empty view, a failed one the error view, whose tap loads again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class BaseListActivityTest {
    private static StubServer server;
    /** Coupons the server holds; null makes it fail. */
    private static Integer stock;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void reset() throws Exception {
        server.reset();
        // Pages of 20 coupons from the stock, as the page field asks.
        server.only(URLs.AROUND_COUPON_MY_LIST, form -> {
            if (stock == null)
                throw new IllegalStateException("server down");
            int page = Integer.parseInt(form.get("page"));
            JsonArray coupons = new JsonArray();
            for (int i = (page - 1) * 20; i < Math.min(stock, page * 20); i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", "c" + i);
                c.addProperty("title", "coupon " + i);
                coupons.add(c);
            }
            return StubServer.ok(coupons);
        });
    }

    private AroundShopCouponMyListActivity open() throws Exception {
        return (AroundShopCouponMyListActivity) Start.open(
                new Intent(RuntimeEnvironment.getApplication(), AroundShopCouponMyListActivity.class));
    }

    @Test
    public void pagesLoadUntilAShortPage() throws Exception {
        stock = 25;
        AroundShopCouponMyListActivity a = open();
        assertEquals(20, a.coupons.size());
        assertEquals(20, a.adapter.getCount());
        assertEquals(0, a.multiStateView.getViewState());

        assertTrue(a.onBGARefreshLayoutBeginLoadingMore(a.mRefreshLayout));
        Start.settle();
        assertEquals(25, a.coupons.size());
        assertEquals("c24", a.coupons.get(24).id);
        // A page short of 20 was the last one.
        assertFalse(a.onBGARefreshLayoutBeginLoadingMore(a.mRefreshLayout));

        // Pulling down starts again at page 1.
        a.onBGARefreshLayoutBeginRefreshing(a.mRefreshLayout);
        Start.settle();
        assertEquals(20, a.coupons.size());
    }

    @Test
    public void emptyListShowsTheEmptyView() throws Exception {
        stock = 0;
        AroundShopCouponMyListActivity a = open();
        assertEquals(2, a.multiStateView.getViewState());
        assertEquals("你还没有领取优惠券哦", a.emptyMsg.getText().toString());
        assertEquals(View.VISIBLE, a.emptyBtn.getVisibility());
    }

    @Test
    public void failedServerShowsTheErrorViewAndATapLoadsAgain() throws Exception {
        stock = null;
        AroundShopCouponMyListActivity a = open();
        assertEquals(1, a.multiStateView.getViewState());
        assertTrue(a.coupons.isEmpty());

        stock = 3;
        a.rootNetErrorPage.performClick();
        Start.settle();
        assertEquals(0, a.multiStateView.getViewState());
        assertEquals(3, a.coupons.size());
    }
}
