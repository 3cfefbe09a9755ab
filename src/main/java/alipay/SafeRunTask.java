/*
 * Runs b_2.a on the stored target, and any Exception it throws goes to d_2.a instead of leaving
 * run; Errors still propagate.
 */
package alipay;

import com.alipay.b.a.a.e.b_2;
import com.alipay.b.a.a.e.d_2;

public final class SafeRunTask implements Runnable {

    // fields

    public final b_2 target;

    // constructors

    public SafeRunTask(b_2 target) {
        this.target = target;
    }

    // override

    @Override
    public final void run() {
        try {
            b_2.a(target);
        } catch (Exception e) {
            d_2.a(e);
        }
    }
}
