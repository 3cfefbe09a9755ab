/*
 * Click listener for the cancel choice of SslErrorPrompt. It cancels the owner's errorHandler,
 * calls b_2.a with the owner's client and false, reassigns h_2.a, and calls finish on what b_2.a
 * returns for the client.
 */
package paycallback;

import android.content.DialogInterface;

import com.alipay.sdk.app.h_2;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final SslErrorPrompt owner;

    public CancelClickListener(SslErrorPrompt owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.errorHandler.cancel();
        com.alipay.sdk.app.b_2.a(this.owner.client, false);
        h_2.a = h_2.a();
        com.alipay.sdk.app.b_2.a(this.owner.client).finish();
    }
}
