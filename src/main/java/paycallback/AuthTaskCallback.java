/*
 * Callback whose method a forwards to the static AuthTask.a, passing the AuthTask given at
 * construction.
 */
package paycallback;

import com.alipay.sdk.app.AuthTask;

public final class AuthTaskCallback implements com.alipay.sdk.util.e_2.a_2 {
    public final AuthTask task;

    public AuthTaskCallback(AuthTask task) {
        this.task = task;
    }

    @Override
    public final void a() {
        AuthTask.a(this.task);
    }
}
