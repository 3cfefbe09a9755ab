/*
 * Implements s_2 by passing each of its three a overloads straight to a matching engineHost
 * method: c, b or a. The code, subCode or message goes through unchanged.
 */
package app.bridge;

import com.unisound.sdk.m_2;
import com.unisound.sdk.s_2;

/**
 * Forwards these callbacks to the engine host.
 */
public class ErrorCallbackAdapter implements s_2 {
    public final m_2 engineHost;

    public ErrorCallbackAdapter(m_2 engineHost) {
        this.engineHost = engineHost;
    }

    @Override
    public void a(int code) {
        engineHost.c(code);
    }

    @Override
    public void a(int code, int subCode) {
        engineHost.b(code, subCode);
    }

    @Override
    public void a(int code, String message) {
        engineHost.a(code, message);
    }
}
