// Stand-in for xUtils (not served): HttpUtils.send sends the form with okhttp and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int connectTimeout = 15000;
    private int soTimeout = 15000;
    private OkHttpClient client;

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        client = null;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        client = null;
        return this;
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(soTimeout, TimeUnit.MILLISECONDS).build();
        }
        return client;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
            final RequestCallBack<T> callBack) {
        Request.Builder rb = new Request.Builder();
        if (method == HttpMethod.GET) {
            HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (String[] p : params.getBodyParams()) {
                    ub.addQueryParameter(p[0], p[1]);
                }
            }
            rb.url(ub.build()).get();
        } else {
            rb.url(url).post(body(params));
        }
        final Call call = client().newCall(rb.build());
        final HttpHandler<T> handler = new HttpHandler<T>(call);
        if (callBack != null) {
            callBack.onStart();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                final int code = response.code();
                final String text = response.body() == null ? "" : response.body().string();
                response.close();
                post(handler, new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (code >= 300) {
                            callBack.onFailure(new HttpException(code, text), text);
                        } else {
                            callBack.onSuccess(new ResponseInfo<T>((T) text, code));
                        }
                    }
                });
            }

            private void post(final HttpHandler<T> h, final Runnable r) {
                if (callBack == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!h.isCancelled()) {
                            r.run();
                        }
                    }
                });
            }
        });
        return handler;
    }

    private static RequestBody body(RequestParams params) {
        if (params == null) {
            return new FormBody.Builder().build();
        }
        if (params.getFileParams().isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (String[] p : params.getBodyParams()) {
                fb.add(p[0], p[1] == null ? "" : p[1]);
            }
            return fb.build();
        }
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : params.getBodyParams()) {
            mb.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
        }
        for (Map.Entry<String, File> f : params.getFileParams().entrySet()) {
            mb.addFormDataPart(f.getKey(), f.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), f.getValue()));
        }
        return mb.build();
    }
}
