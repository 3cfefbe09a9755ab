/*
 * Stops the owner's LE scan, then calls a() on the single callback and on each registered callback
 * whose map value is true; any exception ends the task silently.
 */
package zenrolio;

import com.dh.zenrolio.callback.ZenroLioPubCallBack;
import com.dh.zenrolio.pub.ZenroLioPub;

import java.util.Iterator;

public final class StopScanTask implements Runnable
{
  // fields

  public ZenroLioPub owner;

  // constructors

  public StopScanTask(ZenroLioPub owner) {
    this.owner = owner;
  }

  // override

  @Override
  public final void run() {
    try {
      // clearScanning runs before stopLeScan, so it has already taken effect even if stopping the
      // scan throws.
      ZenroLioPub.clearScanning(owner);

      // stop scan
      ZenroLioPub.getBluetoothAdapter(owner).stopLeScan(ZenroLioPub.getScanCallback(owner));

      // single callback
      if (ZenroLioPub.getCallBack(owner) != null) {
        // Callbacks are told only after stopLeScan has returned; a throw there skips every
        // notification.
        ZenroLioPub.getCallBack(owner).a();
      }

      // registered callbacks
      Iterator iterator = ZenroLioPub.getCallBacks(owner).keySet().iterator();
      while (iterator.hasNext()) {
        ZenroLioPubCallBack callback = (ZenroLioPubCallBack)iterator.next();

        // check callback status
        if ((Boolean) ZenroLioPub.getCallBacks(owner).get(callback)) {
          callback.a();
        }
      }

    } catch (Exception ignored) {
    }
  }
}
