package cn.draberex.baseblock.okhttputils.callback;

import android.os.Environment;

import cn.draberex.baseblock.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 把响应体保存为文件：目录不是绝对路径时放在外部存储根目录下，文件名为空时取URL的最后一段。
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private String destFileName;

    public FileCallback(String destFileName) {
        this("download", destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.isAbsolute()) {
            dir = new File(Environment.getExternalStorageDirectory(), destFileDir);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create folder " + dir);
        }
        if (destFileName == null || destFileName.length() == 0) {
            destFileName = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long done = 0;
        long start = System.currentTimeMillis();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200 || done == total) {
                    lastReport = now;
                    reportProgress(done, total, Math.max(1, now - start));
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void reportProgress(final long done, final long total, final long elapsed) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                float progress = total > 0 ? done * 1.0f / total : 0f;
                downloadProgress(done, total, progress, done * 1000 / elapsed);
            }
        });
    }
}
