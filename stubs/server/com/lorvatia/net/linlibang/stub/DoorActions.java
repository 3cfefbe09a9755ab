// Stand-in server actions for door opening: the door log the app uploads after each opening.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoorActions implements StubServer.Actions {
    /** Every opening uploaded, in order: mac, status ("1" opened, "0" failed), open_time, message. */
    public static final List<Map<String, String>> openings = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        server.on("LinliSmartKey/Index/openDoorLog", this::openDoorLog);
    }

    private JsonObject openDoorLog(Map<String, String> f) {
        String mac = f.get("mac");
        String status = f.get("status");
        if (mac == null || !("0".equals(status) || "1".equals(status))) {
            return StubServer.fail("0004", "参数错误");
        }
        synchronized (openings) {
            openings.add(f);
        }
        return StubServer.ok(null);
    }
}
