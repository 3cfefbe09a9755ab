// Stand-in for the X5 (Tencent TBS) resource request: the system's request interface.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest extends android.webkit.WebResourceRequest {
}
