/*
 * Implements af so that a() returns whatever int engineHost.i() yields at the moment of each call,
 * with no caching.
 */
package app.bridge;

import com.unisound.sdk.af;
import com.unisound.sdk.m_2;

/**
 * Supplies the engine host's state value.
 */
public class StateProviderAdapter implements af {
    public final m_2 engineHost;

    public StateProviderAdapter(m_2 engineHost) {
        this.engineHost = engineHost;
    }

    @Override
    public int a() {
        return engineHost.i();
    }
}
