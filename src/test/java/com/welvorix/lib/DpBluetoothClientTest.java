package com.welvorix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.welvorix.lib.bluetooth.connection.dpxy.OnDpBluetoothListener;
import com.lorvatia.net.linlibang.app.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import door.DpLockStandIn;

/** Opening a DP lock through the DP client, as the door screens drive it. */
@RunWith(RobolectricTestRunner.class)
public class DpBluetoothClientTest {
    @BeforeClass
    public static void host() throws Exception {
        // The app boots under every test: the stand-in server first, so that api/URLs points at it.
        Start.host();
    }

    private final List<String> events = new ArrayList<>();

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("events: " + events, events.size() >= count);
    }

    @Test
    public void unlocksWithThePasswordAndReportsAWrongOne() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter.getDefaultAdapter().enable();
        DpLockStandIn lock = new DpLockStandIn("D4:36:39:00:12:34", "DP-SDDR", "20481234");
        final DpBluetoothClient client = DpBluetoothClient.getInstance(app);
        client.DpSetOnDpBluetoothListener(new OnDpBluetoothListener() {
            public void onUnlockResult(int result) {
                events.add("unlock " + result);
            }

            public void onConnectReady() {
                events.add("ready");
                client.DpUnlock();
            }

            public void onBluetoothConnectState(int state) {
                events.add("state " + state);
            }

            public void onScanCallback(int recordLen, int rssi, BluetoothDevice device, byte[] scanRecord) {
            }
        });

        assertTrue(client.DpLEConnect(DpBluetoothClient.TYPE_SD, "D4:36:39:00:12:34", "20481234"));
        waitFor(3);
        assertEquals("ready", events.get(0));
        assertEquals("unlock 0", events.get(1));
        assertEquals("state 0", events.get(2));
        assertEquals(1, lock.opened);

        events.clear();
        assertTrue(client.DpLEConnect(DpBluetoothClient.TYPE_SD, "D4:36:39:00:12:34", "99999999"));
        waitFor(2);
        assertEquals("unlock 4", events.get(1));
        assertEquals(1, lock.opened);
        client.DpClose();
    }
}
