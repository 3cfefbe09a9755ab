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

import com.welvorix.lib.bluetooth.protocol.SDProtocol;

import org.robolectric.shadows.ShadowBluetoothGatt;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN, not the device: a DP door lock played on Robolectric's Bluetooth shadows. It advertises
 * the DP service (0xfff0), accepts
 * the GATT connection with the DP service and answers an unlock frame (SDProtocol: 0xA5, 0x01,
 * length, password, XOR) with 0x81 and status 0 for its password, 4 for any other, then drops
 * the link.
 */
public final class DpLockStandIn {
    public final String password;
    public final BluetoothDevice device;
    public int opened;

    public DpLockStandIn(String mac, String name, String password) {
        this.password = password;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Puts the lock in range of the phone's LE scanner (scans started from now on): flags, then the 16-bit service 0xfff0. */
    public void advertise(int rssi) {
        // padded with zeros to the 31 bytes of an advertisement, as a phone reports it
        byte[] record = java.util.Arrays.copyOf(new byte[]{2, 1, 6, 3, 3, (byte) 0xF0, (byte) 0xFF}, 31);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record), rssi, System.nanoTime()));
    }

    private void accept(final BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SDProtocol.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic reply = new BluetoothGattCharacteristic(SDProtocol.NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(new BluetoothGattCharacteristic(SDProtocol.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(reply);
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
                byte[] f = c.getValue();
                if (f.length >= 4 && f[0] == (byte) 0xA5 && f[1] == 0x01 && f.length == (f[2] & 0xff) + 4) {
                    boolean ok = password.equals(new String(f, 3, f[2] & 0xff, java.nio.charset.StandardCharsets.UTF_8));
                    if (ok) {
                        opened++;
                    }
                    reply.setValue(SDProtocol.frame(0x81, new byte[]{(byte) (ok ? 0 : 4)}));
                    app.onCharacteristicChanged(g, reply);
                    // The lock lets go of the phone once it has answered.
                    new Handler(Looper.getMainLooper()).post(() ->
                            app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(() ->
                app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }
}
