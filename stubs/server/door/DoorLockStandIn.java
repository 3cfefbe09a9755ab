package door;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN, not the device: a door lock with V2 firmware (type 32) played on Robolectric's
 * Bluetooth shadows. It advertises the lock beacon the app parses (device type 15, "LO", dev type,
 * firmware, dev id, MAC), accepts the GATT connection with the lock's service (0x2560: 0x2561
 * commands, 0x2562 replies) and answers each command frame (0x55, command, length, data, XOR
 * checksum) with a reply frame (0x55, 0xA0, 2, command, status, checksum): an open succeeds (status
 * 0) only with its key; a disconnect request (0x88) drops the link; other commands are
 * acknowledged.
 */
public final class DoorLockStandIn {
    public static final UUID SERVICE = UUID.fromString("00002560-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND = UUID.fromString("00002561-0000-1000-8000-00805f9b34fb");
    public static final UUID REPLY = UUID.fromString("00002562-0000-1000-8000-00805f9b34fb");
    public static final UUID EXTRA = UUID.fromString("00002563-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final String key;
    public final int devId;
    /** Every command frame received, in order. */
    public final List<byte[]> received = new ArrayList<>();
    public int opened;
    public final BluetoothDevice device;

    public DoorLockStandIn(String mac, String key, int devId) {
        this.mac = mac;
        this.key = key;
        this.devId = devId;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName("LOPE-" + devId);
        shadow.setGattConnectionInterceptor(this::accept);
    }

    /** The advertisement the lock sends. */
    public byte[] beacon() {
        byte[] b = new byte[24];
        b[0] = 2;
        b[1] = 0x01;
        b[2] = 0x06;
        b[3] = 20;
        b[4] = (byte) 0xFF;
        b[7] = 15;
        b[9] = 'L';
        b[10] = 'O';
        b[11] = 1;
        b[12] = 32;
        b[13] = (byte) (devId >> 24);
        b[14] = (byte) (devId >> 16);
        b[15] = (byte) (devId >> 8);
        b[16] = (byte) devId;
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            b[17 + i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return b;
    }

    /** Puts the lock in range of the phone's LE scanner: the scans started from now on see it. */
    public void advertise(int rssi) {
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(beacon()), rssi, System.nanoTime()));
    }

    private void accept(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic reply = new BluetoothGattCharacteristic(REPLY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(reply);
        service.addCharacteristic(new BluetoothGattCharacteristic(EXTRA,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(reply);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                if (COMMAND.equals(c.getUuid())) {
                    byte[] answer = answer(c.getValue());
                    if (answer != null && answer[3] == (byte) 0x88) {
                        // Asked to let go: the lock drops the link instead of answering.
                        new Handler(Looper.getMainLooper()).post(() -> app.onConnectionStateChange(g,
                                BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
                        return;
                    }
                    if (answer != null) {
                        reply.setValue(answer);
                        app.onCharacteristicChanged(g, reply);
                    }
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(() ->
                app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The reply frame to a command frame, or null for a frame that breaks the frame rules. */
    public byte[] answer(byte[] frame) {
        if (frame == null || frame.length < 5 || frame[0] != 0x55) {
            return null;
        }
        int len = frame[2] & 0xff;
        // A frame without data keeps one zero byte before its checksum.
        int at = len == 0 ? 4 : len + 3;
        if (frame.length <= at) {
            return null;
        }
        byte sum = frame[1];
        for (int i = 2; i < at; i++) {
            sum ^= frame[i];
        }
        if (sum != frame[at]) {
            return null;
        }
        received.add(Arrays.copyOf(frame, at + 1));
        byte command = frame[1];
        byte status = 0;
        if (command == (byte) 0x81) {
            String given = new String(frame, 3, len, java.nio.charset.StandardCharsets.ISO_8859_1);
            status = (byte) (key.equals(given) ? 0 : 1);
            if (status == 0) {
                opened++;
            }
        }
        byte[] out = {0x55, (byte) 0xA0, 2, command, status, 0};
        out[5] = (byte) (out[1] ^ out[2] ^ out[3] ^ out[4]);
        return out;
    }
}
