/*
 * Defines the hooks JsonCallback forwards a request's lifecycle to: onBefore, onCacheResponse,
 * onResponse, onError and onAfter. Only onResponse must be implemented; the rest do nothing by
 * default, except that onError prints the exception's stack trace.
 */
package com.lorvatia.net.linlibang.app.network.callback;

import android.support.annotation.Nullable;

import cn.draberex.baseblock.okhttputils.request.BaseRequest;

import okhttp3.Call;

public abstract class ResultCallback<T> {

    /**
     * UI Thread
     *
     * @param request request
     */
    public void onBefore(BaseRequest request) {
    }

    /**
     * UI Thread
     */
    public void onAfter(Call call, T t, @Nullable Exception e) {
    }

    /**
     * UI Thread
     */
    public void onError(Call call, @Nullable Exception e) {
        // A null exception, for example a server error response with no exception object, is
        // ignored.
        if (e != null) {
            e.printStackTrace();
        }
    }

    // onCacheSuccess  返回本地缓存的数据
    public void onCacheResponse(T t) {
    }


    /**
     * UI Thread
     *
     * @param t parse response object
     */
    public abstract void onResponse(T t);


    /**
     * A shared no-op instance that JsonCallback uses whenever no callback was supplied, so results
     * are dropped instead of causing a NullPointerException.
     */
    public static ResultCallback CALLBACK_DEFAULT = new ResultCallback() {
        @Override

        public void onResponse(Object response) {

        }
    };
}
