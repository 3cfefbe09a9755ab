package zenrolio;

import com.dh.zenrolio.callback.ZenroLioPubCallBack;
import com.dh.zenrolio.pub.ZenroLioPub;

import java.util.Iterator;

/**
 * Stops the LE scan, then notifies the single callback and every active registered callback that
 * scanning ended.
 */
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
      // This call happens before the scan is stopped; keep that order when changing the sequence.
      ZenroLioPub.c(owner);

      // stop scan
      ZenroLioPub.a_6(owner).stopLeScan(ZenroLioPub.a(owner));

      // single callback
      if (ZenroLioPub.a_7(owner) != null) {
        ZenroLioPub.a_7(owner).a();
      }

      // registered callbacks
      Iterator iterator = ZenroLioPub.a_9(owner).keySet().iterator();
      while (iterator.hasNext()) {
        ZenroLioPubCallBack callback = (ZenroLioPubCallBack)iterator.next();

        // check callback status
        if ((Boolean) ZenroLioPub.a_9(owner).get(callback)) {
          callback.a();
        }
      }

    } catch (Exception ignored) {
    }
  }
}
