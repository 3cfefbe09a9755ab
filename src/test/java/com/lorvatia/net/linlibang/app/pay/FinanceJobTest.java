package com.lorvatia.net.linlibang.app.pay;

import android.app.Activity;
import android.widget.ListView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.finance.FinanceDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.finance.FinanceMainActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Finance: the products of the first category, and a product's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class FinanceJobTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void productListAndDetail() throws Exception {
        FinanceMainActivity main = PayScreens.open(FinanceMainActivity.class, null);
        assertEquals(2, main.categoryFlow.getChildCount());
        assertEquals(2, main.goodsList.size());
        ListView list = main.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Activity detail = PayScreens.next();
        assertTrue(detail instanceof FinanceDetailActivity);
        assertTrue(Start.show(0, detail).contains("我要预约"));
    }
}
