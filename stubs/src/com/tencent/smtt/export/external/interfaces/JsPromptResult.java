// Stand-in for the X5 (Tencent TBS) JS prompt result.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
