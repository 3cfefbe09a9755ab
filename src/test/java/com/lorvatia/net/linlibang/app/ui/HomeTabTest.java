package com.lorvatia.net.linlibang.app.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.AppStart;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.TextActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.HomeFragment;
import com.lorvatia.net.linlibang.app.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class HomeTabTest {

    @BeforeClass
    public static void server() throws Exception {
        Start.host().reset();
    }

    /** The home tab of a logged-in user of estate 2001 shows that estate's page; its modules open their screens. */
    @Test
    public void homeTabShowsEstatePageAndOpensModules() throws Exception {
        AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = "1001";
        user.estate_id = "2001";
        ac.setProperty("username", "13800000001");
        ac.setProperty("user_token", "token");
        ac.saveUserInfo(user);
        SPUtils.setAlreadyVersionGuide(ac, true);
        Start.open(new Intent(ac, AppStart.class));
        AppMainActivity main = (AppMainActivity) Start.open(shadowOf(ac).getNextStartedActivity());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("fragment.HomeFragment");
        Start.settle();

        // five modules of the estate, two banners, the first notice, two snap-up goods
        assertEquals(5, home.featureAdapter.getItemCount());
        assertEquals(2, home.homePageInfo.getBanner().size());
        assertEquals("本周六 3栋停水检修", ((TextView) home.getView().findViewById(R.id.tvNoticeTitle)).getText().toString());
        assertEquals(2, home.snapUpAdapter.getData().size());

        RecyclerView grid = home.getView().findViewById(R.id.rlv_basic_service);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(BulletinActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

        // the first banner opens the page it names
        ViewGroup banner = home.getView().findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(TextActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

        // a module whose page this program does not have
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertNull(shadowOf(ac).getNextStartedActivity());
        assertEquals("噢哦，此路不通", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title_tv)).getText().toString());
    }
}
