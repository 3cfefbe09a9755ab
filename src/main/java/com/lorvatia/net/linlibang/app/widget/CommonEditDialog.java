/*
 * Builds a full-screen, centered dialog from the dialog_edit_common layout, with one text input, a
 * title and cancel/OK buttons. Construction runs init, which sizes the window, inflates the layout
 * and lets xUtils bind the holder's fields and click handlers. config then sets the title and the
 * OK callback. The holder reads both back from this class when OK is pressed, so config should run
 * before the dialog is shown.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.ViewUtils;

/**
 * 公用的可编辑对话框
 */
public class CommonEditDialog extends Dialog {

    private AppContext appContext;
    private Context context;
    private View contentView;

    private CommonEditDialogViewHolder holder;

    public CommonEditDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public CommonEditDialog(Context context, boolean cancelable,
                            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public CommonEditDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The application context must be an AppContext, or this cast throws ClassCastException.
        this.appContext = (AppContext)context.getApplicationContext();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        contentView = View.inflate(context, R.layout.dialog_edit_common, null);
        this.setContentView(contentView);
        // The holder is created and injected only after setContentView, so its annotated fields
        // and handlers bind to the inflated views.
        holder = new CommonEditDialogViewHolder(this);
        ViewUtils.inject(holder, contentView);
    }

    /**
     * Package-private so the holder can invoke it from its OK handler.
     */
    View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The holder also shows this text as the toast when OK is pressed with empty input; it stays
     * empty until config sets it.
     */
    String title = "";

    /**
     * 配置信息
     */
    public Dialog config(String title, View.OnClickListener onClickListener) {
        CommonEditDialog.this.title = title;
        holder.title.setText(title);
        CommonEditDialog.this.onClickListener = onClickListener;
        return this;
    }

    /**
     * 获取输入的信息
     */
    public String getMessage() {
        // Trimmed, so input of only spaces comes back as an empty string.
        return holder.input.getText().toString().trim();
    }

    /**
     * 设置输入的信息
     */
    public void setMessage(String text) {
        holder.input.setText(text);
    }
}
