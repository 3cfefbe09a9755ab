package com.lorvatia.net.linlibang.app.ui.health;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health (older screens): a health file made and filled in, blood pressure and blood fat readings with their history, an article. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class HealthTest {
    @BeforeClass
    public static void host() throws Exception {
        Start.host();
    }

    @Before
    public void setUp() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The rows of an older list screen or page. */
    private static ListView rows(View page, int id) {
        return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
    }

    /** The history's page of that class. */
    private static View page(HealthHistoryActivity history, Class<?> c) {
        for (android.support.v4.app.Fragment f : history.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError(history.getSupportFragmentManager().getFragments().toString());
    }

    /** Assesses the form's values (id, text pairs) as the button does. */
    private static void assess(View form, Object... values) throws Exception {
        for (int i = 0; i < values.length; i += 2) ((TextView) form.findViewById((Integer) values[i])).setText((String) values[i + 1]);
        form.findViewById(R.id.btn_health_assess).performClick();
        Start.settle();
    }

    @Test
    public void makesAHealthFileAndSavesItsProfile() throws Exception {
        HealthActivity health = open(HealthActivity.class);
        click(health, R.id.rightButton);
        HealthFileActivity files = (HealthFileActivity) Start.open(next());
        click(files, R.id.rightButton);
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.ok).performClick();
        assertEquals("请输入档案名称", BaseApplication.lastToast);
        ((TextView) name.findViewById(R.id.input)).setText("爸爸的档案");
        name.findViewById(R.id.ok).performClick();
        Start.settle();
        HealthAddFileActivity add = (HealthAddFileActivity) Start.open(next());
        assertTrue(texts(add), texts(add).contains("基本信息") && texts(add).contains("用药"));
        type(add, R.id.et_content, "王大爷 男 1950-03-01 A型血");
        click(add, R.id.rightButton);
        assertEquals("保存成功", BaseApplication.lastToast);
        assertTrue(add.isFinishing());

        files = open(HealthFileActivity.class);
        assertTrue(texts(files).contains("爸爸的档案"));
        ListView rows = rows(files.getWindow().getDecorView(), R.id.plv);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        HealthAddFileActivity detail = (HealthAddFileActivity) Start.open(next());
        assertEquals("王大爷 男 1950-03-01 A型血", ((TextView) detail.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void assessesABloodPressureAndOpensItFromTheHistory() throws Exception {
        HealthActivity health = open(HealthActivity.class);
        View form = health.fragments[1].getView();
        form.findViewById(R.id.btn_health_assess).performClick();
        assertEquals("请填写高压", BaseApplication.lastToast);
        assess(form, R.id.et_sbp, "150", R.id.et_dbp, "95");
        assertEquals("1级高血压", ((TextView) form.findViewById(R.id.tv_result)).getText().toString());

        form.findViewById(R.id.tv_health_view_history).performClick();
        HealthHistoryActivity history = (HealthHistoryActivity) Start.open(next());
        View page = page(history, BloodPressureHistoryFragment.class);
        assertTrue(texts(history).contains("1级高血压"));
        tap(rows(page, R.id.list_view_list_commonlist), "1级高血压");
        HealthActivity reading = (HealthActivity) Start.open(next());
        View shown = reading.fragments[1].getView();
        assertEquals("150", ((TextView) shown.findViewById(R.id.et_sbp)).getText().toString());
        assertEquals("1级高血压", ((TextView) shown.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void assessesABloodFatAndListsItInTheHistory() throws Exception {
        HealthActivity health = open(HealthActivity.class);
        View form = health.fragments[2].getView();
        form.findViewById(R.id.btn_health_assess).performClick();
        assertEquals("至少输入一项", BaseApplication.lastToast);
        assess(form, R.id.et_tc, "6.5");
        assertEquals("血脂偏高", ((TextView) form.findViewById(R.id.tv_result)).getText().toString());
        form.findViewById(R.id.tv_health_view_history).performClick();
        HealthHistoryActivity history = (HealthHistoryActivity) Start.open(next());
        View page = page(history, BloodFatHistoryFragment.class);
        tap(rows(page, R.id.list_view_list_commonlist), "血脂偏高");
        HealthActivity reading = (HealthActivity) Start.open(next());
        assertEquals("6.5", ((TextView) reading.fragments[2].getView().findViewById(R.id.et_tc)).getText().toString());
    }

    @Test
    public void readsAnArticleAndOpensItsBanner() throws Exception {
        HealthActivity health = open(HealthActivity.class);
        click(health, R.id.secondButton);
        assertTrue(texts(health).contains("血脂偏高怎么办"));
        ListView articles = health.refreshListView.getRefreshableView();
        articles.performItemClick(articles.getChildAt(1), 1, 1);
        HealthInfoDetailActivity detail = (HealthInfoDetailActivity) Start.open(next());
        assertEquals("302", detail.banner.getData().data.get(0).getId());
        ((android.view.ViewGroup) detail.banner.getChildAt(0)).getChildAt(0).performClick(); // the banner's first picture
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("read?id=302"));
    }
}
