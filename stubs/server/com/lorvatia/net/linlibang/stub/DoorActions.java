// Stand-in server actions for door opening and smart parking: the door log the app uploads after
// each opening, visitor grants and applications, the user's cars and parking orders (the mall's order
// actions for module 19, asked before MallActions, and their payment); and a stand-in
// for the lock SDK's own cloud. Data beside it
// in door.json, kept in seed["door"] so that StubServer.reset() restores it.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.common.DES;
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
        String m = "LinliMall/Mall/";
        server.on(m + "ConfirmOrder", f -> "19".equals(f.get("module")) ? parkOrder(f, false) : null);
        server.on(m + "AddOrder", f -> "19".equals(f.get("module")) ? parkOrder(f, true) : null);
        server.on(m + "OrderDetail", f -> "19".equals(f.get("module")) ? parkDetail(f) : null);
        server.on(m + "DeleteOrder", f -> "19".equals(f.get("module")) ? parkDelete(f) : null);
        server.on("Index/Pay/prepay", this::parkPrepay);
        server.on("Index/Pay/setPayEvent", f -> {
            JsonObject o = parkOrder(f, "order_sn", f.get("order_sn"));
            if (o == null) return null;
            if ("2".equals(f.get("pay_event")) && "1".equals(str(o, "order_type"))) {
                o.addProperty("order_type", "2");
                o.getAsJsonObject("parkingInfo").addProperty("sp_order_type", "3");
                o.getAsJsonObject("parkingInfo").addProperty("petTime", String.valueOf(System.currentTimeMillis() / 1000));
            }
            return StubServer.ok(null);
        });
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

    /** The user's parking order whose field k is v, or null. */
    private JsonObject parkOrder(Map<String, String> f, String k, String v) throws Exception {
        for (JsonElement e : list(f, "park_orders")) {
            if (str(e.getAsJsonObject(), k).equals(v)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The car's running order at the park (order type 1): its fee to confirm, or (add) its order to pay, then awaiting payment (sp_order_type 2). */
    private JsonObject parkOrder(Map<String, String> f, boolean add) throws Exception {
        for (JsonElement e : list(f, "park_orders")) {
            JsonObject o = e.getAsJsonObject(), p = o.getAsJsonObject("parkingInfo");
            if (!"1".equals(str(o, "order_type")) || !str(p, "carNo").equals(f.get("carNo")) || !str(p, "parkCode").equals(f.get("parkCode"))) continue;
            JsonObject r = new JsonObject();
            if (add) {
                if (!o.has("order_sn")) o.addProperty("order_sn", "SP" + System.currentTimeMillis() + str(o, "order_id"));
                p.addProperty("sp_order_type", "2");
                r.addProperty("order_id", str(o, "order_id"));
                r.addProperty("order_sn", str(o, "order_sn"));
                r.addProperty("amount", str(p, "price"));
                return StubServer.ok(r);
            }
            for (String k : new String[]{"total_price", "goods_total_price", "real_total_price"}) r.addProperty(k, str(p, "price"));
            for (String k : new String[]{"score", "bangdou_can_use", "bangdou_discount", "consume_score", "coupon_discount"}) r.addProperty(k, "0");
            JsonObject goods = new JsonObject(), info = new JsonObject();
            info.addProperty("is_coupon", "0");
            goods.add("info", info);
            r.add("goods", goods);
            r.add("parkingInfo", p);
            return StubServer.ok(r);
        }
        return StubServer.fail("0003", "没有该车辆在此停车场的停车记录");
    }

    private JsonObject parkDetail(Map<String, String> f) throws Exception {
        JsonObject o = parkOrder(f, "order_id", f.get("order_id"));
        if (o == null) return StubServer.fail("0003", "订单不存在");
        JsonObject d = o.deepCopy();
        d.addProperty("goods_total_price", str(o.getAsJsonObject("parkingInfo"), "price"));
        d.addProperty("real_total_price", str(o.getAsJsonObject("parkingInfo"), "price"));
        for (String k : new String[]{"consume_score", "score_deduction_price", "coupon_deduction_price"}) d.addProperty(k, "0");
        return StubServer.ok(d);
    }

    /** A paid record (order type 2) is deleted; a running order is not. */
    private JsonObject parkDelete(Map<String, String> f) throws Exception {
        JsonObject o = parkOrder(f, "order_id", f.get("order_id"));
        if (o == null) return StubServer.fail("0003", "订单不存在");
        if (!"2".equals(str(o, "order_type"))) return StubServer.fail("0003", "该订单不能删除");
        list(f, "park_orders").remove(o);
        return StubServer.ok("删除成功", null);
    }

    /** What the app hands the pay channel for a parking order (others are the other parts'). */
    private JsonObject parkPrepay(Map<String, String> f) throws Exception {
        JsonObject o = parkOrder(f, "order_sn", f.get("order_sn"));
        if (o == null) return null;
        if (!"1".equals(str(o, "order_type"))) return StubServer.fail("0003", "该订单不需要支付");
        String sn = str(o, "order_sn"), amount = str(o.getAsJsonObject("parkingInfo"), "price"), key = NativeUtil.getEncryAndDecryKey(5, "DES");
        JsonObject p = new JsonObject();
        p.addProperty("amount", amount);
        if ("1".equals(f.get("pay_way"))) {
            p.addProperty("pay_info", DES.encryptDES("out_trade_no=" + sn + "&total_amount=" + amount, key));
        } else if ("3".equals(f.get("pay_way"))) {
            p.addProperty("appid", "wx-stand-in");
            p.addProperty("mch_id", "stand-in");
            p.addProperty("prepay_id", "WX" + sn);
            p.addProperty("nonce_str", sn);
            p.addProperty("package_value", "Sign=WXPay");
            p.addProperty("sign", DES.encryptDES("sign-" + sn, key));
        } else {
            return StubServer.fail("0003", "该支付方式暂不可用");
        }
        return StubServer.ok(p);
    }
}
