/*
 * Runs the inherited sendAsync on a thread pool, so callers return at once; a lazily created
 * singleton shares one pool.
 */
package com.dranoto.smartlife.sdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/// 并发执行
public final class AsyncRequestSender extends http.RequestSender {
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static AsyncRequestSender instance = null;
    public static AsyncRequestSender getInstance() {
        if (instance == null) {
            instance =  new AsyncRequestSender();
        }
        return instance;
    }

    // always run in sub-thread
    @Override
    public final void sendAsync(final String url, final byte[] formData, final ResponseCallback callback) {
        // The cached pool creates threads as needed and reuses idle ones, so concurrent requests
        // don't queue behind each other.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AsyncRequestSender.super.sendAsync(url, formData, callback);
            }
        });
    }
}
