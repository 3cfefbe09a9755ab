/*
 * Runnable that dismisses the object a_2.c returns for its owner, if there is one.
 */
package widget;

public final class DialogDismissTask implements Runnable {
    public final com.alipay.sdk.widget.a_2 dialogOwner;

    public DialogDismissTask(com.alipay.sdk.widget.a_2 dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    public final void run() {
        if (com.alipay.sdk.widget.a_2.c(dialogOwner) != null) {
            try {
                // Exceptions from dismiss are swallowed so the task never throws.
                com.alipay.sdk.widget.a_2.c(dialogOwner).dismiss();
            } catch (Exception ignored) {
            }

        }
    }
}
