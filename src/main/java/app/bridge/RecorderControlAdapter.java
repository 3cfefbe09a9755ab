/*
 * Maps the three d_2 callbacks onto the engineHost given at construction: a calls start, b calls
 * stop and c calls cancel. Each makes one call and adds no logic.
 */
package app.bridge;

import com.unisound.common.d_2;
import com.unisound.sdk.m_2;

/**
 * Forwards start, stop and cancel to the engine host.
 */
public class RecorderControlAdapter implements d_2 {
    public final m_2 engineHost;

    public RecorderControlAdapter(m_2 engineHost) {
        this.engineHost = engineHost;
    }

    @Override
    public void a() {
        engineHost.start();
    }

    @Override
    public void b() {
        engineHost.stop();
    }

    @Override
    public void c() {
        engineHost.cancel();
    }
}
