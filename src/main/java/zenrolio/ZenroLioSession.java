package zenrolio;

import com.dh.zenrolio.callback.ZenroLioPubCallBack;
import com.dh.zenrolio.object.LEDevice;
import com.dh.zenrolio.pub.ZenroLioPub;
import com.dh.zenrolio.service.BluetoothBoardService;

/**
 * One binding of a lock: while it runs, the library's connection results come to it alone; once the
 * board service reports the lock ready, it hands the connection on to the registered callbacks.
 */
public final class ZenroLioSession implements ZenroLioPubCallBack {
    public ZenroLioPub pub;
    public LEDevice device;
    public String password;
    public String userId;
    public String bindCode;
    public boolean started;

    public ZenroLioSession(ZenroLioPub pub, LEDevice device, String password, String userId, String bindCode) {
        this.pub = pub;
        this.device = device;
        this.password = password;
        this.userId = userId;
        this.bindCode = bindCode;
    }

    private ZenroLioPub pub() {
        return pub != null ? pub : ZenroLioPub.instance;
    }

    public void setDevice(LEDevice device) {
        this.device = device;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void start() {
        started = true;
    }

    public void reset() {
        started = false;
    }

    /** The connection result: 1 is a lock ready for commands. */
    @Override
    public void a(int result) {
        if (!started || result != 1) {
            return;
        }
        started = false;
        ZenroLioPub.clearTimeouts(pub());
        ZenroLioPub.resetConnState(pub());
        ZenroLioPub.notifyIntResult(pub(), "1");
    }

    /** Ends the binding: drops the link to the lock. */
    public void y() {
        started = false;
        BluetoothBoardService service = ZenroLioPub.getBoardService(pub());
        if (service != null) {
            service.disconnectGatt();
        }
        ZenroLioPub.resetConnState(pub());
    }
}
