/*
 * Builds a full-screen, centered confirm dialog from the dialog_confirm layout, with a title, a
 * message, a replaceable content area and cancel/OK buttons. Construction runs init, which sizes
 * the window, inflates the layout, binds the holder through xUtils and applies any custom OK
 * label. The config overloads set the texts and the callbacks that the holder invokes before
 * dismissing. The setters restyle the buttons or swap in a custom view. Button labels can be set
 * in several places, so the last call wins.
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
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;

/**
 * 公用的确认对话框
 */
public class ConfirmDialog extends Dialog {

    private AppContext appContext;
    private Context context;
    private View contentView;

    private ConfirmDialogViewHolder holder;


    public ConfirmDialog(Context context, boolean cancelable,
                         OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public ConfirmDialog(Context context, int theme, String okText) {
        super(context, theme);
        // Assigned before init because init reads okText to relabel the OK button. When
        // Func.isEmpty reports it empty, the layout's own label stays.
        this.okText = okText;
        init(context);
    }

    public ConfirmDialog(Context context) {
        // The no-argument form gets the R.style.dialog theme rather than the platform default.
        this(context, R.style.dialog);
    }

    private String okText;

    private void init(Context context) {
        this.context = context;
        this.appContext = (AppContext)context.getApplicationContext();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        contentView = View.inflate(context, R.layout.dialog_confirm, null);
        this.setContentView(contentView);
        holder = new ConfirmDialogViewHolder(this);
        ViewUtils.inject(holder, contentView);
        if (!Func.isEmpty(okText)) {
            holder.ok.setText(okText);
        }
    }

    View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The holder's cancel handler runs this before dismissing. Only the four-argument config sets
     * it.
     */
    View.OnClickListener onCancelClickListener;



    public Dialog config(String title, String message, View.OnClickListener onClickListener) {
        holder.title.setText(title);
        holder.message.setText(message);
        // A title containing 拨打电话 relabels OK to 拨打, which overrides any okText from the
        // constructor. The four-argument overload does not apply this rule.
        if (title.contains("拨打电话")) {
            holder.ok.setText("拨打");
        }
        ConfirmDialog.this.onClickListener = onClickListener;
        return this;
    }

    public Dialog config(String title, String message, View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener) {
        holder.title.setText(title);
        holder.message.setText(message);
        ConfirmDialog.this.onClickListener = onClickListener;
        ConfirmDialog.this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    /** The OK of a confirm that needs no view. */
    public interface OnMyClickListener {
        void onSubmit();
    }

    /**
     * Wraps the view-free callback in a View.OnClickListener and goes through the three-argument
     * config, so the phone-call label rule applies here too.
     */
    public Dialog config(String title, String message, final OnMyClickListener listener) {
        return config(title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit();
            }
        });
    }

    public void setOkStr(String okStr){
        holder.ok.setText(okStr);
    }

    public void setCancelStr(String okStr){
        holder.cancel.setText(okStr);
    }

    public void setCancelTxtColor(int color){
        holder.cancel.setTextColor(color);
    }

    public void setView(View view) {
        // Clears the container first, so repeated calls leave only the latest view.
        holder.container.removeAllViews();
        holder.container.addView(view);
    }
}
