/*
 * Runnable that shows the object a_2.c returns for its owner, first creating an a_3 when c returns
 * null.
 */
package widget;

public final class DialogShowTask implements Runnable {
    public final com.alipay.sdk.widget.a_2 dialogOwner;

    public DialogShowTask(com.alipay.sdk.widget.a_2 dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    public final void run() {
        if (com.alipay.sdk.widget.a_2.c(dialogOwner) == null) {
            com.alipay.sdk.widget.a_2.a(dialogOwner, dialogOwner.new a_3(com.alipay.sdk.widget.a_2.a(dialogOwner)));
        }

        try {
            // Shown only when not already showing; any exception here is swallowed.
            if (!com.alipay.sdk.widget.a_2.c(dialogOwner).isShowing()) {
                com.alipay.sdk.widget.a_2.c(dialogOwner).show();
            }
        } catch (Exception ignored) {
        }
    }
}
