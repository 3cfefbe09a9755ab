package com.dh.zenrolio.callback;

public interface ZenroLioPubCallBackExt {

    void onStart();

    void onStop();

    void onPause();

    void onFinish();
}
