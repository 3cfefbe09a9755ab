// Stand-in for the Unisound speech SDK's recognizer events (obfuscated in the SDK): the members app/bridge implements.
package com.unisound.sdk;

import android.os.Message;

import cn.yunzhisheng.asr.VAD;

public interface am {
    /** recording began */
    void a();

    void b();

    /** recording ended */
    void c();

    void c(int status);

    void d();

    void e();

    void m();

    void n();

    void a(VAD vad);

    /** words recognised so far; lastResult when they are final */
    void a(String src, boolean lastResult);

    void a(String words, boolean targetSpeaker, int vadEndCause);

    boolean a(Message msg);

    void a(int error);

    void a(int code, int key, Object extra);

    void b(boolean speechEnd, byte[] data, int begin, int length);

    void b(int vadEndCause);
}
