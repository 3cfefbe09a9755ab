package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.BaseListDialog;

import app.ble.BleManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dranoto.smartlife.sdk.LopeAPI;
import com.dranoto.smartlife.sdk.controller.LopeManager;
import com.dranoto.smartlife.sdk.data.store.BleStack;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.ShadowSoLoader;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.common.BluetoothLockDevice;
import com.lorvatia.net.linlibang.app.common.BluetoothLockStatus;
import com.lorvatia.net.linlibang.app.model.GrantInfo;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.fragment.SmartKeyFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.SmartParkFragment;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserElectronicEntranceGuardActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.stub.DoorActions;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import door.DoorLockStandIn;
import door.DpLockStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The door and parking jobs, logged in as 张三 with the keys of seed.json, against the stand-in locks and door.json. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
public class DoorJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = Start.host();
    }

    @Before
    public void login() throws Exception {
        server.reset();
        DoorActions.openings.clear();
        BaseApplication.lastToast = "";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        System.setProperty("lope.cloud", DoorActions.lockCloud);
        // The SDK keeps its manager in statics: made again on this test's application.
        LopeAPI.instance = null;
        LopeManager.instance = null;
        BleManager.initialized = false;
        BleStack.setReady(false); // no lock-cloud session yet in this run
        LopeAPI.create(app, true);
        Activity a = Start.open(new Intent(app, UserLoginActivity.class));
        ((EditText) a.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        Start.settle();
        BaseApplication.lastToast = "";
    }

    @After
    public void frames() {
        ShadowChoreographer.setPaused(false);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20); // answers on other threads (the uploads, the lock cloud) come in meanwhile
        }
        assertTrue("uploaded: " + DoorActions.openings + ", toast: " + BaseApplication.lastToast, done.getAsBoolean());
    }

    /** The door screen as the program opens it, after the user lets Bluetooth be turned on. */
    private static OpenDoorActivity doorScreen() throws Exception {
        // The scan rings repeat without end: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        OpenDoorActivity a = (OpenDoorActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), OpenDoorActivity.class));
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        waitFor(BleStack::isReady); // the lock cloud's answer to the SDK's sdk.init: its session, without which no lock opens
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<BluetoothLockDevice> rows(OpenDoorActivity a) {
        return ((BaseQuickAdapter<BluetoothLockDevice, ?>) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static BluetoothLockDevice row(OpenDoorActivity a, String doorName) {
        for (BluetoothLockDevice d : rows(a)) {
            if (d.getSmartKey().door_name.equals(doorName)) return d;
        }
        return null;
    }

    /** The door's row as the list draws it. */
    private static View rowView(OpenDoorActivity a, BluetoothLockDevice d) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the rows out
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(rows(a).indexOf(d)).itemView;
    }

    private static void tap(OpenDoorActivity a, BluetoothLockDevice d) {
        rowView(a, d).performClick();
    }

    @Test
    public void opensAKeyedDoorAndShowsARefusedKey() throws Exception {
        DoorLockStandIn lope = new DoorLockStandIn("C8:FD:19:4A:0B:21", "k3y-0042", 0x01020304);
        // The DP lock at the south gate no longer takes the key the user holds.
        DpLockStandIn dp = new DpLockStandIn("D4:36:39:00:12:34", "DP-SDDR", "99990000");
        dp.advertise(-80);
        lope.advertise(-60);
        OpenDoorActivity a = doorScreen();
        waitFor(() -> rows(a).size() == 2);
        // the stronger signal first
        assertEquals("1栋大门", rows(a).get(0).getSmartKey().door_name);

        final BluetoothLockDevice gate = row(a, "1栋大门");
        tap(a, gate);
        waitFor(() -> gate.getStatus() == BluetoothLockStatus.OPENED);
        assertEquals("门已开", ((TextView) rowView(a, gate).findViewById(R.id.tvOpen)).getText().toString());
        assertEquals(1, lope.opened);
        waitFor(() -> DoorActions.openings.size() == 1);
        assertEquals("1", DoorActions.openings.get(0).get("status"));
        assertEquals("C8:FD:19:4A:0B:21", DoorActions.openings.get(0).get("mac"));

        final BluetoothLockDevice south = row(a, "南门");
        tap(a, south);
        waitFor(() -> south.getStatus() == BluetoothLockStatus.FAILURE);
        assertEquals(0, dp.opened);
        waitFor(() -> DoorActions.openings.size() == 2);
        assertEquals("0", DoorActions.openings.get(1).get("status"));
        assertTrue(DoorActions.openings.get(1).get("message").startsWith("权限可能过期"));
    }

    @Test
    public void noDoorInRangeShowsWhy() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        doorScreen();
        waitFor(() -> !BaseApplication.lastToast.isEmpty());
        assertEquals("未检测到门禁，请确认是否有开门权限", BaseApplication.lastToast);
        waitFor(() -> DoorActions.openings.size() == 1);
        assertEquals("未检测到门禁设备", DoorActions.openings.get(0).get("message"));
        // the open time in seconds
        long openTime = Long.parseLong(DoorActions.openings.get(0).get("open_time"));
        assertTrue(openTime + " after " + before, before <= openTime && openTime <= System.currentTimeMillis() / 1000);
    }

    private static <T extends Activity> T open(Class<T> c, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return c.cast(Start.open(intent));
    }

    /** The screen the last click started, opened as the system would. */
    private static Activity next() throws Exception {
        return Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The main screen after the log-in, and its door tab clicked: the door screen it opens. */
    private static DeprecatedOpenDoorActivity doorTab() throws Exception {
        AppMainActivity main = (AppMainActivity) next();
        main.tabBar.getChildAt(2).performClick();
        return (DeprecatedOpenDoorActivity) next();
    }

    @Test
    public void theDoorTabLeadsToTheDoorsAndTheKindsWithAPromptWhenNone() throws Exception {
        DeprecatedOpenDoorActivity doors = doorTab();
        assertEquals(2, doors.smartKeys.size()); // the doors the user holds keys for
        doors.empowerLayout.performClick();
        SmartKeyActivity owner = (SmartKeyActivity) next();
        SmartKeyFragment mine = (SmartKeyFragment) owner.fragments.get(0);
        SmartKeyFragment applications = (SmartKeyFragment) owner.fragments.get(1);
        assertEquals("王五", ((GrantInfo) mine.adapter.getDatas().get(0)).getVisitor_name());
        assertEquals(View.VISIBLE, owner.findViewById(R.id.view_new_apply).getVisibility());

        // a visitor's records: none yet, so the list prompts
        doors.applyLayout.performClick();
        SmartKeyActivity visitor = (SmartKeyActivity) next();
        assertEquals("暂无授权记录", ((SmartKeyFragment) visitor.fragments.get(0)).emptyMsg.getText().toString());

        // the owner agrees to the waiting application (its row, under the list's header)
        ListView list = applications.listView;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        next().findViewById(R.id.btn_agree).performClick();
        Start.settle();
        assertEquals("已同意", BaseApplication.lastToast);
    }

    @Test
    public void theOlderDoorScreenOpensTheKeyedGateOnceTheLockSdkIsReady() throws Exception {
        DoorLockStandIn lope = new DoorLockStandIn("C8:FD:19:4A:0B:21", "k3y-0042", 0x01020304);
        lope.advertise(-60);
        DeprecatedOpenDoorActivity a = doorTab();
        // the first tap asks the lock SDK for its session and opens at once, which the SDK drops until it has one
        a.scanImage.performClick();
        waitFor(BleStack::isReady); // the cloud answers the SDK's sdk.init with its session
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        assertEquals("连接超时", a.stateText.getText().toString());
        Thread.sleep(ClickUtils.MIN_CLICK_DELAY_TIME); // a second tap, not a double tap (by the wall clock)
        a.scanImage.performClick();
        waitFor(() -> a.openState == 2);
        assertEquals(1, lope.opened);
        waitFor(() -> DoorActions.openings.size() == 2);
        assertEquals("1", DoorActions.openings.get(1).get("status"));
        assertEquals("C8:FD:19:4A:0B:21", DoorActions.openings.get(1).get("mac"));
    }

    @Test
    public void parkingOrdersAndCars() throws Exception {
        SmartParkActivity park = open(SmartParkActivity.class);
        Start.settle();
        SmartParkFragment unpaid = (SmartParkFragment) park.fragments.get(0);
        assertEquals("粤B12345", ((OrderMallInfo) unpaid.adapter.getDatas().get(0)).parkingInfo.carNo);

        SmartParkBindingActivity bind = open(SmartParkBindingActivity.class);
        EditText carNo = bind.findViewById(R.id.edt_carNo);
        carNo.setText("粤B-1");
        bind.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        assertEquals("车牌号码格式不正确", BaseApplication.lastToast);
        carNo.setText("粤b54321");
        bind.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        assertEquals("绑定成功", BaseApplication.lastToast);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SmartParkManagerActivity cars = (SmartParkManagerActivity) Start.open(next);
        assertEquals(2, cars.adapter.getCount());
    }

    /** The parking screen as the older door screen opens it. */
    private static SmartParkActivity parking() throws Exception {
        doorTab().parkingLayout.performClick();
        return (SmartParkActivity) next();
    }

    /** The row of the i-th item as the list (its header first) draws it. */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    @Test
    public void leavingTheParkAsksToPayAndTheOrderThenAwaitsPayment() throws Exception {
        SmartParkFragment running = (SmartParkFragment) parking().fragments.get(0);
        row(running.listView, 0).findViewById(R.id.btn_right).performClick(); // 离场缴费
        SmartParkConfirmActivity confirm = (SmartParkConfirmActivity) next();
        assertEquals("¥8.00", confirm.txt_paid_price.getText().toString());
        confirm.findViewById(R.id.btn_price).performClick();
        Start.settle();
        ListView payWays = ((BaseListDialog) ShadowDialog.getLatestDialog()).mListView;
        payWays.performItemClick(payWays.getAdapter().getView(0, null, payWays), 0, 0); // Alipay: its stand-in answers unpaid
        Start.settle();
        assertEquals("您已经取消了支付", BaseApplication.lastToast);
        assertTrue(confirm.isFinishing());
        assertEquals("待付款", ((TextView) row(running.listView, 0).findViewById(R.id.btn_right)).getText().toString());
    }

    @Test
    public void aParkingRecordShowsAndIsDeleted() throws Exception {
        SmartParkFragment records = (SmartParkFragment) parking().fragments.get(1);
        records.listView.performItemClick(row(records.listView, 0), 1, 1);
        SmartParkRecordDetailsActivity detail = (SmartParkRecordDetailsActivity) next();
        assertEquals("SP20251211001", detail.txt_order_sn.getText().toString());
        assertEquals("5.00", detail.tv_total_price.getText().toString());
        row(records.listView, 0).findViewById(R.id.btn_right).performClick(); // 删除订单
        ((BaseDialog) ShadowDialog.getLatestDialog()).mConfirmButton.performClick();
        Start.settle();
        assertEquals("删除订单成功", BaseApplication.lastToast);
        assertEquals(0, records.adapter.getCount());
    }

    @Test
    public void unbindingTheLastCarHidesTheAddButton() throws Exception {
        parking().findViewById(R.id.topbar_right_text1).performClick(); // 车辆管理
        SmartParkManagerActivity cars = (SmartParkManagerActivity) next();
        View add = cars.topBarView.findViewById(R.id.right_ll_btn_right);
        assertEquals(View.VISIBLE, add.getVisibility());
        Button unbind = row(cars.listView, 0).findViewById(R.id.txt_unbind);
        assertEquals("解除绑定", unbind.getText().toString());
        unbind.performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).mConfirmButton.performClick();
        Start.settle();
        assertEquals("已解除车辆绑定", BaseApplication.lastToast);
        assertEquals(View.GONE, add.getVisibility());
    }

    @Test
    public void withShakingSwitchedOnAShakeOpensTheDoorInRange() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        UserElectronicEntranceGuardActivity settings = open(UserElectronicEntranceGuardActivity.class);
        assertFalse(settings.smartKeySwitch.isChecked());
        settings.smartKeySwitch.performClick();
        Start.settle();
        // the server keeps it and the user info read again carries it
        assertEquals("1", AppContext.context().getUserInfo().getUser_setting().getSmart_key_status());

        DoorLockStandIn lope = new DoorLockStandIn("C8:FD:19:4A:0B:21", "k3y-0042", 0x01020304);
        lope.advertise(-60);
        OpenDoorActivity a = doorScreen();
        waitFor(() -> rows(a).size() == 1);
        BluetoothLockDevice gate = rows(a).get(0);
        for (float[] move : new float[][]{{0, 0, 9.8f}, {30, 30, -20}}) {
            Thread.sleep(100); // the detector samples by the wall clock, 70 ms apart at least
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, move).build());
        }
        waitFor(() -> gate.getStatus() == BluetoothLockStatus.OPENED);
        assertEquals(1, lope.opened);
        waitFor(() -> DoorActions.openings.size() == 1);
        assertEquals("1", DoorActions.openings.get(0).get("status"));
    }

    @Test
    public void theOtherDoorsScreenPinsTheDoorShortcut() throws Exception {
        OpenDoorMoreActivity more = open(OpenDoorMoreActivity.class);
        assertFalse(more.switchButton.isChecked());
        more.switchButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // added 500 ms after the old copy is removed
        List<ShortcutInfo> pinned = more.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("智能门禁", pinned.get(0).getId());
        assertEquals(OpenDoorActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertTrue(open(OpenDoorMoreActivity.class).switchButton.isChecked()); // opened again, the switch finds it
    }

    @Test
    public void callsALiftFromTheLiftScreenAfterABadMac() throws Exception {
        SecondActivity a = open(SecondActivity.class);
        assertEquals("控制块编号(楼层)", a.ioIndexEditText.getHint().toString());
        assertEquals("点击测试点亮电梯", a.testLightButton.getText().toString());
        a.macEditText.setText("C8:FD:19:4A:0B");
        a.ioIndexEditText.setText("7");
        a.testLightButton.performClick();
        assertEquals("MAC格式错误", BaseApplication.lastToast);
        a.macEditText.setText("C8:FD:19:4A:0B:21");
        waitFor(BleStack::isReady); // the lift is called once the cloud gave the SDK its session
        a.testLightButton.performClick();
        waitFor(() -> BaseApplication.lastToast.startsWith("已发送请求"));
        // the floor goes out in the adapter's advertised name: "LO", then the payload
        assertEquals("4C4F0408013702E6B5F4DEF8", BluetoothAdapter.getDefaultAdapter().getName());
    }

    @Test
    public void theOlderDoorScreenOpensTheDoorInRange() throws Exception {
        DpLockStandIn south = new DpLockStandIn("D4:36:39:00:12:34", "DP-SDDR", "20481234");
        south.advertise(-70);
        DeprecatedOpenDoorActivity a = open(DeprecatedOpenDoorActivity.class);
        // the keys come from the stand-in
        assertEquals(2, a.smartKeys.size());
        a.scanImage.performClick();
        waitFor(() -> a.openState == 2);
        assertEquals(1, south.opened);
        assertEquals("门禁设备已开启,请通过门禁", a.stateText.getText().toString());
        waitFor(() -> DoorActions.openings.size() == 1);
        assertEquals("1", DoorActions.openings.get(0).get("status"));
        assertEquals("D4:36:39:00:12:34", DoorActions.openings.get(0).get("mac"));
    }
}
