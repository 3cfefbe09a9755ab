package zenrolio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dh.zenrolio.object.LEDevice;
import com.dh.zenrolio.pub.ZenroLioPub;
import com.dh.zenrolio.service.BluetoothBoardService;
import com.dh.zenrolio.service.LocalBinder;

/**
 * Binding to the board service: once bound, the library keeps the service and connects to the
 * device that was waiting for it.
 */
public final class DeviceServiceConnection implements ServiceConnection {
    public ZenroLioPub owner;
    public LEDevice device;

    public DeviceServiceConnection(ZenroLioPub owner, LEDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        BluetoothBoardService service = ((LocalBinder) binder).getService();
        ZenroLioPub.setBoardService(owner, service);
        if (service.initAdapter()) {
            service.connectToDevice(device.getDeviceAddr());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ZenroLioPub.setBoardService(owner, null);
        ZenroLioPub.clearTimeouts(owner);
        ZenroLioPub.resetConnState(owner);
    }
}
