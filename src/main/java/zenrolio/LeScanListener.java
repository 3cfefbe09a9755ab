/*
 * Filters LE scan results and forwards accepted ones, with their signal strength, first to the
 * owner's single callback and then to each registered callback whose map value is true. A result
 * is accepted only with a non-empty address and name and a device type that parses to 0 through
 * 10. Any exception drops the result silently.
 */
package zenrolio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dh.zenrolio.callback.ZenroLioPubCallBack;
import com.dh.zenrolio.object.LEDevice;
import com.dh.zenrolio.pub.ZenroLioPub;

import java.util.Iterator;

public final class LeScanListener implements BluetoothAdapter.LeScanCallback {

    // fields

    public ZenroLioPub owner;

    // constructors

    public LeScanListener(ZenroLioPub owner) {
        this.owner = owner;
    }

    // override

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        try {
            // Null is checked before isEmpty, so a device without a name is dropped rather than
            // throwing.
            if (device != null && device.getAddress() != null && device.getName() != null && !device.getAddress().isEmpty() && !device.getName().isEmpty()) {
                LEDevice leDevice = new LEDevice(device.getAddress(), device.getName());

                if (!leDevice.getDeviceType().isEmpty()) {
                    // A non-numeric type such as "x" throws NumberFormatException, which is caught
                    // below, so the device is ignored.
                    int deviceType = Integer.parseInt(leDevice.getDeviceType());

                    // For example, type 3 is forwarded, while 11 or -1 is dropped.
                    if (deviceType >= 0 && deviceType <= 10) {
                        // set the signal strength
                        leDevice.setRssi(rssi);

                        // single callback
                        if (ZenroLioPub.getCallBack(owner) != null) {
                            ZenroLioPub.getCallBack(owner).a(leDevice, rssi);
                        }

                        // registered callbacks
                        Iterator iterator = ZenroLioPub.getCallBacks(owner).keySet().iterator();
                        while (iterator.hasNext()) {
                            ZenroLioPubCallBack callback = (ZenroLioPubCallBack) iterator.next();

                            // check callback status
                            if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
                                callback.a(leDevice, rssi);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
