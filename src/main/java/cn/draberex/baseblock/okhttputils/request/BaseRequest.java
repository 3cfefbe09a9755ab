package cn.draberex.baseblock.okhttputils.request;

import android.os.Looper;

import cn.draberex.baseblock.okhttputils.OkHttpUtils;
import cn.draberex.baseblock.okhttputils.cache.CacheEntity;
import cn.draberex.baseblock.okhttputils.cache.CacheManager;
import cn.draberex.baseblock.okhttputils.cache.CacheMode;
import cn.draberex.baseblock.okhttputils.callback.AbsCallback;
import cn.draberex.baseblock.okhttputils.model.HttpHeaders;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 所有请求的基类：链式设置地址、tag、参数、请求头、超时与缓存，然后 execute(callback) 异步执行。
 * The cache key defaults to the request url with its query; the cache time is in milliseconds, a negative one never expires.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected Object tag;
    protected long connectTimeOut;
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    protected String cacheKey;
    protected long cacheTime = -1;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R url(String url) {
        this.url = url;
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * 连接、读、写的超时时间 (ms)
     */
    public R connTimeOut(long connTimeOut) {
        this.connectTimeOut = connTimeOut;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public String getCacheKey() {
        return cacheKey != null ? cacheKey : generateRequest(generateRequestBody()).url().toString();
    }

    public long getCacheTime() {
        return cacheTime;
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract Request generateRequest(RequestBody requestBody);

    protected Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * The shared client, or one with this request's own timeouts.
     */
    protected OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        long timeout = connectTimeOut > 0 ? connectTimeOut : OkHttpUtils.DEFAULT_MILLISECONDS;
        if (timeout == client.connectTimeoutMillis() && timeout == client.readTimeoutMillis()) {
            return client;
        }
        return client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 同步执行，返回原始的响应
     */
    public Response execute() throws IOException {
        return client().newCall(generateRequest(generateRequestBody())).execute();
    }

    /**
     * 异步执行：回调都在主线程，解析在子线程
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Request request = generateRequest(generateRequestBody());
        final Call call = client().newCall(request);
        final CacheManager cacheManager = cacheMode == CacheMode.DEFAULT ? null : OkHttpUtils.getInstance().getCacheManager();

        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(BaseRequest.this);
            }
        });

        final Callback networkCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(false, call, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    deliverError(false, call, response, new IOException("服务器数据异常 code=" + response.code()), callback);
                    response.close();
                    return;
                }
                if (cacheManager != null) {
                    // The body is read once here, kept in the cache and handed on.
                    byte[] data = response.body().bytes();
                    MediaType type = response.body().contentType();
                    cacheManager.put(getCacheKey(), type == null ? null : type.toString(), data);
                    response = response.newBuilder().body(ResponseBody.create(type, data)).build();
                }
                parseAndDeliver(false, call, request, response, callback);
            }
        };
        if (cacheManager == null) {
            call.enqueue(networkCallback);
            return;
        }
        // Off the calling thread: the cached body is read and parsed like a response off the
        // network and delivered first, then the request goes on.
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                CacheEntity cache = cacheManager.get(getCacheKey(), cacheTime);
                if (cache != null) {
                    parseAndDeliver(true, call, request, cachedResponse(request, cache), callback);
                }
                call.enqueue(networkCallback);
            }
        });
    }

    private Response cachedResponse(Request request, CacheEntity cache) {
        MediaType type = cache.contentType == null || cache.contentType.length() == 0 ? null : MediaType.parse(cache.contentType);
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(type, cache.data)).build();
    }

    private <T> void parseAndDeliver(final boolean isFromCache, final Call call, final Request request, final Response response, final AbsCallback<T> callback) {
        final T data;
        try {
            data = callback.parseNetworkResponse(response);
        } catch (Exception e) {
            deliverError(isFromCache, call, isFromCache ? null : response, e, callback);
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(isFromCache, data, request, isFromCache ? null : response);
                callback.onAfter(isFromCache, data, call, isFromCache ? null : response, null);
            }
        });
    }

    private <T> void deliverError(final boolean isFromCache, final Call call, final Response response, final Exception e, final AbsCallback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(isFromCache, call, response, e);
                callback.onAfter(isFromCache, null, call, response, e);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkHttpUtils.getInstance().getDelivery().post(runnable);
        }
    }
}
