/*
 * Runnable that, when run, passes its stored task to the static b method of b_2.
 */
package paycallback;

public final class AuthRunnable implements Runnable {
    public final com.alipay.sdk.app.b_2 task;

    public AuthRunnable(com.alipay.sdk.app.b_2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        com.alipay.sdk.app.b_2.b(this.task);
    }
}
