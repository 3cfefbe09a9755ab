/*
 * Relays d_2 callbacks to the ci given at construction. a() calls its a(), but the other two cross
 * over: b() calls its c() and c() calls its b().
 */
package app.bridge;

import com.unisound.common.d_2;
import com.unisound.sdk.ci;

/**
 * Delegates recorder lifecycle callbacks to the wrapped {@link com.unisound.sdk.ci}.
 */
public class RecorderDelegate implements d_2 {
    public final ci currentRecorder;

    public RecorderDelegate(ci currentRecorder) {
        this.currentRecorder = currentRecorder;
    }

    @Override
    public void a() {
        currentRecorder.a();
    }

    @Override
    public void b() {
        currentRecorder.c();
    }

    @Override
    public void c() {
        currentRecorder.b();
    }
}
