/*
 * Callback whose method a forwards to the static PayTask.a, passing the PayTask given at
 * construction.
 */
package paycallback;

import com.alipay.sdk.app.PayTask;

public final class PayTaskCallback implements com.alipay.sdk.util.e_2.a_2 {
    public final PayTask task;

    public PayTaskCallback(PayTask payTask) {
        this.task = payTask;
    }

    @Override
    public final void a() {
        PayTask.a(this.task);
    }
}
