package cn.draberex.baseblock.okhttputils.callback;

import android.support.annotation.Nullable;

import cn.draberex.baseblock.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求的回调：parseNetworkResponse 在子线程中运行，其余方法都在主线程中回调。
 * 顺序：onBefore，然后 onResponse 或 onError，最后 onAfter；读到缓存时先以 isFromCache=true 回调一轮。
 */
public abstract class AbsCallback<T> {

    /**
     * 请求网络开始前，主线程
     */
    public void onBefore(BaseRequest request) {
    }

    /**
     * 子线程：把响应解析成需要的对象
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * 请求成功并解析完成
     */
    public abstract void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response);

    /**
     * 请求失败、服务器返回错误码或解析出错
     */
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * 请求结束，成功或失败都会回调
     */
    public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception e) {
    }

    /**
     * 上传过程中的进度
     */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /**
     * 下载过程中的进度
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
