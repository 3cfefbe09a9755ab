package com.lorvatia.net.linlibang.app.ui.health;

import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseGoodsDetailActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class HealthTest {
    @org.junit.BeforeClass
    public static void host() throws Exception {
        Start.host();
    }

    static String tree(android.view.View v, String ind) {
        StringBuilder b = new StringBuilder("\n" + ind + v.getClass().getSimpleName() + " " + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + "@" + v.getTop());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(tree(((android.view.ViewGroup) v).getChildAt(i), ind + "  "));
        return b.toString();
    }

    @Test
    public void scratch() throws Exception {
        StubServer server = login();
        java.lang.reflect.Field hf = StubServer.class.getDeclaredField("handlers");
        hf.setAccessible(true);
        Map<String, StubServer.Handler> hs = (Map<String, StubServer.Handler>) hf.get(server);
        String act = "LinliSecondHand/SecondHand/goodsInfo"; StubServer.Handler orig = hs.get(act);
        hs.put(act, f -> { Thread.sleep(Long.getLong("scratch.delay", 600)); return orig.answer(f); });
        PurchaseGoodsDetailActivity d = open(PurchaseGoodsDetailActivity.class, "goods_id", "1");
        System.out.println("SCRATCH count=" + d.listView.getAdapter().getCount() + " children=" + d.listView.getChildCount() + " h=" + d.listView.getHeight() + " vis=" + d.listView.isShown() + " parentH=" + ((android.view.View) d.listView.getParent()).getHeight() + " tree=" + tree(d.getWindow().getDecorView(), "") + " texts=" + texts(d));
        hs.put(act, orig);
    }
}
