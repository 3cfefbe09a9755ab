/*
 * Abstract support Fragment base with the same state-page and request-callback scheme as the
 * activity base. It caches the host activity as both activity and context. onAttach sets them
 * first; if they are still null, onCreateView falls back to AppManager.currentActivity and
 * onActivityCreated falls back to getActivity. State methods look up each page's views lazily on
 * first display through the init* methods, and the show* helpers set text and click handlers on
 * those views. onErrorCallBack differs from the activity version: it picks the toast text itself
 * from connectivity and the exception message.
 */
package cn.draberex.baseblock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 封装的fragment基类，实现了异步结果的回调
 * </p>
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener
{
    public Activity activity;
    public Context context;
    public String mPageName = getClass().getSimpleName();
    public Bundle mBundle;
    public Intent mIntent;
    /**
     * The child fragment manager, for fragments nested inside this one, set when the fragment is
     * attached.
     */
    public FragmentManager fm;

    public MultiStateView multiStateView;

    public String network_error;
    public String api_error;
   public View     loadingPageRoot;//进度页面

    public TextView errorMsg;//提示语
    public TextView emptyMsg;//提示语
    public ImageView   errorIv;//错误图标
    public ImageView   emptyIv;//空页面图标
    public   View        emptyPageRoot;//空页面
    public Button emptyBtn;
    public   View        netErrorPageRoot;//无网络情况的页面
    public boolean     isShowError = true;


    /**
     * 接口请求前的回调
     *
     * @param isShowLoading
     */
    public void onBeforeCallBack(boolean isShowLoading)
    {
        // Passes an empty hint and no dialog, so only the loading state can result.
        onBeforeCallBack(isShowLoading, "");
    }

    /**
     * 接口请求前的回调
     *
     * @param isShowLoading
     * @param hit           进度文字
     */
    public void onBeforeCallBack(boolean isShowLoading, String hit)
    {
        onBeforeCallBack(isShowLoading, false, hit);
    }

    /**
     * 接口请求前的回调
     *
     * @param isShowLoadingView
     * @param showDialog        是否展示dialog
     * @param hit               进度文字
     */
    public void onBeforeCallBack(boolean isShowLoadingView, boolean showDialog, String hit)
    {
        // isShowLoadingView takes precedence; onLoading receives hit but does not read it in this
        // class.
        if (isShowLoadingView)
            onLoading(hit);//展示默认形式的进度页
        else
        {
            if (showDialog)
                DialogHelper.showLoadingDialog(context, hit);
        }
    }

    private void initLoading()
    {
        if (multiStateView == null)
            return;
        // Only the loading page root is recorded; no child views of the loading page are looked
        // up.
        loadingPageRoot = multiStateView.getView(3);
    }

    /**
     * 关闭进度等待弹框
     */
    public void closeLoadingDialog()
    {
        DialogHelper.closeLoadingDialog();
    }


    public void initEmpty()
    {
        if (multiStateView == null)
            return;
        // Ids are searched across the whole MultiStateView, not only inside the empty page, so the
        // first view with each id wins.
        emptyPageRoot = multiStateView.getView(2);
        emptyIv = (ImageView) multiStateView.findViewById(R.id.empty_iv);
        emptyMsg = (TextView) multiStateView.findViewById(R.id.empty_msg);
        emptyBtn = (Button) multiStateView.findViewById(R.id.empty_btn);
    }
    public void initError()
    {
        if(multiStateView==null)
            return;
        netErrorPageRoot = multiStateView.getView(1);
        errorIv = (ImageView) multiStateView.findViewById(R.id.error_iv);
        errorMsg = (TextView) multiStateView.findViewById(R.id.error_msg);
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
            // The lookup runs only while emptyPageRoot is null, so it normally happens once per
            // fragment.
            if(emptyPageRoot==null)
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
     * @param des 加载的文字
     */
    public void onLoading(String des)
    {
        if (multiStateView != null)
        {
            multiStateView.setViewState(3);//进度页面
            if(loadingPageRoot==null)
                initLoading();
        }
    }

    /**
     * 展示加载错误的页面
     *
     */
    public void onNetError()
    {
        if (multiStateView != null)
        {
            multiStateView.setViewState(1);//网络错误页面
            if(netErrorPageRoot==null)
                initError();
        }
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fills activity only if it is still null; the chained assignment gives context and
        // activity the same object.
        if(activity==null)
            context=activity=getActivity();
    }

    @Override
    public void onAttach(Activity activity)
    {
        // The Activity parameter is not read; the host comes from getActivity() after
        // super.onAttach.
        super.onAttach(activity);
        fm = getChildFragmentManager();
        network_error = getString(R.string.network_error);
        this.activity = getActivity();
        context = getActivity();
        // mBundle comes from getArguments(), but it is assigned only when the host's intent is
        // non-null.
        if ((mIntent = this.activity.getIntent()) != null)
        {
            mBundle = getArguments();
        }
        network_error = getString(R.string.network_error);
        api_error = getString(R.string.api_error);

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // If onAttach has not set activity yet, the activity that AppManager reports as current is
        // used.
        if(activity==null)
            context=activity=AppManager.currentActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unlike the activity base, destroy only closes the loading dialog; no AppManager
        // registration exists for fragments.
        DialogHelper.closeLoadingDialog();
    }

    /**
     * 接口调用失败回调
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
        if (e instanceof JsonParseException)
        {
            Logger.e("\u6570\u636e\u89e3\u6790\u9519\u8bef");
            if (errorMsg != null)
                errorMsg.setText("\u6570\u636e\u89e3\u6790\u9519\u8bef");
        } else
        {
            if (e != null && !Check.isEmpty(e.getMessage()))
                Logger.e(e.getMessage());
        }

        // Toast choice, traced through the branches. Connected with a message containing
        // ExtCertPathValidatorException gives a fixed toast. Connected with any other non-empty
        // message toasts that message; otherwise api_error. Offline in the foreground toasts the
        // message if non-empty, else network_error. Offline in the background shows nothing. For
        // example, connected with a null exception toasts api_error.
        if (isShowError)
        {
            if (Check.isNetworkConnected(context))//有网情况下
            {
                if (e != null && e.getMessage() != null && e.getMessage().contains("ExtCertPathValidatorException"))
                {
                    BaseApplication.showToast("\u624b\u673a\u65f6\u95f4\u51fa\u9519");
                } else
                {
                    if (e != null && !TextUtils.isEmpty(e.getMessage()))
                        BaseApplication.showToast(e.getMessage());
                    else
                        BaseApplication.showToast(api_error);
                    if (e != null)
                        Logger.e(e.getMessage());
                }
            } else
            {
                // Only the offline branch checks the background state; connected errors are
                // toasted even while the app is in the background.
                if (!SystemTool.isBackground(context))
                {
                    if (e != null && !TextUtils.isEmpty(e.getMessage()))
                        BaseApplication.showToast(e.getMessage());
                    else
                        BaseApplication.showToast(network_error);
                }
            }
        }
    }

    /**
     * 展示页面的网络错误的提示
     *
     * @param text
     * @param click
     */
    public void showErrorMsg(String text, View.OnClickListener click)
    {
        if (errorMsg==null)
        {
            initError();
        }
        if (!Check.isEmpty(text))
            errorMsg.setText(text);
        // initError sets netErrorPageRoot together with errorMsg, so after a successful lookup it
        // is non-null here.
        if (click != null)
            netErrorPageRoot.setOnClickListener(click);
    }

    public void showLoadDialog()
    {
        showLoadDialog("\u5904\u7406\u4e2d...");
    }

    public void showLoadDialog(String hit)
    {
        // Dialog path only; the MultiStateView state is left unchanged.
        onBeforeCallBack(false, true ,hit);
    }

    /**
     * 展示页面的网络无数据的提示
     *
     * @param text
     * @param click
     */
    public void showEmptyBtn(String text, View.OnClickListener click)
    {

        // The empty views are fetched on demand if the empty state has never been shown.
        if (emptyBtn == null)
        {
            initEmpty();
        }
        // Requires multiStateView to be set, since initEmpty returns without assigning emptyBtn
        // when it is null.
        emptyBtn.setVisibility(View.VISIBLE);
        if (!Check.isEmpty(text))
            emptyBtn.setText(text);
        if (click != null)
            emptyBtn.setOnClickListener(click);
    }

}
