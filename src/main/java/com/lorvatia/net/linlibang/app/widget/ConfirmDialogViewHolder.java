/*
 * Binds the confirm dialog's views and routes its buttons. Each handler runs the matching listener
 * from the dialog, if one is set, and then dismisses, so the dialog closes whether or not a
 * listener exists.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ConfirmDialogViewHolder {

    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.message)
    TextView message;

    @ViewInject(R.id.cancel)
    TextView cancel;

    @ViewInject(R.id.ok)
    TextView ok;

    @ViewInject(R.id.dialog_container)
    LinearLayout container;

    final ConfirmDialog dialog;

    public ConfirmDialogViewHolder(ConfirmDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * 关闭对话框
     */
    @OnClick(R.id.cancel)
    public void cancel(View view) {
        if (dialog.onCancelClickListener != null) {
            // The listener runs while the dialog is still showing, because dismiss comes only
            // after it returns.
            dialog.onCancelClickListener.onClick(cancel);
        }
        dialog.dismiss();
    }


    /**
     * 确定
     */
    @OnClick(R.id.ok)
    public void ok(View view) {
        if (dialog.onClickListener != null) {
            dialog.onClickListener.onClick(ok);
        }
        dialog.dismiss();
    }

}
