/*
 * Calls enable on the owner's Bluetooth adapter; the returned boolean is dropped, and any
 * exception reaches whatever runs the task.
 */
package zenrolio;

import com.dh.zenrolio.pub.ZenroLioPub;

public final class EnableAdapterTask implements Runnable {

    // fields

    public ZenroLioPub owner;

    // constructors

    public EnableAdapterTask(ZenroLioPub owner) {
        this.owner = owner;
    }

    // override

    @Override
    public final void run() {
        ZenroLioPub.getBluetoothAdapter(owner).enable();
    }
}
