/*
 * Implements am by relaying each callback to the m_2 engineHost given in the constructor.
 * Arguments pass through unchanged, and a(Message) returns the host's result. Several callbacks
 * first notify the host's i field, and some also its k field, before calling the host's own
 * method, so those fields see the event first. The VAD timeout callback also logs through r_2 and
 * may call stop(). c(int) does nothing.
 */
package app.bridge;

import android.os.Message;

import cn.yunzhisheng.asr.VAD;

import com.unisound.common.r_2;
import com.unisound.sdk.am;
import com.unisound.sdk.m_2;

/**
 * Adapts recognizer events to the engine host.
 */
public class RecognizerEventAdapter implements am {
    public final m_2 engineHost;

    public RecognizerEventAdapter(m_2 engineHost) {
        this.engineHost = engineHost;
    }

    @Override
    public void a() {
        engineHost.i.b();
        engineHost.k.c();
        engineHost.m();
    }

    @Override
    public void c(int status) {
        // No action.
    }

    @Override
    public void a(VAD vad) {
        r_2.c("FixRecognizerInterface onVADTimeout");
        engineHost.i.e();
        engineHost.a(vad);
        // stop() runs only when the a() checks on i, h and j all return false. If any one returns
        // true, the stop is skipped after the timeout.
        if (!engineHost.i.a() && !engineHost.h.a() && !engineHost.j.a()) {
            engineHost.stop();
        }
    }

    @Override
    public void b() {
        engineHost.n();
    }

    @Override
    public void c() {
        engineHost.i.c();
        engineHost.k.b();
        engineHost.o();
    }

    @Override
    public void a(String src, boolean lastResult) {
        engineHost.i.a(src, lastResult);
        engineHost.b(src, lastResult);
    }

    @Override
    public void d() {
        engineHost.p();
    }

    @Override
    public void a(String words, boolean targetSpeaker, int vadEndCause) {
        engineHost.a(words, targetSpeaker, vadEndCause);
    }

    @Override
    public void e() {
        engineHost.q();
    }

    @Override
    public boolean a(Message msg) {
        return engineHost.a(msg);
    }

    @Override
    public void a(int error) {
        engineHost.i.a(error);
        engineHost.a(error);
    }

    @Override
    public void a(int code, int key, Object extra) {
        engineHost.a(code, key, extra);
    }

    @Override
    public void m() {
        engineHost.i.d();
        engineHost.j();
    }

    @Override
    public void n() {
        engineHost.k();
    }

    @Override
    public void b(boolean speechEnd, byte[] data, int begin, int length) {
        engineHost.a(speechEnd, data, begin, length);
    }

    @Override
    public void b(int vadEndCause) {
        // Unlike a() and c() above, k is told here after the host's own b(vadEndCause) call, not
        // before it.
        engineHost.i.b(vadEndCause);
        engineHost.b(vadEndCause);
        engineHost.k.a(vadEndCause);
    }
}
