/*
 * Click listener for the confirm choice. It calls b_2.a with the owner's client and true, calls
 * proceed on the owner's errorHandler, then dismisses the dialog.
 */
package paycallback;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final SslErrorPrompt owner;

    public ConfirmClickListener(SslErrorPrompt owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        com.alipay.sdk.app.b_2.a(this.owner.client, true);
        this.owner.errorHandler.proceed();
        dialogInterface.dismiss();
    }
}
