// Stand-in for the X5 (Tencent TBS) JS dialog result.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
