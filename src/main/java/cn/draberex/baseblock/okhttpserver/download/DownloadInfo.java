package cn.draberex.baseblock.okhttpserver.download;

import cn.draberex.baseblock.okhttpserver.listener.DownloadListener;

/**
 * 一个下载任务的状态
 */
public class DownloadInfo {

    private String url;
    private String targetPath;
    private volatile int state = DownloadManager.NONE;
    private volatile long totalLength;
    private volatile long downloadLength;
    private volatile long networkSpeed;
    private DownloadListener listener;

    public DownloadInfo(String url, String targetPath) {
        this.url = url;
        this.targetPath = targetPath;
    }

    public String getUrl() {
        return url;
    }

    public String getTaskKey() {
        return url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public long getNetworkSpeed() {
        return networkSpeed;
    }

    void setNetworkSpeed(long networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    /**
     * 0 to 1; 0 while the length is unknown
     */
    public float getProgress() {
        return totalLength > 0 ? downloadLength * 1.0f / totalLength : 0f;
    }

    public DownloadListener getListener() {
        return listener;
    }

    void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
