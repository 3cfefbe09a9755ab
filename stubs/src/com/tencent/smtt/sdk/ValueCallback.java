// Stand-in for the X5 (Tencent TBS) value callback: the system's callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
