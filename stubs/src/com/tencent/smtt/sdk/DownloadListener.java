// Stand-in for the X5 (Tencent TBS) download listener: the system's listener.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
