package door;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dh.zenrolio.util.BleConstants;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN, not the device: a DH door lock played on Robolectric's Bluetooth shadows. Its name
 * carries its type and id; it accepts the GATT connection with one serial characteristic (0xffe1 on
 * 0xffe0, written and notifying), joins the written chunks into frames (55AA, length, AES content
 * with a sum checksum) and answers an open frame (0x1B: its id, then a key) with 0x1B and status 0
 * for its key, 1 for any other, then drops the link.
 */
public final class DhLockStandIn {
    public final String id;
    public final String key;
    public final BluetoothDevice device;
    public int opened;
    private ByteArrayOutputStream frame;

    public DhLockStandIn(String mac, String type, String id, String key) {
        this.id = id;
        this.key = key;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(type + id + "Door");
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    private void accept(final BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleConstants.SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(UUID.fromString(BleConstants.CHARACTERISTIC_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        serial.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleConstants.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(serial);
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
                byte[] answer = receive(c.getValue());
                if (answer != null) {
                    serial.setValue(answer);
                    app.onCharacteristicChanged(g, serial);
                    // The lock lets go of the phone once it has answered.
                    new Handler(Looper.getMainLooper()).post(() ->
                            app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(() ->
                app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** Takes one written chunk; returns the answer frame once a whole open frame has come. */
    private byte[] receive(byte[] chunk) {
        if (chunk.length > 2 && chunk[0] == 0x55 && chunk[1] == (byte) 0xAA) {
            frame = new ByteArrayOutputStream();
        }
        if (frame == null) {
            return null;
        }
        frame.write(chunk, 0, chunk.length);
        byte[] f = frame.toByteArray();
        int len = f.length < 3 ? Integer.MAX_VALUE : f[2] & 0xff;
        if (f.length < len + 3) {
            return null;
        }
        frame = null;
        byte[] plain = aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(f, 3, len + 3));
        if (plain[0] != 0x1B || plain[len - 1] != sum(len, plain)) {
            return null;
        }
        boolean ok = id.equals(new String(plain, 1, 8, StandardCharsets.US_ASCII))
                && key.equals(new String(plain, 9, 8, StandardCharsets.US_ASCII));
        if (ok) {
            opened++;
        }
        byte[] reply = new byte[16];
        reply[0] = 0x1B;
        reply[1] = (byte) (ok ? 0 : 1);
        reply[15] = sum(16, reply);
        byte[] out = Arrays.copyOf(new byte[]{0x55, (byte) 0xAA, 16}, 19);
        System.arraycopy(aes(Cipher.ENCRYPT_MODE, reply), 0, out, 3, 16);
        return out;
    }

    /** The length byte plus every content byte but the last, one byte wide. */
    private static byte sum(int len, byte[] content) {
        int sum = len;
        for (int i = 0; i < content.length - 1; i++) {
            sum += content[i] & 0xff;
        }
        return (byte) sum;
    }

    private static byte[] aes(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec("ZL-LOCK-KEY-0001".getBytes(StandardCharsets.US_ASCII), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
