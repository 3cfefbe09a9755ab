package cn.draberex.baseblock.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Opens the library's confirm dialogs and keeps the one shared loading dialog.
 * showDialog1 shows one line of text, showDialog2 two lines. Forms given a single button text show
 * only the confirm button; the others also show a cancel button. A null listener leaves the
 * button's default: cancel closes the dialog, confirm closes it too.
 */
public class DialogHelper {
    public static LoadingDialog sLoadingDialog;

    public static void showLoadingDialog(Context context, String msg) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (sLoadingDialog != null && sLoadingDialog.getOwnerActivity() != context) {
            closeLoadingDialog();
        }
        if (sLoadingDialog == null) {
            sLoadingDialog = new LoadingDialog(context);
            sLoadingDialog.setOwnerActivity((Activity) context);
        }
        sLoadingDialog.setLoadingText(msg);
        if (!sLoadingDialog.isShowing()) {
            sLoadingDialog.show();
        }
    }

    public static void updateLoadingDialog(Context context, String msg) {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.setLoadingText(msg);
        } else {
            showLoadingDialog(context, msg);
        }
    }

    public static void closeLoadingDialog() {
        if (sLoadingDialog != null) {
            try {
                if (sLoadingDialog.isShowing()) {
                    sLoadingDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // its window is already gone with its activity
            }
            sLoadingDialog = null;
        }
    }

    private static BaseDialog build(Context context, String title, String one, String two,
                                    String cancelText, String confirmText, int contentGravity,
                                    BaseDialog.OnBaseDialogClickListener cancelListener,
                                    BaseDialog.OnBaseDialogClickListener confirmListener) {
        BaseDialog dialog = new BaseDialog(context, Gravity.CENTER);
        if (title != null) {
            dialog.setTitleText(title);
        } else {
            dialog.mTitleRootView.setVisibility(View.GONE);
        }
        dialog.setContentText(one, two);
        dialog.setContentGravity(contentGravity);
        dialog.setConfirmText(confirmText != null ? confirmText : BaseDialog.DEFAULT_CONFIRM_BTN);
        if (cancelText != null) {
            dialog.setCancelText(cancelText);
        } else {
            dialog.showCancelButton(false);
        }
        dialog.setCancelClickListener(cancelListener);
        dialog.setConfirmClickListener(confirmListener);
        return dialog;
    }

    private static BaseDialog show(BaseDialog dialog) {
        dialog.show();
        return dialog;
    }

    public static BaseDialog showDialog1(Context context, String content, BaseDialog.OnBaseDialogClickListener confirmListener) {
        return show(build(context, null, content, null, BaseDialog.DEFAULT_CANCEL_BTN, null, Gravity.CENTER, null, confirmListener));
    }

    public static BaseDialog showDialog1(Context context, String content, String confirmText, BaseDialog.OnBaseDialogClickListener confirmListener) {
        return show(build(context, null, content, null, null, confirmText, Gravity.CENTER, null, confirmListener));
    }

    public static BaseDialog showDialog1(Context context, String title, String content, String confirmText, BaseDialog.OnBaseDialogClickListener confirmListener) {
        return show(build(context, title, content, null, BaseDialog.DEFAULT_CANCEL_BTN, confirmText, Gravity.CENTER, null, confirmListener));
    }

    public static BaseDialog showDialog1(Context context, String content, String cancelText, String confirmText,
                                         BaseDialog.OnBaseDialogClickListener cancelListener, BaseDialog.OnBaseDialogClickListener confirmListener) {
        return show(build(context, null, content, null, cancelText, confirmText, Gravity.CENTER, cancelListener, confirmListener));
    }

    /**
     * contentGravity places the text, e.g. Gravity.LEFT for a long message.
     */
    public static BaseDialog showDialog1(Context context, String content, String cancelText, String confirmText, int contentGravity,
                                         BaseDialog.OnBaseDialogClickListener cancelListener, BaseDialog.OnBaseDialogClickListener confirmListener) {
        return show(build(context, null, content, null, cancelText, confirmText, contentGravity, cancelListener, confirmListener));
    }

    /**
     * cancelable false keeps the dialog open on back and on a touch outside.
     */
    public static BaseDialog showDialog1(Context context, String content, String cancelText, String confirmText, boolean cancelable,
                                         BaseDialog.OnBaseDialogClickListener cancelListener, BaseDialog.OnBaseDialogClickListener confirmListener) {
        BaseDialog dialog = build(context, null, content, null, cancelText, confirmText, Gravity.CENTER, cancelListener, confirmListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return show(dialog);
    }

    /**
     * A titled dialog that back and a touch outside do not close.
     */
    public static BaseDialog showDialog1NotDismiss(Context context, String title, String content, String cancelText, String confirmText,
                                                   BaseDialog.OnBaseDialogClickListener cancelListener, BaseDialog.OnBaseDialogClickListener confirmListener) {
        BaseDialog dialog = build(context, title, content, null, cancelText, confirmText, Gravity.CENTER, cancelListener, confirmListener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return show(dialog);
    }

    public static BaseDialog showDialog2(Context context, String contentOne, String contentTwo, BaseDialog.OnBaseDialogClickListener confirmListener) {
        return show(build(context, null, contentOne, contentTwo, BaseDialog.DEFAULT_CANCEL_BTN, null, Gravity.CENTER, null, confirmListener));
    }

    public static BaseDialog showDialog2(Context context, String contentOne, String contentTwo, String confirmText, BaseDialog.OnBaseDialogClickListener confirmListener) {
        return show(build(context, null, contentOne, contentTwo, null, confirmText, Gravity.CENTER, null, confirmListener));
    }

    public static BaseDialog showDialog2(Context context, String contentOne, String contentTwo, String cancelText, String confirmText,
                                         BaseDialog.OnBaseDialogClickListener cancelListener, BaseDialog.OnBaseDialogClickListener confirmListener) {
        return show(build(context, null, contentOne, contentTwo, cancelText, confirmText, Gravity.CENTER, cancelListener, confirmListener));
    }

    public static BaseDialog showDialog2(Context context, String title, String contentOne, String contentTwo, String cancelText, String confirmText,
                                         boolean cancelable, int contentGravity,
                                         BaseDialog.OnBaseDialogClickListener cancelListener, BaseDialog.OnBaseDialogClickListener confirmListener) {
        BaseDialog dialog = build(context, title, contentOne, contentTwo, cancelText, confirmText, contentGravity, cancelListener, confirmListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return show(dialog);
    }
}
