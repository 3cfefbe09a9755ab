/*
 * Downloads an app update APK in the background, shows its progress in a notification, lets taps
 * on that notification pause and resume the download, and opens the installer when the download
 * finishes. onStartCommand reads the URL and gets the target file from AppContext. It registers
 * NotificationClickReceiver for the "notification_action" broadcast that the notification's
 * PendingIntent sends, and then runs downloadUpdateFile on a new thread. downloadUpdateFile either
 * writes a fresh file or resumes from the file's current length with a Range request, and it
 * checks the shared state field between reads so that onReceive can pause it. The result is posted
 * to the handler, which shows a final notification and stops the service through finish.
 */
package com.lorvatia.net.linlibang.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.IntentUtil;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.receiver.NotificationClickReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台更新
 *
 */
public class UpdateService extends Service implements NotificationClickReceiver.OnReceiveListener {

    /**
     * COMPLETE and FAIL are handler message codes; PAUSE and CONTINUE are values of the state
     * field.
     */
    public static final int DOWNLOAD_COMPLETE = 0;

    public static final int DOWNLOAD_FAIL = 1;

    public static final int DOWNLOAD_PAUSE = 2;

    public static final int DOWNLOAD_CONTINUE = 3;

    /**
     * onReceive changes this value, and the download loop reads it after each chunk.
     */
    private int state;  //当前下载状态
    private int downloadedBytes;  //已下载字节
    private int totalBytes;  //总共字节
    private int resumeOffset;  //断点续下的字节(远程)
    /**
     * Percent threshold for progress notifications; it grows by 5 on each update.
     */
    private int lastProgressStep;  //上次进度步进(5%)
    private Thread downloadThread;

    private String downloadUrl = "",appName;

    private AppContext appContext;

    private File apkFile = null;

    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private Intent clickIntent = null;
    private PendingIntent clickPendingIntent = null;

    private HttpURLConnection connection = null;

    private byte[] buffer;
    private int readCount = 0;
    private String packagePrefix = "com";  //apk文件包名前缀

    private InputStream inputStream = null;  //下载输入流
    private FileOutputStream fileOutputStream = null;  //文件输出流

    /**
     * Set only by cancelService. onDestroy clears all notifications only while this is false, so
     * the final notification posted before finish stays visible.
     */
    private boolean cancelled = false;  //是否已主动结束服务

    public NotificationCompat.Builder mBuilder;

    private NotificationClickReceiver receiver;

    public UpdateService() {
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context rather than an activity.
                    Intent i = new Intent();
                    //在service中运行的时候 启动一个新的app 要加入
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setAction(Intent.ACTION_VIEW);
                    //兼容7.0
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri apkUri = FileProvider.getUriForFile(getAppContext(),
                                "com.lorvatia.net.linlibang.app", getApkFile());
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        i.setDataAndType(Uri.fromFile(getApkFile()), "application/vnd.android.package-archive");
                    }

                    startActivity(i);

