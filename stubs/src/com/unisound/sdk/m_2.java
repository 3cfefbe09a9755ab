// Stand-in for the Unisound speech engine's host (obfuscated in the SDK), not the engine: no microphone and no
// recognition. start() records until the main thread is next free and "hears" the words that the system property
// "speech.heard" holds (set by a test or the start command instead of speaking); the recognizer's events go through
// app.bridge's RecognizerEventAdapter as the engine's do, and reach the app's Listener. Only the members that
// app/bridge and the speech screen call.
package com.unisound.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bridge.RecognizerEventAdapter;
import cn.yunzhisheng.asr.VAD;

public class m_2 {
    /** What the app is told: recording on or off, and the words heard. */
    public interface Listener {
        void onListening(boolean listening);

        void onResult(String words);
    }

    /** The engine's parts that see the recognizer's events first; the stand-in's keep nothing and are never busy. */
    public static class Part {
        public boolean a() {
            return false;
        }

        public void a(int error) {
        }

        public void a(String words, boolean lastResult) {
        }

        public void b() {
        }

        public void b(int vadEndCause) {
        }

        public void c() {
        }

        public void d() {
        }

        public void e() {
        }
    }

    public final Part h = new Part(), i = new Part(), j = new Part(), k = new Part();
    private final Listener listener;
    private final am events = new RecognizerEventAdapter(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    public m_2(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listening) return;
        events.a();
        handler.post(() -> {
            String heard = System.getProperty("speech.heard", "");
            if (heard.isEmpty()) {
                events.a(new VAD()); // nothing said before the timeout
            } else {
                events.a(heard, true);
                stop();
            }
        });
    }

    public void stop() {
        if (listening) events.c();
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        stop();
    }

    /** recording began */
    public void m() {
        listening = true;
        listener.onListening(true);
    }

    /** recording ended */
    public void o() {
        listening = false;
        listener.onListening(false);
    }

    public void b(String words, boolean lastResult) {
        if (lastResult) listener.onResult(words);
    }

    public int i() {
        return listening ? 1 : 0;
    }

    public void a(VAD vad) {
    }

    public void a(int error) {
    }

    public void a(int code, String message) {
    }

    public void a(int code, int key, Object extra) {
    }

    public void a(String words, boolean targetSpeaker, int vadEndCause) {
    }

    public void a(boolean speechEnd, byte[] data, int begin, int length) {
    }

    public boolean a(Message msg) {
        return false;
    }

    public void b(int vadEndCause) {
    }

    public void b(int code, int subCode) {
    }

    public void c(int code) {
    }

    public void j() {
    }

    public void k() {
    }

    public void n() {
    }

    public void p() {
    }

    public void q() {
    }

    public void postRecordingStartStatus() {
    }
}
