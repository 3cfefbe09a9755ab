// Stand-in server actions for the common screens: shipping addresses (list, add, edit, delete, default),
// notices (categories and articles), private messages (the conversations, one, sending text or a picture,
// the blacklist check), the service tab's categories and banners, and the property index. Data beside it in
// common.json; state lives in seed["common"], so StubServer.reset() restores it.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonActions implements StubServer.Actions {
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        // statistics the app sends without reading the answer (a banner's click, a share): kept as sent
        server.on("LinliAPPHomePage/Statistics/add", f -> log("clicks", f));
        server.on("LinliShare/Index/addShareLog", f -> log("shares", f));
        server.on("LinliBanner/Banner/addBannerLog", f -> log("clicks", f));
        // the forum's banner place (8) holds no banner: no data, and the forum hides its banner
        server.on("LinliBanner/Banner/getBanner", f -> "8".equals(f.get("position")) ? StubServer.fail("0002", "暂无数据") : null);
        server.on("LinliAddress/AddressManage/getUserAddressList", f -> withUser(f, this::addresses));
        server.on("LinliAddress/AddressManage/addAddress", f -> withUser(f, u -> saveAddress(u, f, false)));
        server.on("LinliAddress/AddressManage/editAddress", f -> withUser(f, u -> saveAddress(u, f, true)));
        server.on("LinliAddress/AddressManage/delAddress", f -> withUser(f, u -> deleteAddress(u, f.get("id"))));
        server.on("LinliAddress/AddressManage/setDefaultAddress", f -> withUser(f, u -> setDefault(u, f.get("id"))));
        server.on("Index/Article/ShowList", this::articles);
        server.on("LinliMessage/Message/getMessageList", f -> withUser(f, u -> conversations(u, f.get("business"))));
        server.on("LinliMessage/Message/messageList", f -> withUser(f, u -> conversation(u, f)));
        server.on("LinliMessage/Message/addMessage", f -> withUser(f, u -> send(u, f)));
        server.on("LinliMessage/Message/CheckIsBlacklist", f -> withUser(f, u -> isBlacklist(u, f.get("with_user_id"))));
        server.on("LinliAPPHomePage/APPHomePage/getHomePageCategory", f -> data().getAsJsonObject("service_categories").has(f.get("estate_id"))
                ? StubServer.ok(data().getAsJsonObject("service_categories").get(f.get("estate_id"))) : StubServer.fail("0002", "暂无数据"));
        server.on("LinliAPPHomePage/APPHomePage/getHomePageCategoryBanner", f -> StubServer.ok(data().get("service_banners")));
        server.on("LLB/index", f -> withUser(f, u -> StubServer.ok(data().get("llb_index"))));
    }

    interface UserAction {
        JsonObject apply(JsonObject user) throws Exception;
    }

    /** common.json, loaded into the seed on first use so that a reset starts it again */
    private JsonObject data() throws Exception {
        if (!s.seed.has("common")) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.common", "stubs/server/common.json")), StandardCharsets.UTF_8)) {
                s.seed.add("common", JsonParser.parseReader(r));
            }
        }
        return s.seed.getAsJsonObject("common");
    }

    private JsonObject log(String list, Map<String, String> f) throws Exception {
        if (!data().has(list)) data().add(list, new JsonArray());
        data().getAsJsonArray(list).add(StubServer.GSON.toJsonTree(f));
        return StubServer.ok(null);
    }

    private JsonObject withUser(Map<String, String> f, UserAction action) throws Exception {
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (text(u, "id").equals(f.get("user_id")) && !text(u, "token").isEmpty() && text(u, "token").equals(f.get("token"))) {
                return action.apply(u);
            }
        }
        return StubServer.fail("0003", "登录已失效，请重新登录");
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private JsonObject addresses(JsonObject u) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("addresses")) {
            if (text(e.getAsJsonObject(), "user_id").equals(text(u, "id"))) out.add(e);
        }
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }

    private JsonObject findAddress(JsonObject u, String id) throws Exception {
        for (JsonElement e : data().getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "id").equals(id) && text(a, "user_id").equals(text(u, "id"))) return a;
        }
        return null;
    }

    private JsonObject saveAddress(JsonObject u, Map<String, String> f, boolean edit) throws Exception {
        for (String key : new String[]{"contact_name", "mobile", "province", "city", "district", "address"}) {
            if (empty(f.get(key))) return StubServer.fail("0003", "请填写完整的收货信息");
        }
        JsonObject a;
        if (edit) {
            a = findAddress(u, f.get("id"));
            if (a == null) return StubServer.fail("0003", "地址不存在");
        } else {
            a = new JsonObject();
            int max = 0;
            for (JsonElement e : data().getAsJsonArray("addresses")) max = Math.max(max, Integer.parseInt(text(e.getAsJsonObject(), "id")));
            a.addProperty("id", String.valueOf(max + 1));
            a.addProperty("user_id", text(u, "id"));
            data().getAsJsonArray("addresses").add(a);
        }
        for (String key : new String[]{"contact_name", "mobile", "province", "city", "district", "address"}) {
            a.addProperty(key, f.get(key));
        }
        // the names of the regions sent (common.json "regions", the app's own region list), as the screens print them
        for (String key : new String[]{"province", "city", "district"}) a.addProperty(key + "_name", text(data().getAsJsonObject("regions"), f.get(key)));
        if ("1".equals(f.get("is_default"))) setDefault(u, text(a, "id"));
        else if (!a.has("is_default")) a.addProperty("is_default", "0");
        return StubServer.ok(edit ? "修改成功" : "添加成功", text(a, "id"));
    }

    private JsonObject deleteAddress(JsonObject u, String id) throws Exception {
        JsonObject a = findAddress(u, id);
        if (a == null) return StubServer.fail("0003", "地址不存在");
        data().getAsJsonArray("addresses").remove(a);
        return StubServer.ok("删除成功", id);
    }

    private JsonObject setDefault(JsonObject u, String id) throws Exception {
        JsonObject chosen = findAddress(u, id);
        if (chosen == null) return StubServer.fail("0003", "地址不存在");
        for (JsonElement e : data().getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "user_id").equals(text(u, "id"))) a.addProperty("is_default", a == chosen ? "1" : "0");
        }
        return StubServer.ok("设置成功", id);
    }

    /** Twenty a page, newest first as stored; no category id gives the categories' latest articles. */
    private JsonObject articles(Map<String, String> f) throws Exception {
        int page = empty(f.get("page")) ? 1 : Integer.parseInt(f.get("page"));
        String category = f.get("category_id");
        JsonArray all = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("articles")) {
            if (empty(category) || category.equals(text(e.getAsJsonObject(), "cate_id"))) all.add(e);
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) out.add(all.get(i));
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }

    private boolean between(JsonObject m, String a, String b) {
        return text(m, "sender_id").equals(a) && text(m, "receiver_id").equals(b)
                || text(m, "sender_id").equals(b) && text(m, "receiver_id").equals(a);
    }

    /** One row a conversation (other user, business and goods), newest first: its last message from the other to me, the other's name and avatar, and the messages to me not yet read. */
    private JsonObject conversations(JsonObject u, String business) throws Exception {
        String me = text(u, "id");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (JsonElement e : data().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            String other = text(m, "sender_id").equals(me) ? text(m, "receiver_id") : text(m, "sender_id");
            if (!between(m, me, other) || business != null && !Arrays.asList(business.split(",")).contains(text(m, "business"))) continue;
            String key = other + "/" + text(m, "business") + "/" + text(m, "goods_id");
            last.remove(key);
            last.put(key, m);
            if (text(m, "receiver_id").equals(me) && !text(m, "read").equals("1")) unread.merge(key, 1, Integer::sum);
        }
        List<Map.Entry<String, JsonObject>> rows = new ArrayList<>(last.entrySet());
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> c : rows) {
            JsonObject row = c.getValue().deepCopy();
            row.addProperty("msg_id", text(row, "id"));
            row.addProperty("sender_id", c.getKey().split("/")[0]); // the app keeps a row by its sender, the other user
            row.addProperty("receiver_id", me);
            for (JsonElement e : s.seed.getAsJsonArray("users")) {
                if (!text(e.getAsJsonObject(), "id").equals(c.getKey().split("/")[0])) continue;
                row.addProperty("full_name", text(e.getAsJsonObject(), "full_name"));
                row.addProperty("touxiang", text(e.getAsJsonObject(), "touxiang"));
            }
            row.addProperty("unread_count", String.valueOf(unread.getOrDefault(c.getKey(), 0)));
            out.add(row);
        }
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }

    /** The messages between the user and another, in a business; those to the user are read now. */
    private JsonObject conversation(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (between(m, text(u, "id"), f.get("with_user_id"))
                    && (empty(f.get("business")) || f.get("business").equals(text(m, "business")))) {
                out.add(m);
                if (text(m, "receiver_id").equals(text(u, "id"))) m.addProperty("read", "1");
            }
        }
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }

    /** type 1 is text, 2 a picture (the uploaded file "image"; its url as content). */
    private JsonObject send(JsonObject u, Map<String, String> f) throws Exception {
        if ("2".equals(f.get("type")) && !empty(f.get("image"))) f.put("content", s.base() + "/upload/" + f.get("image"));
        if (empty(f.get("receiver_id")) || empty(f.get("content"))) return StubServer.fail("0003", "消息不能为空");
        if (blocked(text(u, "id"), f.get("receiver_id"), true)) return StubServer.fail("0004", blocked(text(u, "id"), f.get("receiver_id"), false)
                ? "你已将对方加入黑名单，无法发送私信" : "对方已将你加入黑名单，无法发送私信");
        JsonArray all = data().getAsJsonArray("messages");
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(all.size() + 1));
        m.addProperty("sender_id", text(u, "id"));
        m.addProperty("receiver_id", f.get("receiver_id"));
        m.addProperty("full_name", text(u, "full_name"));
        m.addProperty("content", f.get("content"));
        m.addProperty("type", empty(f.get("type")) ? "1" : f.get("type"));
        m.addProperty("business", empty(f.get("business")) ? "8" : f.get("business"));
        m.addProperty("goods_id", empty(f.get("goods_id")) ? "" : f.get("goods_id"));
        m.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        m.addProperty("touxiang", text(u, "touxiang"));
        all.add(m);
        return StubServer.ok("发送成功", m);
    }

    /** Whether a has b on the blacklist (seed["forum"]["blacklist"], shared with ForumActions); both ways too if either. */
    private boolean blocked(String a, String b, boolean either) throws Exception {
        if (!s.seed.has("forum")) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.forum", "stubs/server/forum.json")), StandardCharsets.UTF_8)) {
                s.seed.add("forum", JsonParser.parseReader(r));
            }
        }
        for (JsonElement e : s.seed.getAsJsonObject("forum").getAsJsonArray("blacklist")) {
            String x = text(e.getAsJsonObject(), "user_id"), y = text(e.getAsJsonObject(), "blacklist_user_id");
            if (x.equals(a) && y.equals(b) || either && x.equals(b) && y.equals(a)) return true;
        }
        return false;
    }

    private JsonObject isBlacklist(JsonObject u, String other) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("is_blacklist", blocked(text(u, "id"), other, false) ? "1" : "0");
        return StubServer.ok(o);
    }
}