                    mBuilder=new NotificationCompat.Builder(getBaseContext());
                    mBuilder.build().defaults=Notification.DEFAULT_VIBRATE;
                    mBuilder.build().flags= Notification.FLAG_AUTO_CANCEL;
                    // Tapping the notification fires the same install intent that was just
                    // started.
                    PendingIntent pendingIntent=PendingIntent.getActivity(UpdateService.this,0,i,0);
                    mBuilder.setSmallIcon(R.mipmap.logo)
                            .setContentTitle("下载完成")
                            .setContentText("点击安装")
                            .setContentIntent(pendingIntent);
                    Notification notification=mBuilder.build();
                    notification.when = System.currentTimeMillis();
                    //发起通知
                    getNotificationManager().notify(0,notification);
                    // finish sets cancelled, so onDestroy leaves this notification in place.
                    finish();
                    break;
                case DOWNLOAD_FAIL:
                    mBuilder=new NotificationCompat.Builder(getBaseContext());
                    setNotification(mBuilder.setSmallIcon(R.mipmap.logo)
                            .setContentTitle("示例应用")
                            .setContentText("下载失败")
                            .setContentIntent(getClickPendingIntent()).build());
                    getNotification().flags = Notification.FLAG_AUTO_CANCEL;
                    getNotification().defaults=Notification.DEFAULT_VIBRATE;
                    getNotificationManager().notify(0, getNotification());
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // A tap while downloading pauses at the next chunk. A tap while paused starts a new
        // thread, which takes the resume branch because the file now exists; failures on this
        // thread are only printed, and no DOWNLOAD_FAIL message is sent.
        if (state == DOWNLOAD_CONTINUE) {
            state = DOWNLOAD_PAUSE;
        } else if (state == DOWNLOAD_PAUSE) {
            state = DOWNLOAD_CONTINUE;
            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadUpdateFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            downloadThread.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //如果未能成功传递参数,主动关闭服务
        if (intent == null) {
            cancelService();
            return super.onStartCommand(new Intent(), flags, startId);
        }

        // Each start resets the state to downloading and clears the cancelled flag.
        state = DOWNLOAD_CONTINUE;
        cancelled = false;
        // 接收参数
        appContext = (AppContext) getApplicationContext();

        downloadUrl = intent.getStringExtra("downloadUrl");
        if (Check.isEmpty(downloadUrl)) {
            downloadUrl = "";
        }

        appName = getResources().getString(R.string.app_name);
        // 创建文件
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // apkFile is assigned only when external storage is mounted.
            apkFile = appContext.createUpdateApk();
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();

        //注册广播
        IntentFilter intentFilter = new IntentFilter("notification_action");
        if (receiver == null) {
            receiver = new NotificationClickReceiver();
        }
        // The receiver is kept across starts and is registered again on every start.
        receiver.setOnReceiveListener(this);
        this.registerReceiver(receiver, intentFilter);

        //广播
        clickIntent = new Intent();
        clickIntent.setAction("notification_action");
        clickPendingIntent = PendingIntent.getBroadcast(this, 0, clickIntent, 0);

        // 开始下载
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadUpdateFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                }
            }
        });
        downloadThread.start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (!cancelled) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            notificationManager.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * If AppContext reports an installable APK, it is installed and the service stops. Otherwise
     * the file is downloaded fresh or resumed, and the final byte counts decide whether
     * DOWNLOAD_COMPLETE, DOWNLOAD_FAIL or no message is sent.
     */
    public void downloadUpdateFile() throws Exception {
        // 如果本地发现与远程版本对应的apk已存在,无需再下载
        if (appContext.updateApkCanInstall()) {
            // 安装upAPK
            IntentUtil.installApk(getApplicationContext(), apkFile);
            cancelService();
            return;
        }
        // The counters are reset on every call; the resume branch then sets downloadedBytes to the
        // file length.
        lastProgressStep = 0;
        resumeOffset = 0;
        downloadedBytes = 0;
        totalBytes = 0;

        try {
            URL url = new URL(downloadUrl);
            if (connection == null) {
                connection = (HttpURLConnection) url.openConnection();
            }
            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.mipmap.logo)
                    .setContentTitle("示例应用更新")
                    .setContentIntent(clickPendingIntent);
            mBuilder.build().flags = Notification.FLAG_ONGOING_EVENT;
            buffer = new byte[4096];

            // 发送通知
            if (!apkFile.exists()) {

                mBuilder.setContentText("单击暂停下载");
                mBuilder.setContentInfo("进度:0%");
                mBuilder.setProgress(100, 0, false);
                notificationManager.notify(0, mBuilder.build());
                connection.setRequestProperty("User-Agent", "PacificHttpClient");
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(20 * 1000);
                totalBytes = connection.getContentLength();
                // connect returns -1 on an IOException. Every non-200 code except 404 falls
                // through to the integrity check, which then sends DOWNLOAD_FAIL.
                if (connect(connection) == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                    fileOutputStream = new FileOutputStream(apkFile, false);
                    readCount = 0;
                    while ((readCount = inputStream.read(buffer)) != -1) {
                        // The pause check comes before the write, so the chunk just read is
                        // dropped and the file length still equals the bytes actually saved, which
                        // is what the next resume uses as its offset.
                        if (state == DOWNLOAD_PAUSE) {
                            mBuilder.setContentText("单击继续下载");
                            notificationManager.notify(0, mBuilder.build());
                            break;
                        }
                        fileOutputStream.write(buffer, 0, readCount);
                        downloadedBytes += readCount;
                        updateProgress();
                    }
                } else {
                    if (connection.getResponseCode() == 404) {
                        throw new Exception("fail!");
                    }
                }
            } else {
                // totalBytes is read from the first connection, which has no Range header, so it
                // is the full length. It must be read before closeConnections discards that
                // connection.
                totalBytes = connection.getContentLength();
                closeConnections();
                connection = (HttpURLConnection) url.openConnection();
                resumeOffset = (int) apkFile.length();
                downloadedBytes = resumeOffset;
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(20 * 1000);
                connection.setRequestMethod("GET");
                // For example, a total of 10,000,000 bytes with 4,000,000 already on disk sends
                // "bytes=4000000-10000000" and shows 40% as the starting progress.
                connection.setRequestProperty("Range", "bytes=" + resumeOffset + "-" + totalBytes);

                //先更新一下
                mBuilder.setContentText("单击暂停下载");
                mBuilder.setContentInfo("进度:" + downloadedBytes * 100 / totalBytes + "%");
                mBuilder.setProgress(100, (downloadedBytes * 100 / totalBytes), false);
                notificationManager.notify(0, mBuilder.build());

                RandomAccessFile randomAccessFile = new RandomAccessFile(apkFile, "rw");
                // Seeking to the existing length makes the new bytes follow the saved data.
                randomAccessFile.seek(downloadedBytes);
                // Only 206 Partial Content is handled as a resume; any other code except 404
                // reaches the integrity check with a short count.
                if (connect(connection) == HttpURLConnection.HTTP_PARTIAL) {

                    inputStream = connection.getInputStream();

                    while ((readCount = inputStream.read(buffer)) != -1) {
                        // Here the chunk is written before the pause check and is not counted, but
                        // the next resume counts it because it takes the offset from the file
                        // length.
                        randomAccessFile.write(buffer, 0, readCount);
                        if (state == DOWNLOAD_PAUSE) {
                            mBuilder.setContentText("单击继续下载");
                            notificationManager.notify(0, mBuilder.build());
                            break;
                        }
                        downloadedBytes += readCount;
                        updateProgress();
                    }
                    randomAccessFile.close();
                } else {
                    if (connection.getResponseCode() == 404) {
                        throw new Exception("fail!");
                    }
                }
            }
        } finally {
            closeConnections();
        }

        // 检测文件完整性
        if (downloadedBytes == totalBytes && downloadedBytes != 0 && totalBytes != 0) {
            handler.sendEmptyMessage(DOWNLOAD_COMPLETE);
        } else {
            if (state != DOWNLOAD_PAUSE) {
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
        }
    }


     /*
      * 连接（获取响应码）
     */

    public static int connect(HttpURLConnection connection) {
        // Returns -1 when the connection is null or when connecting fails.
        int responseCode = -1;
        if (connection != null) {
            try {
                connection.connect();
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseCode;
    }

     /*
      * 更新进度条
     */

    private void updateProgress() {
        // The first call always notifies. After that, an update happens only when the percent
        // minus 5 exceeds the step: with step 5 this means 11% or more, then 16% after the step
        // becomes 10. The step rises by 5 per update whatever the real jump, so after a large jump
        // several consecutive chunks each post an update.
        if (lastProgressStep == 0 || ((downloadedBytes * 100 / totalBytes) - 5) > lastProgressStep) {
            lastProgressStep += 5;
            mBuilder.setContentText("单击暂停下载");
            mBuilder.setContentInfo("进度:" + downloadedBytes * 100 / totalBytes + "%");
            mBuilder.setProgress(100, downloadedBytes * 100 / totalBytes, false);
            notificationManager.notify(0, mBuilder.build());
        }

    }

     /*
      * 关闭文件+链接流
     */

    private void closeConnections() {
        try {
            if (connection != null) {
                connection.disconnect();
                // Clearing the field makes the next downloadUpdateFile call open a new connection.
                connection = null;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * 取消服务
    */
    private void cancelService() {
        // The flag must be set before stopSelf so that onDestroy sees it.
        cancelled = true;
        stopSelf();
    }

    /***
     * 结束服务,清理
     */
    private  void  finish(){
        cancelService();
    }

    /***
     * 获取AppContext
     */
    private AppContext getAppContext() {
        return appContext;
    }

   /** 
    * 保存文件
    * */
    private File getApkFile() {
        return apkFile;
    }

   /**
    * 通知管理器
   */
    private NotificationManager getNotificationManager() {
        return notificationManager;
    }


    /**
     * The same object is stored and returned, so getNotification can then adjust its flags before
     * it is posted.
     */
    private Notification setNotification(Notification notification) {
        this.notification = notification;
        return notification;
    }

    private Notification getNotification() {
        return notification;
    }

    private PendingIntent getClickPendingIntent() {
        return clickPendingIntent;
    }
}
