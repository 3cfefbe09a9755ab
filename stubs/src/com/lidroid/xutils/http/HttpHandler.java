// Stand-in for xUtils (not served): a request in flight; cancel() stops its callbacks.
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler<T> {

    private final Call call;
    private volatile boolean cancelled;

    public HttpHandler(Call call) {
        this.call = call;
    }

    public void cancel() {
        cancelled = true;
        call.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
