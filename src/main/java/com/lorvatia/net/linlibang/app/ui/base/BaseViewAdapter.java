package com.lorvatia.net.linlibang.app.ui.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.BaseBlockAdapter;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The app's list adapter: one item layout filled through fillData, plus requests started from a
 * row (resultCallback) whose answer comes back to onSuccessCallBack or onEmptyCallBack with the
 * row's model.
 */
public abstract class BaseViewAdapter<T> extends BaseBlockAdapter<T> {

    public AppContext ac;
    /** Whether a failed request's message is shown as a toast. */
    public boolean showToast = true;
    /** The list showing the rows, once it asked for one. */
    public ListView listView;
    /** The latest operation given to updateWithoperation. */
    public String action;

    public BaseViewAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        ac = AppContext.context();
    }

    /** With its first rows. */
    public BaseViewAdapter(Context context, int itemLayoutId, List<T> datas) {
        this(context, itemLayoutId);
        if (datas != null)
            mDatas = datas;
    }

    /**
     * Replaces the rows with the first page.
     */
    @Override
    public void addNewDatas(List<T> datas) {
        List<T> rows = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        mDatas.clear();
        mDatas.addAll(rows);
        notifyDataSetChanged();
    }

    /** Puts older rows (a chat's earlier messages) before the current ones. */
    public void addFirstDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /** Appends one row. */
    public void addMoreData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    /** Binds the row of this position again where it is shown, so fillData's views are that row's. */
    public void updateView(int position) {
        if (listView != null) {
            int child = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
            if (child >= 0 && child < listView.getChildCount()) {
                getView(position, listView.getChildAt(child), listView);
                return;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof ListView)
            listView = (ListView) parent;
        return super.getView(position, convertView, parent);
    }

    /**
     * An answer to a row's request: base is the row's model the request was about.
     */
    public ResultCallback resultCallback(final String url, final Base base) {
        return new ResultCallback<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                DialogHelper.closeLoadingDialog();
                if (result != null && result.isOk()) {
                    onSuccessCallBack(result.data, url, base);
                } else {
                    onEmptyCallBack(result, url, base);
                }
            }

            @Override
            public void onError(Call call, @Nullable Exception e) {
                super.onError(call, e);
                DialogHelper.closeLoadingDialog();
                if (showToast)
                    BaseApplication.errorToast(mContext, e);
            }
        };
    }

    public void onSuccessCallBack(Object data, String url, Base base) {
    }

    public void onEmptyCallBack(BaseResult result, String url, Base base) {
        if (showToast && result != null && !Check.isEmpty(result.msg))
            BaseApplication.showToast(result.msg);
    }

    /**
     * An operation told from outside (an event) that the rows may need to follow.
     */
    public void updateWithoperation(String operation, String... args) {
        action = operation;
    }
}
