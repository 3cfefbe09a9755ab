package cn.draberex.baseblock.okhttpserver.download;

import android.content.Context;

/**
 * 取得全局的下载管理器
 */
public final class DownloadService {

    private DownloadService() {
    }

    public static DownloadManager getDownloadManager(Context context) {
        return DownloadManager.getInstance(context);
    }
}
