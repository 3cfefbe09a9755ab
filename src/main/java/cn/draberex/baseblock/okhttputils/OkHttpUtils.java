package cn.draberex.baseblock.okhttputils;

import android.os.Handler;
import android.os.Looper;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.okhttputils.cache.CacheManager;
import cn.draberex.baseblock.okhttputils.request.GetRequest;
import cn.draberex.baseblock.okhttputils.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 网络请求的入口：OkHttpUtils.get(url) / post(url) 生成请求，链式设置后 execute(callback)。
 */
public class OkHttpUtils {

    /**
     * 默认的超时时间 (ms)，used by requests that set none
     */
    public static int DEFAULT_MILLISECONDS = 60000;

    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final Handler delivery;
    private CacheManager cacheManager;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .build();
        delivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 主线程的Handler, where callbacks are delivered
     */
    public Handler getDelivery() {
        return delivery;
    }

    /**
     * The response cache, in the application's cache folder; null before the application is created.
     */
    public synchronized CacheManager getCacheManager() {
        if (cacheManager == null && BaseApplication._context != null) {
            cacheManager = new CacheManager(BaseApplication._context);
        }
        return cacheManager;
    }

    /**
     * 取消所有带这个tag的请求，queued or running
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
