/*
 * Base dialog that resets endAnimmation whenever the window really cancels or dismisses, so a
 * subclass can start its next exit animation.
 */
package cn.draberex.baseblock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class BaseDismissDialog extends Dialog {
    /**
     * False while a subclass's exit animation is running, then set to true again by the overrides
     * below.
     */
    public boolean endAnimmation = true;

    public BaseDismissDialog(Context context) {
        super(context);
    }

    public BaseDismissDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDismissDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void cancel() {
        endAnimmation = true;
        super.cancel();
    }

    @Override
    public void dismiss() {
        endAnimmation = true;
        super.dismiss();
    }
}
