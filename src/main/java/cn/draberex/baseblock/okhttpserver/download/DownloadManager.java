package cn.draberex.baseblock.okhttpserver.download;

import android.content.Context;
import android.os.Environment;

import cn.draberex.baseblock.common.FileUtils;
import cn.draberex.baseblock.okhttpserver.listener.DownloadListener;
import cn.draberex.baseblock.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * 下载管理：每个URL一个任务，文件先写到同目录下的 .tmp 文件，完成后才改成目标文件名，
 * 所以目标文件存在就说明已经下载完整。任务在一个线程池中依次执行。
 */
public class DownloadManager {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static final String TEMP_SUFFIX = ".tmp";

    private static DownloadManager instance;

    private final Map<String, DownloadInfo> tasks = new ConcurrentHashMap<String, DownloadInfo>();
    private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<String, Object>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private String targetFolder;

    private DownloadManager(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        targetFolder = (folder != null ? folder : new File(context.getFilesDir(), "download")).getAbsolutePath();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * 没有指定目标文件的任务下载到这个文件夹
     */
    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    /**
     * The task of the url, or null when none was added since the app started.
     */
    public DownloadInfo getTaskByUrl(String url) {
        return url == null ? null : tasks.get(url);
    }

    public List<DownloadInfo> getAllTask() {
        return new ArrayList<DownloadInfo>(tasks.values());
    }

    public void addTask(String url, DownloadListener listener) {
        addTask(null, url, listener, false, true);
    }

    /**
     * 添加下载任务
     *
     * @param targetFile 保存的文件；为 null 时存到目标文件夹下，文件名取URL的最后一段
     * @param isRestart  已完成或正在进行的任务是否重新下载
     * @param isThread   true 在线程池中下载；false 在当前线程中下载（不能是主线程）
     */
    public void addTask(File targetFile, String url, DownloadListener listener, boolean isRestart, boolean isThread) {
        if (url == null) {
            return;
        }
        if (targetFile == null) {
            targetFile = new File(targetFolder, FileUtils.getFileName(url));
        }
        DownloadInfo info = tasks.get(url);
        if (info != null && !isRestart && (info.getState() == WAITING || info.getState() == DOWNLOADING || info.getState() == FINISH)) {
            info.setListener(listener);
            return;
        }
        info = new DownloadInfo(url, targetFile.getAbsolutePath());
        info.setListener(listener);
        info.setState(WAITING);
        tasks.put(url, info);
        final DownloadInfo task = info;
        if (isThread) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    downloadExclusive(task);
                }
            });
        } else {
            downloadExclusive(task);
        }
    }

    private void downloadExclusive(DownloadInfo info) {
        Object lock = new Object();
        Object existing = locks.putIfAbsent(info.getUrl(), lock);
        synchronized (existing != null ? existing : lock) {
            if (!isReplaced(info)) {
                download(info);
            }
        }
    }

    private boolean isReplaced(DownloadInfo info) {
        DownloadInfo current = tasks.get(info.getUrl());
        return current != null && current != info;
    }

    public void removeTask(String url) {
        tasks.remove(url);
    }

    private void download(final DownloadInfo info) {
        info.setState(DOWNLOADING);
        File target = new File(info.getTargetPath());
        File temp = new File(info.getTargetPath() + TEMP_SUFFIX);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        Response response = null;
        try {
            response = OkHttpUtils.get(info.getUrl()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("下载失败 code=" + response.code());
            }
            info.setTotalLength(response.body().contentLength());
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(temp);
            long start = System.currentTimeMillis();
            long lastReport = 0;
            long done = 0;
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isReplaced(info)) {
                        throw new IOException("Download replaced");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    info.setDownloadLength(done);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        info.setNetworkSpeed(done * 1000 / Math.max(1, now - start));
                        notifyProgress(info);
                    }
                }
            } finally {
                out.close();
            }
            if (info.getTotalLength() <= 0) {
                info.setTotalLength(done);
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            info.setState(FINISH);
            notifyFinish(info);
        } catch (final Exception e) {
            temp.delete();
            if (isReplaced(info)) {
                return;
            }
            info.setState(ERROR);
            notifyError(info, e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void notifyProgress(final DownloadInfo info) {
        final DownloadListener listener = info.getListener();
        if (listener != null) {
            OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(info);
                }
            });
        }
    }

    private void notifyFinish(final DownloadInfo info) {
        final DownloadListener listener = info.getListener();
        if (listener != null) {
            OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(info);
                    listener.onFinish(info);
                }
            });
        }
    }

    private void notifyError(final DownloadInfo info, final Exception e) {
        final DownloadListener listener = info.getListener();
        if (listener != null) {
            OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(info, e.getMessage(), e);
                }
            });
        }
    }
}
