/*
 * Downloads a file into the given directory and file name, showing a loading dialog from onBefore
 * until onAfter closes it. On a response it toasts the saved absolute path if the result is an
 * existing regular file, and for a "jpg" extension asks ImageUtils to add it to the gallery. A
 * null or non-file result, or a request error, shows an error toast instead.
 */
package com.lorvatia.net.linlibang.app.network.callback;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.FileUtils;
import cn.draberex.baseblock.image.ImageUtils;
import cn.draberex.baseblock.okhttputils.callback.FileCallback;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件回调
 */
public class DownloadFileCallBack extends FileCallback{

    /**
     * Used both to show the dialog and for the gallery scan, so it must stay valid for the whole
     * download.
     */
    public Context context;

    public DownloadFileCallBack(Context context, String destDirName, String destFileName) {
        super(destDirName, destFileName);
        this.context = context;
    }

    @Override
    public void onBefore(BaseRequest request) {
        DialogHelper.showLoadingDialog(context, "正在下载中...");
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onError(isFromCache, call, response, e);
        BaseApplication.showToast("下载出错");
    }

    @Override
    public void onAfter(boolean isFromCache, @Nullable File file, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onAfter(isFromCache, file, call, response, e);
        DialogHelper.closeLoadingDialog();
    }

    @Override
    public void onResponse(boolean isFromCache, File file, Request request, Response response) {
        if (file != null && file.isFile() && file.exists()) {
            String path = file.getAbsolutePath();
            BaseApplication.showToast("文件已保存至：" + path);
            String extensionName = FileUtils.getExtensionName(path);
            // Exact match only: a "JPG" or "png" file is saved but not scanned; a null extension
            // also skips scanning.
            if ("jpg".equals(extensionName)) {
                // 更新图库
                ImageUtils.scanPhoto(context, path);
            }
        } else {
            BaseApplication.showToast("下载出错");
        }
    }

    /**
     * Left empty, so no progress is shown beyond the loading dialog.
     */
    @Override
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
