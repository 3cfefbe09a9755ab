/*
 * Abstract portrait-only FragmentActivity base that registers itself with AppManager on create and
 * unregisters on destroy. It switches a subclass-assigned MultiStateView among content, error,
 * empty and loading states around asynchronous requests. Each on* state method sets the view state
 * and, the first time that state is shown, looks up its child views lazily through an init*
 * method. Before a request, onBeforeCallBack chooses between the in-page loading state and a
 * loading dialog. onErrorCallBack closes the dialog, may switch to the error state, logs the
 * exception and may toast it; the show* helpers then fill the error and empty pages.
 */
package cn.draberex.baseblock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.R;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.SystemTool;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.view.MultiStateView;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.google.gson.JsonParseException;

/**
 * <p>
 * 一个封装的Activity基类，实现了异步结果的回调
 * </p>
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener
{
    public Activity activity;
    public Context context;
    /**
     * Evaluated at construction from the runtime subclass, so each subclass gets its own simple
     * name; for example, a subclass named MainActivity yields "MainActivity".
     */
    public String mPageName = getClass().getSimpleName();

    public Bundle mBundle;
    public Intent mIntent;

    /**
     * Stays null unless a subclass assigns it, and every state-switching and init method then
     * returns without doing anything.
     */
    public MultiStateView multiStateView;

    public String network_error;
    public String api_error;
    public AppManager appManager;
    public boolean isShowError = true;

    public View rootLoadingPage;
    public View rootNetErrorPage;//无网络情况的页面

    public TextView  emptyMsg;//提示语
    public Button emptyBtn;
    public ImageView errorIv;//报错图标
    public ImageView emptyIv;//空页面图标

    public View      rootEmptyPage;//空页面的根布局
    public TextView errorMsg;
    public int MAX_LIST_SIZE = 20;
    /**
     * Only ever set to true in this class; nothing here clears it again.
     */
    public boolean onSaveInstanceState;//状态已保存，此后不宜再提交 Fragment 事务

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        onSaveInstanceState = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Requested before super.onCreate, so it is in place ahead of any layout the subclass sets
        // up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定竖屏
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        // Registering with the shared AppManager here pairs with AppManager.finishActivity in
        // onDestroy.
        appManager = AppManager.getAppManager();
        appManager.addActivity(this);
        // mBundle stays null when there is no intent or the intent has no extras, so subclasses
        // must null-check it.
        if ((mIntent = getIntent()) != null)
        {
            mBundle = mIntent.getExtras();
        }
        network_error = getString(R.string.network_error);
        api_error = getString(R.string.api_error);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The dialog is closed through the static DialogHelper, which takes no activity argument.
        DialogHelper.closeLoadingDialog();
        AppManager.finishActivity(this);
    }

    /**
     * 关闭进度弹框
     */
    public void closeLoadingDialog()
    {
        DialogHelper.closeLoadingDialog();
    }

    /**
     * 更新进度弹框的文字
     *
     * @param des
     */
    public void updateLoadDialog(String des)
    {
        DialogHelper.updateLoadingDialog(context, des);
    }

    /**
     * 展示没有数据的页面,让用户点击重新加载数据
     *
     */
    public void onEmpty()
    {
        if (multiStateView != null)
        {
            multiStateView.setViewState(2);//空页面
            // The lookup runs after the state switch and only while rootEmptyPage is null, so it
            // normally happens once per activity.
            if (rootEmptyPage == null) //说明没有设置该空页面，进入空页面后，就走该逻辑
                initEmpty();
        }

    }

    /**
     * 展示内容页面
     *
     */
    public void onSuccess()
    {
        if (multiStateView != null)
            multiStateView.setViewState(0);//内容页面
    }

    /**
     * 展示进度页面
     *
     */
    public void onLoading()
    {
        if (multiStateView != null)
        {
            multiStateView.setViewState(3);//进度页面
            if (rootLoadingPage == null)
                initLoading();
        }
    }

    /**
     * 展示网络错误页面
     *
     */
    public void onNetError()
    {
        if (multiStateView != null)
        {
            multiStateView.setViewState(1);//网络错误页面
            if (rootNetErrorPage == null)
                initError();
        }
    }
    /**
     * 初始化该活动中的空页面
     *
     */
    public void initEmpty()
    {
        if (multiStateView == null)
            return;
        // Child views are found by id across the whole MultiStateView, so the first view with each
        // id wins.
        rootEmptyPage = multiStateView.getView(2);
        emptyIv = (ImageView) multiStateView.findViewById(R.id.empty_iv);
        emptyMsg = (TextView) multiStateView.findViewById(R.id.empty_msg);
        emptyBtn = (Button) multiStateView.findViewById(R.id.empty_btn);
    }

    /**
     * 初始化该活动中的错误页面
     */
    public void initError()
    {
        if (multiStateView == null)
            return;
        rootNetErrorPage = multiStateView.getView(1);
        errorIv = (ImageView) multiStateView.findViewById(R.id.error_iv);
        errorMsg = (TextView) multiStateView.findViewById(R.id.error_msg);

    }

    /**
     * 初始化该活动中的进度页面
     */
    private void initLoading()
    {
        if (multiStateView == null)
            return;
        rootLoadingPage = multiStateView.getView(3);
    }


    /**
     * 设置页面跳转的传递参数对象
     *
     * @param resultCode
     * @param bundle
     */
    public void setResult(int resultCode, Bundle bundle)
    {
        // The bundle's entries are put into a fresh Intent as extras before delegating to
        // Activity.setResult(int, Intent).
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(resultCode, intent);
    }

    public void showLoadDialog()
    {
        showLoadDialog("\u52aa\u529b\u8bf7\u6c42\u4e2d...");
    }

    public void showLoadDialog(String hit)
    {
        // Passes isDefaultLoad false and isShowDialog true, so the dialog is shown instead of the
        // in-page loading state.
        onBeforeCallBack(false, true, hit);
    }

    /**
     * 接口请求前的回调
     *
     * @param isDefaultLoad
     */
    public void onBeforeCallBack(boolean isDefaultLoad)
    {
        onBeforeCallBack(isDefaultLoad, "\u52a0\u8f7d\u4e2d...");
    }

    /**
     * 接口请求前的回调
     *
     * @param isDefaultLoad
     * @param des           进度文字
     */
    public void onBeforeCallBack(boolean isDefaultLoad, String des)
    {
        // Passes isShowDialog false: with isDefaultLoad true the loading state is shown, and with
        // false nothing is shown.
        onBeforeCallBack(isDefaultLoad, false, des);
    }

    /**
     * 接口请求前的回调
     *
     * @param isDefaultLoad
     * @param isShowDialog  是否展示dialog
     * @param des           进度文字
     */
    public void onBeforeCallBack(boolean isDefaultLoad, boolean isShowDialog, String des)
    {
        // isDefaultLoad takes precedence; when it is true, isShowDialog and des are not used.
        if (isDefaultLoad)
            onLoading();//展示默认形式的进度页
        else
        {
            if (isShowDialog)
                DialogHelper.showLoadingDialog(context, des);
        }

    }

    /**
     * 接口调用结束回调
     *
     * @param isNetError  是否为网络错误
     * @param message     未使用
     * @param e           回调的异常对象
     */
    public void onErrorCallBack(boolean isNetError, String message, Exception e)
    {
        closeLoadingDialog();
        if (isNetError)
        {
            onNetError();
        }
        // onNetError has already run for network errors, so errorMsg has been looked up; otherwise
        // it may still be null and the parse text is skipped.
        if (e instanceof JsonParseException)
        {
            Logger.e("\u6570\u636e\u89e3\u6790\u9519\u8bef" + e.getMessage());
            if (errorMsg != null)
                errorMsg.setText("\u6570\u636e\u89e3\u6790\u9519\u8bef");
        } else
        {
            if (e != null && !Check.isEmpty(e.getMessage()))
                Logger.e(e.getMessage());
        }

        // No toast when isShowError is false or when SystemTool reports the app in the background;
        // errorToast receives the exception even when it is null.
        if (isShowError && !SystemTool.isBackground(context))
            BaseApplication.errorToast(context, e);
    }

    /**
     * 展示页面的网络无数据的提示
     *
     * @param text
     */
    public void showEmptyBtn(String text, View.OnClickListener click)
    {
        // Requires multiStateView to be set, since initEmpty returns without assigning emptyBtn
        // when it is null.
        if (emptyBtn==null)
        {
            initEmpty();
        }
        // Text that Check.isEmpty rejects keeps the current label, and a null listener keeps the
        // current one.
        if (!Check.isEmpty(text))
            emptyBtn.setText(text);
        if (click != null)
        {
            emptyBtn.setOnClickListener(click);
        }
        emptyBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 展示页面的网络错误的提示
     *
     * @param text
     */
    public void showErrorMsg(String text, View.OnClickListener click)
    {
        if (errorMsg == null)
            initError();
        if (!Check.isEmpty(text))
            errorMsg.setText(text);
        if (click != null)
            rootNetErrorPage.setOnClickListener(click);
    }
}
