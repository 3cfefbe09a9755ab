package cn.draberex.baseblock.okhttpserver.listener;

import android.support.annotation.Nullable;

import cn.draberex.baseblock.okhttpserver.download.DownloadInfo;

/**
 * 下载任务的监听，都在主线程回调
 */
public abstract class DownloadListener {

    /**
     * 下载进度
     */
    public abstract void onProgress(DownloadInfo downloadInfo);

    /**
     * 下载完成
     */
    public abstract void onFinish(DownloadInfo downloadInfo);

    /**
     * 下载出错
     */
    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, @Nullable Exception e);
}
