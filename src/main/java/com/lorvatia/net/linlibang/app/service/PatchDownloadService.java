/*
 * Downloads a patch file from the URL passed in the start intent into the external "download"
 * directory, then stops the service. onStartCommand reads the extras, builds the target file and
 * starts a DownloadRunnable on a new thread. The runnable calls downloadUpdateFile, which streams
 * the HTTP body into that file, and then posts DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to the handler,
 * which calls stopSelf in both cases. The connection field is shared between the runnable and
 * downloadUpdateFile: the runnable downloads only while it is null, and downloadUpdateFile always
 * resets it to null when it finishes.
 */
package com.lorvatia.net.linlibang.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.common.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PatchDownloadService extends Service {

    /**
     * Message codes sent from the worker thread to the handler; the handler treats both codes the
     * same way and stops the service.
     */
    public static final int DOWNLOAD_COMPLETE = 0;

    public static final int DOWNLOAD_FAIL = 1;

    private String patchUrl = "";
    private String patchVersion = "";

    private AppContext appContext;

    private File downloadDir = null;
    private File patchFile = null;

    /**
     * downloadUpdateFile reuses this connection when it is non-null and always disconnects it and
     * sets it back to null in its finally block.
     */
    private HttpURLConnection connection = null;

    private byte[] buffer;
    private int bytesRead = 0;

    public PatchDownloadService() {
    }

    /**
     * The handler is created during construction, so its messages run on the thread that built the
     * service, not on the download thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    stopSelf();
                    break;
                case DOWNLOAD_FAIL:
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = (AppContext) getApplication();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no extras, so the service stops without downloading.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(new Intent(), flags, startId);
        }

        // 接收参数
        patchVersion = intent.getStringExtra("patch_version");
        patchUrl = intent.getStringExtra("patch_url");
        // With an empty URL no thread is started and stopSelf is not called here.
        if (Check.isEmpty(patchUrl)) {
            patchUrl = "";
        } else {
            // 创建文件
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                downloadDir = new File(Environment.getExternalStorageDirectory(), "download");
                // The name is the MD5 result of the prefix plus the current millis, followed by
                // the text after the URL's last '/'; for ".../p/fix.apatch" the suffix is
                // "fix.apatch", and a URL with no '/' gives index -1 + 1 = 0, so the whole URL is
                // used.
                patchFile = new File(downloadDir.getPath(), MD5.MD5("示例应用" + System.currentTimeMillis())
                        + patchUrl.substring(patchUrl.lastIndexOf('/') + 1, patchUrl.length()));
            }

            new Thread(new DownloadRunnable()).start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载更新文件
     *
     * @param downloadUrl    文件url
     * @param saveFile       保存文件
     * @return 下载文件的大小(byte)
     * @throws Exception
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        // Returns the number of bytes written; an empty body gives 0.
        long downloadCount = 0;

        InputStream inputStream = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(downloadUrl);
            if (connection == null) {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setRequestProperty("User-Agent", "PacificHttpClient");
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);

            // Only 404 is rejected here; for other error codes, getInputStream throws an
            // IOException instead.
            if (connection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            inputStream = connection.getInputStream();

            // false truncates any existing content.
            fos = new FileOutputStream(saveFile, false);
            buffer = new byte[4096];
            bytesRead = 0;
            // The loop ends when read returns -1 at end of stream, and also when it returns 0.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
                downloadCount += bytesRead;
            }

        } finally {

            if (connection != null) {
                connection.disconnect();
                // Clearing the field lets the next call open a fresh connection.
                connection = null;
            }

            if (inputStream != null) {
                inputStream.close();
            }

            if (fos != null) {
                fos.close();
            }
        }
        return downloadCount;
    }

    // 下载补丁
    class DownloadRunnable implements Runnable {

        /**
         * One message is obtained per runnable and is sent at most once, with its what value
         * chosen before sending.
         */
        private Message message = null;

        public DownloadRunnable() {
            this.message = handler.obtainMessage();
        }

        @Override
        public void run() {
            // The default result is success; the catch block overwrites it with DOWNLOAD_FAIL.
            message.what = DOWNLOAD_COMPLETE;
            try {
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                // An existing file counts as already downloaded, so no network access happens.
                if (patchFile.exists()) {
                    handler.sendMessage(message);
                    return;
                }

                patchFile.createNewFile();
                long size = 0;
                // A download runs only when no connection is currently held.
                if (connection == null) {
                    size = downloadUpdateFile(patchUrl, patchFile);
                }

                // A zero-byte result sends no message, so this runnable does not stop the service.
                if (size > 0) {
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                handler.sendMessage(message);
            }
        }
    }
}
