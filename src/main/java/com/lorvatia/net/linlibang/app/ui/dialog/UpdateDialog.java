/*
 * Shows an app update prompt whose change notes come from an UpdateInfo, one list row per note.
 * The constructor inflates the layout, sizes and places the window, and finds the buttons.
 * setUpdateInfo must then be called to fill the list and choose between a single forced-update
 * button and an update/later pair. The caller supplies click handling through the two listener
 * setters, and show() only displays the dialog while its Activity is still running.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.common.IntentUtil;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.UpdateInfo;
import com.evvarel.utilslibrary.utils.ConvertUtils;

public class UpdateDialog extends Dialog {

    public Context context;
    public AppContext appContext;
    public View contentView;
    public int gravity;
    public ListView listView;
    public TextView refuseButton;
    public TextView updateButton;
    public LinearLayout updateLayout;
    public TextView forceUpdateButton;
    public UpdateInfo updateInfo;
    /**
     * As a Java literal this holds a backslash, a backslash and n, which split reads as a regex
     * for a literal backslash followed by n, not a real newline.
     */
    public String lineSeparator = "\\\\n";//换行标志符

    public UpdateDialog(Context context) {
        this(context, Gravity.CENTER);
    }

    public UpdateDialog(Context context, int gravity) {
        this(context, R.style.center_dialog_style, gravity);
    }

    public UpdateDialog(Context context, int themeResId, int gravity) {
        super(context, themeResId);
        this.context = context;
        this.gravity = gravity;
        appContext = (AppContext) context.getApplicationContext();
        initWindow();
        findViews();
    }

    private void findViews() {
        listView = (ListView) contentView.findViewById(R.id.list_view);
        updateLayout = (LinearLayout) contentView.findViewById(R.id.llayout_update);
        refuseButton = (TextView) contentView.findViewById(R.id.txt_refuse_update);
        updateButton = (TextView) contentView.findViewById(R.id.txt_update);
        forceUpdateButton = (TextView) contentView.findViewById(R.id.txt_force_update);

    }

    private void initWindow() {
        contentView = View.inflate(context, R.layout.dialog_update, null);
        // setContentView attaches the view to the window, which gives it the layout params that
        // the next lines change in place.
        setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The width is the screen width minus a 42dp margin on each side. On a 1080 px wide screen
        // at density 3 that is 1080 - 126 * 2 = 828 px.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels
                - ConvertUtils.dp2px(42) * 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Sets gravity on the window attribute object, which places the dialog inside the
            // window.
            windowParams.gravity = gravity;
        }
        setCancelable(true);
        // Back can dismiss the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
    }

    public void setCancelClickListener(View.OnClickListener onClickListener) {
        //文字按钮点击
        refuseButton.setOnClickListener(onClickListener);
    }

    /**
     * The same listener goes on both confirm buttons, because setUpdateInfo shows only one of them
     * at a time.
     */
    public void setConfirmClickListener(View.OnClickListener onClickListener) {
        //强制更新
        forceUpdateButton.setOnClickListener(onClickListener);
        updateButton.setOnClickListener(onClickListener);
    }

    /**
     * Must be called after construction and before show. It splits the notes text into rows and
     * writes the array back into updateInfo, so the adapter reads it from there.
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        //分割更新内容
        updateInfo.setUpdate_info_list(updateInfo.getUpdate_info().split(lineSeparator));
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One row per split segment; text without the separator gives one row.
                return UpdateDialog.this.updateInfo.getUpdate_info_list().length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row every time and ignores convertView, so the item layout's root
                // must be a TextView.
                TextView textView = (TextView) View.inflate(getContext(), R.layout.item_update, null);
                textView.setText(UpdateDialog.this.updateInfo.getUpdate_info_list()[position]);
                return textView;
            }
        };
        listView.setAdapter(adapter);

        // A forced update hides the update/later pair and shows only the single confirm button.
        // Otherwise the pair is shown and the forced button is hidden.
        if (this.updateInfo.mustUpdate()) {
            // Button labels are replaced only when copy text is available; otherwise the layout's
            // own labels remain.
            if (appContext.getAppCopy() != null) {
                forceUpdateButton.setText(
                        appContext.getAppCopy().getINDEX_BUTTON_UPGRADE_RIGHTNOW());
            }
            updateLayout.setVisibility(View.GONE);
            forceUpdateButton.setVisibility(View.VISIBLE);
        } else {
            if (appContext.getAppCopy() != null) {
                updateButton.setText(
                        appContext.getAppCopy().getINDEX_BUTTON_UPGRADE_RIGHTNOW());
                refuseButton.setText(
                        appContext.getAppCopy().getINDEX_BUTTON_UPGRADE_LATE());
            }
            updateLayout.setVisibility(View.VISIBLE);
            forceUpdateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the dialog only if it is not already showing and its Activity is still running. If
     * context is not an Activity, the cast throws, the exception is swallowed, and nothing is
     * shown.
     */
    @Override
    public void show() {
        try {
            Activity activity = (Activity) context;
            if ((!this.isShowing()) && (!IntentUtil.activityNotRunning(activity))) {
                super.show();
            }
        } catch (Exception e) {

        }
    }
}
