package com.dranoto.smartlife.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;

import app.ble.BleManager;
import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.controller.LopeManager;
import com.dranoto.smartlife.sdk.data.store.AccessCache;

import com.lorvatia.net.linlibang.app.Start;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import door.DoorLockStandIn;

/** Opening a door and calling a lift through the lock SDK's controllers, against the stand-in lock. */
@RunWith(RobolectricTestRunner.class)
public class LopeSdkTest {
    @BeforeClass
    public static void host() throws Exception {
        // The app boots under every test: the stand-in server first, so that api/URLs points at it.
        Start.host();
    }

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The lock cloud is pointed at a closed port of this machine: every cloud request fails.
        System.setProperty("lope.cloud", "http://127.0.0.1:9");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        LopeAPI.instance = null;
        LopeManager.instance = null;
        BleManager.initialized = false;
        LopeAPI.create(app, true);
        LopeAPI.get().setListener(new ILopeStateListener() {
            public void onInitSuccess() {}
            public void onInitFail() {}
            public void onOpenSuccess() {
                events.add("open");
            }
            public void onOpenFailed(int reason) {
                events.add("fail " + reason);
            }
            public void onTagAccessNotify(List<Access> accessList) {}
            public void onScanning() {}
            public void onScanDetectedImmediately(Lock lock) {}
            public void onScanDetectedTogether(List<Lock> uniqueLock) {}
            public void onScanFail(int reason) {}
            public void onConnected() {}
            public void onDisconnected() {
                events.add("end");
            }
            public void onSetLockSetSuccess() {}
            public void onSetLockSetFail() {}
        });
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue("events: " + events, done.getAsBoolean());
    }

    private void open(Lock lock, String key) {
        // What LopeAPI.openLock sends once the cloud session is open.
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("mac", lock.getMac());
        bundle.putString("password", key);
        bundle.putInt("fw_type", lock.getFwVersion());
        android.os.Message message = android.os.Message.obtain();
        message.what = 2022;
        message.setData(bundle);
        LopeManager.getInstance().dispatcher.sendMessage(message, 0L);
    }

    @Test
    public void opensWithTheKeyAndRecordsARefusedKey() throws InterruptedException {
        DoorLockStandIn door = new DoorLockStandIn("C8:FD:19:4A:0B:21", "k3y-0042", 0x01020304);
        Lock lock = LopeAPI.get().parseAdvertisementData(door.beacon());
        assertNotNull(lock);
        assertEquals("C8:FD:19:4A:0B:21", lock.getMac());
        assertEquals(0x01020304, lock.getDevId());

        open(lock, "k3y-0042");
        waitFor(() -> events.contains("end"));
        assertEquals("open", events.get(0));
        assertEquals(1, door.opened);

        events.clear();
        open(lock, "wrong-key");
        waitFor(() -> events.contains("end"));
        // The lock refuses the key; the cloud cannot be asked for the lock again (code 4).
        assertEquals("fail 4", events.get(0));
        assertEquals(1, door.opened);

        List<Access> records = AccessCache.getInstance().getAccesses();
        assertEquals(2, records.size());
        assertEquals(0, records.get(0).getResult());
        assertEquals(4, records.get(1).getResult());
    }

    @Test
    public void callsTheLiftByAdvertisingAndRefusesABadLiftAddress() throws InterruptedException {
        LopeManager.getInstance().lightLiftListener = new ILightLiftListener() {
            public void onLightLiftSuccess() {
                events.add("lift");
            }

            public void onLightLiftFail(int error) {
                events.add("lift fail " + error);
            }
        };
        // What LopeAPI.lightLift sends once the cloud session is open.
        LopeManager.getInstance().dispatcher.sendMessage(2601, 7, 2, "C8:FD:19:4A:0B:21");
        waitFor(() -> !events.isEmpty());
        assertEquals("lift", events.get(0));
        // The floor travels in the adapter's name: "LO", then the payload, in hex.
        assertEquals("4C4F0408013702E6B5F4DEF8", BluetoothAdapter.getDefaultAdapter().getName());

        events.clear();
        LopeManager.getInstance().dispatcher.sendMessage(2601, 7, 2, "C8:FD:19");
        waitFor(() -> !events.isEmpty());
        assertEquals("lift fail 4", events.get(0));
    }

    @Test
    public void aShakeIsFeltOnceShakingIsOnAndAGentleMoveIsNot() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // shaking turned on (2001, arg1 1), as the lock controller keeps it
        LopeManager.getInstance().dispatcher.sendMessage(2001, 1);
        waitFor(() -> !shadowOf(sensors).getListeners().isEmpty());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        float[][] moves = {{0, 0, 9.8f}, {0.5f, 0.5f, 9.8f}, {30, 30, -20}};
        for (float[] move : moves) {
            // 100 ms apart by the wall clock the detector reads: events closer than 70 ms are dropped
            Thread.sleep(100);
            assertFalse(shadowOf(vibrator).isVibrating());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, move).build());
        }
        assertArrayEquals(new long[]{100, 400, 100, 300}, shadowOf(vibrator).getPattern());
    }
}
