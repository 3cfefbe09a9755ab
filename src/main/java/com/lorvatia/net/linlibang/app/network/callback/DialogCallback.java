/*
 * Adds a blocking loading dialog to JsonCallback's handling. Every constructor creates and shows
 * the dialog at once on AppManager's current activity, and onBefore shows it again. Cancelling or
 * dismissing the dialog cancels every OkHttp request carrying the tag given to the constructor.
 * onAfter closes the dialog after the parent's handling, so its dismiss listener also runs
 * cancelTag once the request has finished.
 */
package com.lorvatia.net.linlibang.app.network.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.okhttputils.OkHttpUtils;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.view.dialog.LoadingDialog;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 带有dialog的callback
 */

public class DialogCallback<T> extends JsonCallback<T> {

    /**
     * This is created in every constructor, so it is non-null from construction on.
     */
    public LoadingDialog loadingDialog;
    /**
     * Cancellation key passed to OkHttpUtils.cancelTag; it is meant to be the same tag the request
     * was issued with.
     */
    public Object tag;

    public DialogCallback(Class<T> clazz, Object t, ResultCallback resultCallback) {
        super(clazz, resultCallback);
        Activity activity = AppManager.currentActivity();
        this.tag = t;
        showDefaultLoadingDialog(activity);
    }


    public DialogCallback(Type type, Object t, ResultCallback resultCallback) {
        super(type, resultCallback);
        Activity activity = AppManager.currentActivity();
        this.tag = t;
        showDefaultLoadingDialog(activity);
    }

    public DialogCallback(Type type, Object t, String message, ResultCallback resultCallback) {
        super(type, resultCallback);
        Activity activity = AppManager.currentActivity();
        this.tag = t;
        showLoadingDialog(activity, message);
    }

    private void showDefaultLoadingDialog(Activity activity) {
        showLoadingDialog(activity, "请稍等...");
    }

    /**
     * A null or empty msg falls back to the default text, so the dialog never shows a blank label.
     */
    private void showLoadingDialog(Activity activity, String msg) {
        loadingDialog = new LoadingDialog(activity);
        if (msg != null && !"".equals(msg)) {
            loadingDialog.setLoadingText(msg);
        } else {
            loadingDialog.setLoadingText("请稍等...");
        }
        // Both cancel and dismiss call cancelTag, so a back press or a programmatic dismiss stops
        // the tagged requests the same way.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                OkHttpUtils.getInstance().cancelTag(tag);
            }
        });
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                OkHttpUtils.getInstance().cancelTag(tag);
            }
        });
        loadingDialog.show();
    }

    @Override
    public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onAfter(isFromCache, t, call, response, e);
        // Only a dialog that is still showing is dismissed. If it was already closed, the dismiss
        // listener does not run a second time here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // The dialog was already shown in the constructor; showing it again covers the case where
        // it was closed before the request began.
        if(loadingDialog != null) loadingDialog.show();
    }
}
