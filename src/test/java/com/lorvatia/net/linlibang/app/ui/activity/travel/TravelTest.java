package com.lorvatia.net.linlibang.app.ui.activity.travel;

import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.*;
import static org.junit.Assert.assertTrue;

/** Travel (module 11 of the mall): a category's trips and a trip's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class TravelTest {
    @BeforeClass
    public static void host() throws Exception {
        Start.host();
    }

    @Test
    public void listsACategorysTripsAndOpensOne() throws Exception {
        login();
        String shown = texts(open(TravelCategoryDetailActivity.class, "category_id", "c1", "category_name", "周边游"));
        assertTrue(shown, shown.contains("周边游") && shown.contains("东北大米"));
        assertTrue(texts(open(TravelDetailActivity.class, "goods_id", "g1")).contains("东北大米"));
    }
}
