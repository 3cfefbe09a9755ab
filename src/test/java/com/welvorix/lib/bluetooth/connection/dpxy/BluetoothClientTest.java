package com.welvorix.lib.bluetooth.connection.dpxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dh.zenrolio.service.BluetoothBoardService;
import com.lorvatia.net.linlibang.app.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import door.DhLockStandIn;

/** Opening a DH lock through the older DH client and its lock library (ZenroLioPub, the board service). */
@RunWith(RobolectricTestRunner.class)
public class BluetoothClientTest {
    @BeforeClass
    public static void host() throws Exception {
        Start.host();
    }

    private final List<String> events = new ArrayList<>();

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("events: " + events, events.contains(event));
    }

    @Test
    public void opensWithTheKeyAndReportsAWrongOne() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The host's part: the system would create the library's service when it binds it.
        BluetoothBoardService service = Robolectric.setupService(BluetoothBoardService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothBoardService.class), service.onBind(null));
        DhLockStandIn lock = new DhLockStandIn("D4:36:39:00:56:78", "01", "12345678", "87654321");

        final BluetoothClient client = new BluetoothClient(app);
        client.setListener(new OnDpBluetoothListener() {
            public void onUnlockResult(int result) {
                events.add("unlock " + result);
            }

            public void onConnectReady() {
                events.add("ready");
                client.startUnlock();
            }

            public void onBluetoothConnectState(int state) {
                events.add("state " + state);
            }

            public void onScanCallback(int recordLen, int rssi, BluetoothDevice device, byte[] scanRecord) {
            }
        });

        assertTrue(client.connect("D4:36:39:00:56:78", "87654321"));
        waitFor("state 0");
        assertEquals(1, lock.opened);

        events.clear();
        assertTrue(client.connect("D4:36:39:00:56:78", "11112222"));
        waitFor("state 1");
        assertEquals("ready", events.get(0));
        assertEquals(1, lock.opened);
    }
}
