// Stand-in server actions for door opening and smart parking: the door log the app uploads after
// each opening, visitor grants and applications, the user's cars and parking orders; and a stand-in
// for the lock SDK's own cloud. Data beside it
// in door.json, kept in seed["door"] so that StubServer.reset() restores it.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DoorActions implements StubServer.Actions {
    /** Every opening uploaded, in order: mac, status ("1" opened, "0" failed), open_time, message. */
    public static final List<Map<String, String>> openings = new ArrayList<>();
    /** Base of the lock cloud stand-in; the lock SDK's requests are pointed at it by "lope.cloud". */
    public static String lockCloud;
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        if (lockCloud == null) lockCloud = startLockCloud();
        System.setProperty("lope.cloud", lockCloud);
        server.on("LinliSmartKey/Index/openDoorLog", this::openDoorLog);
        server.on("LinliSmartKey/Index/smartKeyGrantList", this::grantList);
        server.on("LinliSmartKey/Index/getSmartKeyList", this::smartKeyList);
        server.on("LinliSmartKey/Index/getNewApply", this::newApply);
        server.on("LinliSmartKey/Index/addGrant", this::addGrant);
        server.on("LinliSmartKey/Index/infoEdit", this::infoEdit);
        server.on("Index//app/setSmartKeyStatus", this::setSmartKeyStatus);
        server.on("LinliSmartPark/Index/getVehicleInfo", f -> page(list(f, "vehicles"), f));
        server.on("LinliSmartPark/Index/bindVehicle", this::bindVehicle);
        server.on("LinliSmartPark/Index/unbindVehicle", this::unbindVehicle);
        server.on("LinliSmartPark/Index/listOrder", this::listOrder);
    }

    /**
     * The lock SDK's cloud can't be had: this stand-in reads its packets ({"caller","sign","envelope"})
     * and answers each with state code 2000000, sdk.init with a new session, the rest with no data
     * (so the SDK knows no lock from the cloud); a body that is no packet gets an error code.
     */
    private static String startLockCloud() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", x -> {
                JsonElement packet;
                try (InputStream in = x.getRequestBody()) {
                    packet = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    packet = null;
                }
                JsonObject out = new JsonObject(), state = new JsonObject();
                boolean ok = packet != null && packet.isJsonObject() && packet.getAsJsonObject().has("envelope");
                state.addProperty("code", ok ? 2000000 : 4000001);
                state.addProperty("result", 0);
                out.add("state", state);
                if (ok && x.getRequestURI().getPath().endsWith("/sdk.init")) {
                    JsonObject session = new JsonObject();
                    session.addProperty("oid", "stand-in");
                    session.addProperty("session", UUID.randomUUID().toString());
                    out.add("data", session);
                }
                byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
                x.sendResponseHeaders(200, body.length);
                try (OutputStream o = x.getResponseBody()) {
                    o.write(body);
                }
            });
            http.start();
            return "http://127.0.0.1:" + http.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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

    /** The user's list of one kind in seed["door"] (read from door.json on first use). */
    private JsonArray list(Map<String, String> f, String kind) throws Exception {
        if (!s.seed.has("door")) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.door", "stubs/server/door.json")), StandardCharsets.UTF_8)) {
                s.seed.add("door", JsonParser.parseReader(r));
            }
        }
        JsonObject byUser = s.seed.getAsJsonObject("door").getAsJsonObject(kind);
        String user = f.getOrDefault("user_id", "");
        if (!byUser.has(user)) byUser.add(user, new JsonArray());
        return byUser.getAsJsonArray(user);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    private static JsonObject page(JsonArray all, Map<String, String> f) {
        int page = Integer.parseInt(f.getOrDefault("page", "1"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * HomeActions.PAGE_SIZE; i >= 0 && i < all.size() && i < page * HomeActions.PAGE_SIZE; i++) out.add(all.get(i));
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }

    /** Grants of one list type (1 my grants, 2 visitors' applications to me, 3 grants to me, 4 my applications). */
    private JsonObject grantList(Map<String, String> f) throws Exception {
        JsonArray of = new JsonArray();
        int pending = 0;
        for (JsonElement e : list(f, "grants")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "type").equals(f.getOrDefault("type", "1"))) of.add(g);
            if ("2".equals(str(g, "type")) && "0".equals(str(g, "status"))) pending++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("new_apply", String.valueOf(pending));
        JsonObject page = page(of, f);
        if (page.has("data")) {
            data.add("list", page.get("data"));
            return StubServer.ok(data);
        }
        return StubServer.envelope("0002", "暂无数据", data);
    }

    private JsonObject addGrant(Map<String, String> f) throws Exception {
        JsonArray grants = list(f, "grants");
        JsonObject g = new JsonObject();
        boolean apply = "2".equals(f.get("user_type"));
        g.addProperty("info_id", "g" + System.nanoTime());
        g.addProperty("type", apply ? "4" : "1");
        g.addProperty("status", apply ? "0" : "1");
        g.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        for (String k : new String[]{"visitor_name", "visitor_mobile", "visit_num", "visit_car", "visit_time"}) {
            g.addProperty(k, f.getOrDefault(k, ""));
        }
        grants.add(g);
        return StubServer.ok(apply ? "申请已提交" : "授权成功", g);
    }

    /** An application to the user (type 2) still waiting (status 0) is agreed (1) or refused (2). */
    private JsonObject infoEdit(Map<String, String> f) throws Exception {
        for (JsonElement e : list(f, "grants")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "info_id").equals(f.get("info_id")) && "2".equals(str(g, "type"))) {
                if (!"0".equals(str(g, "status"))) return StubServer.fail("0004", "该申请已处理");
                String status = f.get("status");
                if (!"1".equals(status) && !"2".equals(status)) return StubServer.fail("0004", "参数错误");
                g.addProperty("status", status);
                return StubServer.ok("1".equals(status) ? "已同意" : "已拒绝", g);
            }
        }
        return StubServer.fail("0004", "申请不存在");
    }

    /** The user's door keys (smart_key of the user in seed.json); none gives no data. */
    private JsonObject smartKeyList(Map<String, String> f) {
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "id").equals(f.get("user_id"))) {
                return u.has("smart_key") ? StubServer.ok(u.get("smart_key")) : StubServer.envelope("0002", "暂无数据", null);
            }
        }
        return StubServer.fail("0003", "登录已失效，请重新登录");
    }

    /** Applications to the user still waiting (type 2, status 0): their count, or no data when none. */
    private JsonObject newApply(Map<String, String> f) throws Exception {
        int pending = 0;
        for (JsonElement e : list(f, "grants")) {
            JsonObject g = e.getAsJsonObject();
            if ("2".equals(str(g, "type")) && "0".equals(str(g, "status"))) pending++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("new_apply", String.valueOf(pending));
        return pending > 0 ? StubServer.ok(data) : StubServer.envelope("0002", "暂无数据", null);
    }

    /** One of the user's settings (key, value), e.g. smart_key_status: shake to open on ("1") or off. */
    private JsonObject setSmartKeyStatus(Map<String, String> f) {
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "id").equals(f.get("user_id"))) {
                if (!u.has("user_setting")) u.add("user_setting", new JsonObject());
                u.getAsJsonObject("user_setting").addProperty(f.getOrDefault("key", ""), f.getOrDefault("value", ""));
                return StubServer.ok("设置成功", u.get("user_setting"));
            }
        }
        return StubServer.fail("0003", "登录已失效，请重新登录");
    }

    private JsonObject bindVehicle(Map<String, String> f) throws Exception {
        String carNo = f.getOrDefault("carNo", "");
        if (!carNo.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return StubServer.fail("0004", "车牌号码格式不正确");
        JsonArray vehicles = list(f, "vehicles");
        for (JsonElement e : vehicles) {
            if (str(e.getAsJsonObject(), "carNo").equals(carNo)) return StubServer.fail("0004", "该车辆已绑定");
        }
        JsonObject v = new JsonObject();
        v.addProperty("vehicle_record_id", "v" + System.nanoTime());
        v.addProperty("carNo", carNo);
        v.addProperty("status", "1");
        vehicles.add(v);
        return StubServer.ok("绑定成功", v);
    }

    private JsonObject unbindVehicle(Map<String, String> f) throws Exception {
        JsonArray vehicles = list(f, "vehicles");
        for (int i = 0; i < vehicles.size(); i++) {
            if (str(vehicles.get(i).getAsJsonObject(), "vehicle_record_id").equals(f.get("vehicle_record_id"))) {
                return StubServer.ok("已解除车辆绑定", vehicles.remove(i));
            }
        }
        return StubServer.fail("0004", "车辆不存在");
    }

    private JsonObject listOrder(Map<String, String> f) throws Exception {
        JsonArray of = new JsonArray();
        for (JsonElement e : list(f, "park_orders")) {
            if (str(e.getAsJsonObject(), "order_type").equals(f.get("order_type"))) of.add(e);
        }
        return page(of, f);
    }
}
