// Stand-in for the X5 (Tencent TBS) SSL error handler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
