/*
 * Binds the edit dialog's views and handles its two buttons. Cancel just dismisses, while OK
 * checks the trimmed input first and only then runs the dialog's listener and closes.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CommonEditDialogViewHolder {
    @ViewInject(R.id.input)
    EditText input;

    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.cancel)
    private TextView cancel;

    @ViewInject(R.id.ok)
    private TextView ok;

    final CommonEditDialog dialog;

    public CommonEditDialogViewHolder(CommonEditDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * 关闭对话框
     */
    @OnClick(R.id.cancel)
    public void cancel(View view) {
        dialog.dismiss();
    }


    /**
     * 确定
     */
    @OnClick(R.id.ok)
    public void ok(View view) {
        // When the input is empty, the dialog stays open and the configured title is passed to the
        // toast instead of calling the listener.
        if (Func.isEmpty(dialog.getMessage())) {
            AppContext.showToast(dialog.title);
        } else {
            if (dialog.onClickListener != null) {
                // The listener runs before dismiss and receives the bound OK view.
                dialog.onClickListener.onClick(ok);
            }
            dialog.dismiss();
        }
    }
}
