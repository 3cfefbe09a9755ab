/*
 * Declares four lifecycle callbacks that implementers must supply, plus four default methods with
 * empty bodies that implementers may leave as they are.
 */
package com.dh.zenrolio.callback;

public interface ZenroLioPubCallBackExt {

    void onStart();

    void onStop();

    void onPause();

    void onFinish();

    default void p() {}

    default void q() {}

    default void r() {}

    default void s() {}
}
