package app.bridge;

import com.unisound.common.z_2;
import com.unisound.sdk.m_2;

/**
 * Relays the recording start notification to the engine host.
 */
public class RecordingStatusListener implements z_2 {
    public final m_2 engineHost;

    public RecordingStatusListener(m_2 engineHost) {
        this.engineHost = engineHost;
    }

    @Override
    public void a() {
        // Only the start notification is relayed; the other two callbacks do nothing.
        engineHost.postRecordingStartStatus();
    }

    @Override
    public void b() {
        // No action.
    }

    @Override
    public void a(int status) {
        // No action.
    }
}
