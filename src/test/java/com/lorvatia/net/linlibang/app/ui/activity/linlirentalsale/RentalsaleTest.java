package com.lorvatia.net.linlibang.app.ui.activity.linlirentalsale;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ListView;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.rentalsales.RentalSalesActivity;
import com.lorvatia.net.linlibang.app.ui.rentalsales.RentalSalesDetailActivity;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshListView;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.lorvatia.net.linlibang.app.ui.activity.aroundshop.NeighbourScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rentals and sales: a wish to rent a house, the staff to contact; the older listings by layout, a listing's detail and its phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class RentalsaleTest {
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
    public void sendsAWishToRentWithAValidPhone() throws Exception {
        LinliRentalsaleMainActivity main = open(LinliRentalsaleMainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, R.id.btn_rental_look_rent);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LinliRentalsaleHouseActivity house = (LinliRentalsaleHouseActivity) Start.open(next);
        house.findViewById(R.id.edt_house_area).requestFocus(); // a finger taps the field, then types
        type(house, R.id.edt_house_area, "天河");
        house.txtChooseHouseType.performClick(); // the keyboard hides, and the types show 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListSelectDialog types = (ListSelectDialog) ShadowDialog.getLatestDialog();
        types.wheelView.setCurrentItem(1);
        types.findViewById(R.id.dialog_title_right).performClick();
        assertEquals("公寓", house.txtChooseHouseType.getText().toString());
        type(house, R.id.edt_rom_num, "3");
        type(house, R.id.edt_hall_num, "2");
        type(house, R.id.edt_guard_num, "1");
        type(house, R.id.edt_rental_expect_price, "3000");
        type(house, R.id.edt_contact_name, "张先生");
        type(house, R.id.edt_contact_num, "1380000000");
        click(house, R.id.btn_commit);
        assertEquals("电话号码不正确", BaseApplication.lastToast);
        type(house, R.id.edt_contact_num, "13800000001");
        click(house, R.id.btn_commit);
        assertTrue(house.isFinishing());
        com.google.gson.JsonObject wish = server.seed.getAsJsonObject("neighbour").getAsJsonArray("rentalsale_requests").get(0).getAsJsonObject();
        assertEquals("3", wish.get("room").getAsString());
        assertEquals("2", wish.get("living_room").getAsString());
        assertEquals("3", wish.get("property").getAsString());
        assertTrue(texts(open(LinliRentalsaleContactActivity.class)).contains("020-80000001"));
    }

    @Test
    public void sendsAWishToBuyFromTheBuyBox() throws Exception {
        LinliRentalsaleMainActivity main = open(LinliRentalsaleMainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, R.id.btn_rental_look_rent);
        LinliRentalsaleHouseActivity house = (LinliRentalsaleHouseActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(house.edtSaleExpectPrice.isShown()); // opens on 求租
        ((View) seen(view(house, "求购")).getParent()).performClick(); // the finger on 求购 lands in the box holding it
        Start.settle();
        house.edtHouseArea.requestFocus(); // a field took focus before the type is chosen
        seen(house.txtChooseHouseType).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_right).performClick(); // 住宅
        int[] fields = {R.id.edt_house_area, R.id.edt_rom_num, R.id.edt_hall_num, R.id.edt_guard_num, R.id.edt_floor_num, R.id.edt_floor_totalnum, R.id.edt_structure_area, R.id.edt_sale_expect_price, R.id.edt_contact_name, R.id.edt_contact_num};
        String[] input = {"天河", "3", "2", "1", "5", "20", "90", "150", "张先生", "13800000001"};
        for (int i = 0; i < fields.length; i++) {
            house.findViewById(fields[i]).requestFocus(); // scrolled to and tapped, then typed
            ((TextView) seen(house.findViewById(fields[i]))).setText(input[i]);
        }
        assertEquals("万元", seen(house.txtPriceUnit).getText().toString());
        ScrollView form = (ScrollView) house.findViewById(R.id.ll_sale).getParent().getParent();
        form.scrollTo(0, form.getChildAt(0).getHeight()); // swiped to the end
        seen(house.findViewById(R.id.btn_commit));
        click(house, R.id.btn_commit);
        com.google.gson.JsonObject wish = server.seed.getAsJsonObject("neighbour").getAsJsonArray("rentalsale_requests").get(0).getAsJsonObject();
        assertEquals("2 1 5 20 90 150", String.join(" ", wish.get("type").getAsString(), wish.get("property").getAsString(), wish.get("floor").getAsString(), wish.get("total_floor").getAsString(), wish.get("area").getAsString(), wish.get("price").getAsString()));
    }

    @Test
    public void filtersTheOlderRentalsAndCallsAListing() throws Exception {
        RentalSalesActivity rentals = open(RentalSalesActivity.class);
        View rent = null;
        for (android.support.v4.app.Fragment f : rentals.getSupportFragmentManager().getFragments())
            if ("1".equals(f.getArguments().getString("type"))) rent = f.getView();
        ListView rows = ((PullToRefreshListView) rent.findViewById(R.id.list_view_list_commonlist)).getRefreshableView();
        assertEquals(3, rows.getCount() - rows.getFooterViewsCount());
        rent.findViewById(R.id.layoutText).performClick();
        Start.settle();
        tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), "两室");
        assertEquals(1, rows.getCount() - rows.getFooterViewsCount());
        tap(rows, "两室一厅");
        RentalSalesDetailActivity detail = (RentalSalesDetailActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(texts(detail), texts(detail).contains("户型:  两室") && texts(detail).contains("租金:  2000-4000元"));
        click(detail, R.id.tellText);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-80000011", dial.getDataString());
    }
}
