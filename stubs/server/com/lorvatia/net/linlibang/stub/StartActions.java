// Stand-in server actions for the start and log-in: app info, password and SMS log-in, the estate
// chooser's lists, the user's estate, the home page.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lorvatia.net.linlibang.app.common.DES;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StartActions implements StubServer.Actions {
    private StubServer s;
    /** SMS codes sent, by mobile number */
    public static final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    @Override
    public void register(StubServer server) {
        s = server;
        server.on("Index/HomeApi/homeApi", f -> StubServer.ok(s.seed.get("app_info")));
        server.on("LinliUser/User/GetCode", this::sendCode);
        server.on("LinliUser/User/Login", this::login);
        server.on("LinliUser/User/GetUserInfo", f -> withUser(f, u -> StubServer.ok(publicUser(u))));
        server.on("LinliUser/User/ModifyUserInfo", f -> withUser(f, u -> modify(u, f)));
        server.on("LinliAddress/AreaManage/getEstateCity", f -> StubServer.ok(s.seed.get("cities")));
        server.on("LinliAddress/AreaManage/getEstateDistrict", f -> districts(f.get("city")));
        server.on("LinliAddress/AreaManage/getEstate", f -> estates(f.get("code")));
        server.on("LinliAPPHomePage/APPHomePage/getHomePageInfoNew", f -> StubServer.ok(s.seed.get("home_page")));
        server.on("LinliAPPHomePage/APPHomePage/getNewHomeList", f -> StubServer.fail("0002", "暂无数据"));
        server.on("LinliStats/AppStats/putData", f -> StubServer.ok(null));
        server.on("youzan/token", f -> StubServer.fail("0002", "暂无数据"));
        server.on("youzan/login", f -> StubServer.fail("0002", "暂无数据"));
        server.on("youzan/logout", f -> StubServer.ok(null)); // no shop session is held: nothing to end
    }

    interface UserAction {
        JsonObject apply(JsonObject user) throws Exception;
    }

    private JsonObject user(String key, String value) {
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(key) && u.get(key).getAsString().equals(value)) return u;
        }
        return null;
    }

    /** The signed-in user named by user_id and token, else the app's "log in again" answer */
    private JsonObject withUser(Map<String, String> f, UserAction action) throws Exception {
        JsonObject u = user("id", String.valueOf(f.get("user_id")));
        if (u == null || !u.has("token") || !u.get("token").getAsString().equals(f.get("token"))) {
            return StubServer.fail("0003", "登录已失效，请重新登录");
        }
        return action.apply(u);
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        copy.remove("devices");
        if (u.has("full_name") && !u.get("full_name").getAsString().isEmpty()) copy.add("user_name", u.get("full_name")); // the name the user centre's header shows
        return copy;
    }

    private JsonObject sendCode(Map<String, String> f) {
        String mobile = f.get("mobile");
        boolean known = user("mobile", mobile) != null, register = "1".equals(f.get("action"));
        if (register && known) return StubServer.fail("1002", "该手机号已注册，可直接登录");
        if (!register && !known) return StubServer.fail("0003", "该手机号未注册");
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(mobile, code);
        System.out.println("stub server: SMS code for " + mobile + " is " + code);
        return StubServer.ok("验证码已发送", null);
    }

    private JsonObject login(Map<String, String> f) throws Exception {
        JsonObject u = user("mobile", f.get("mobile"));
        if (u == null) return StubServer.fail("0003", "该手机号未注册");
        if ("0".equals(f.get("type"))) {
            String password = f.get("password") == null ? null : DES.decryptDES(f.get("password"), StubServer.appKey("Des"));
            if (!u.get("password").getAsString().equals(password)) return StubServer.fail("0003", "密码错误");
        } else {
            String code = codes.get(f.get("mobile"));
            if (code == null || !code.equals(f.get("smscode"))) return StubServer.fail("0003", "验证码错误");
            codes.remove(f.get("mobile"));
        }
        // devices the user has logged in from; a user with none on record takes the first one, and
        // an SMS-verified log-in (type "3") adds a new one
        if (!u.has("devices")) u.add("devices", new JsonArray());
        JsonArray devices = u.getAsJsonArray("devices");
        JsonPrimitive device = new JsonPrimitive(f.getOrDefault("unique_identifier", ""));
        if (!devices.contains(device) && devices.size() > 0 && !"3".equals(f.get("type"))) {
            return StubServer.fail("0005", "您正在新设备上登录，为了账号安全，请验证手机号");
        }
        if (!devices.contains(device)) devices.add(device);
        u.addProperty("token", UUID.randomUUID().toString());
        return StubServer.ok("登录成功", publicUser(u));
    }

    /** Saves the fields the request carries (hobby: AccountActions); estate_id when it names another estate */
    private JsonObject modify(JsonObject u, Map<String, String> f) {
        String estateId = f.getOrDefault("estate_id", "");
        if (!estateId.isEmpty() && !(u.has("estate_id") && u.get("estate_id").getAsString().equals(estateId))) {
            JsonObject estate = null;
            for (JsonElement e : s.seed.getAsJsonArray("estates")) {
                if (e.getAsJsonObject().get("estate_id").getAsString().equals(estateId)) estate = e.getAsJsonObject();
            }
            if (estate == null) return StubServer.fail("0003", "小区不存在");
            u.addProperty("estate_id", estateId);
            u.addProperty("estate_name", estate.get("name").getAsString());
        }
        for (String k : new String[]{"full_name", "gender", "birthday", "touxiang"}) {
            if (f.containsKey(k)) u.addProperty(k, f.get(k));
        }
        return StubServer.ok("修改成功", publicUser(u));
    }

    private JsonObject districts(String city) {
        JsonObject all = s.seed.getAsJsonObject("districts");
        return city != null && all.has(city) ? StubServer.ok(all.get(city)) : StubServer.fail("0002", "暂无数据");
    }

    private JsonObject estates(String district) {
        JsonArray inDistrict = new JsonArray(), others = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("estates")) {
            boolean in = district == null || district.isEmpty() || district.equals(e.getAsJsonObject().get("district").getAsString());
            (in ? inDistrict : others).add(e);
        }
        JsonObject data = new JsonObject();
        data.add("estates", inDistrict);
        data.add("elses", others.size() > 0 ? others : inDistrict);
        return StubServer.ok(data);
    }
}
