// Stand-in server actions for repairs and complaints (categories, the user's houses, submit, history,
// detail, delete, rating) and for owner, family and renter verification (estate, building, unit and room
// lists, owner family verification with an ID-number and SMS-code check, landlord application, family
// members and renters added, changed and removed, rent applications approved or refused, my landlord), and the
// 我的房产 page of the user's houses.
// Data beside it in verify.json; state lives in seed["verify"], so StubServer.reset() restores it.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.function.Predicate;

public class VerifyActions implements StubServer.Actions {
    private StubServer s;
    private int serial = 100;

    interface UserAction {
        JsonObject apply(JsonObject user, Map<String, String> f) throws Exception;
    }

    @Override
    public void register(StubServer server) {
        s = server;
        on("LinliUser/User/getTSBXIssueType", (u, f) -> StubServer.ok(data().get("issue_types")));
        on("LinliPropertyPay/PropertyPay/FangchanList", (u, f) -> StubServer.ok(houses(u)));
        StubServer.Page houses = f -> {
            JsonObject page = withUser(f, this::housePage);
            return (page.has("html") ? page.get("html") : page.get("msg")).getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        };
        s.page("/h5/getUserHouseList", houses); // 我的房产: the page the user centre opens (its address: AccountActions)
        s.page("/h5/getUserHouse", houses);
        on("LinliUser/User/SubmitTSBX", this::submit);
        on("LinliUser/User/TSBXlist", this::history);
        on("LinliUser/User/TSBXDetail", (u, f) -> report(u, f.get("billno")) == null ? StubServer.fail("0003", "记录不存在") : StubServer.ok(report(u, f.get("billno"))));
        on("LinliUser/User/deleteTSBX", (u, f) -> remove("reports", r -> mine(u, r) && f.get("billno").equals(text(r, "billno"))));
        on("LinliUser/User/serviceScore", this::score);
        on("LinliUser/User/RenterEstate", (u, f) -> StubServer.ok(data().get("estates")));
        on("LinliUser/User/RenterHouse", (u, f) -> StubServer.ok(filter("houses", h -> text(h, "management_id").equals(f.get("management_id")))));
        on("LinliUser/User/RenterUnit", this::units);
        on("LinliUser/User/RenterRoom", this::rooms);
        on("LinliUser/User/AddLandlord", this::applyRent);
        on("LinliUser/User/AddFamily", this::verifyOwnerFamily);
        on("LinliUser/User/OwnerHouse", (u, f) -> StubServer.ok(ownerHouses(u)));
        on("LinliUser/User/FirstOwnerFamily", this::family);
        on("LinliUser/User/FirstOwnerFamilyNew", this::family);
        on("LinliUser/User/AddMemberNew", this::addMember);
        on("LinliUser/User/ModifyMember", (u, f) -> { // the modify screen takes a save that has no data, as ModifyRenter
            JsonObject r = modifyMember(u, f);
            r.remove("data");
            return r;
        });
        on("LinliUser/User/DeleteMember", (u, f) -> remove("members", m -> owns(u, text(m, "housecus_id")) && f.get("member_id").equals(text(m, "member_id"))));
        on("LinliUser/User/FirstOwnerRenterNew", (u, f) -> StubServer.ok(inSeconds(filter("renters", r -> owns(u, text(r, "housecusid"))))));
        on("LinliUser/User/AddRenterNew", (u, f) -> saveRenter(u, inDays(f), null)); // rent dates come and go in seconds
        on("LinliUser/User/ModifyRenter", (u, f) -> { // the modify screen takes a save that has no data
            JsonObject r = saveRenter(u, inDays(f), f.get("rent_id"));
            r.remove("data");
            return r;
        });
        on("LinliUser/User/DeleteRenter", (u, f) -> remove("renters", r -> owns(u, text(r, "housecusid")) && f.get("rent_id").equals(text(r, "rent_id"))));
        on("LinliUser/User/RenterApply", (u, f) -> StubServer.ok(filter("applies", a -> owns(u, text(a, "housecusid")))));
        on("LinliUser/User/AgreeRenterReply", this::answerApply);
        on("LinliUser/User/MyLandlord", this::landlords);
        on("LinliPropertyPay/PropertyPay/FamilyInfo", this::memberDetail);
        on("LinliUser/User/DeleteLandlord", (u, f) -> remove("renters", r -> u.get("id").getAsString().equals(text(r, "renter_user")) && f.get("own_id").equals(text(r, "rent_id"))));

        // the older verification screens (ui/identifyVerification): the same state, read in plain text,
        // the user known by user_id alone, rent dates in seconds
        older("User/RenterEstate", (u, f) -> StubServer.ok(data().get("estates")));
        older("User/RenterHouse", (u, f) -> StubServer.ok(filter("houses", h -> text(h, "management_id").equals(f.get("management_id")))));
        older("User/RenterUnit", this::units);
        older("User/RenterRoom", this::rooms);
        older("User/AddLandlord", this::applyRent);
        older("User/AddFamily", this::verifyOwnerFamilyOlder);
        older("User/OwnerHouse", (u, f) -> StubServer.ok(ownerHouses(u)));
        older("User/FirstOwnerFamily", this::family);
        older("User/AddMember", this::addMember);
        older("User/ModifyMember", this::modifyMember);
        older("User/DeleteMember", (u, f) -> remove("members", m -> owns(u, text(m, "housecus_id")) && f.get("member_id").equals(text(m, "member_id"))));
        older("User/FirstOwnerRenter", (u, f) -> StubServer.ok(inSeconds(filter("renters", r -> owns(u, text(r, "housecusid"))))));
        older("User/AddRenter", (u, f) -> saveRenter(u, inDays(f), null, false));
        older("User/ModifyRenter", (u, f) -> saveRenter(u, inDays(f), f.get("rent_id"), false));
        older("User/DeleteRenter", (u, f) -> remove("renters", r -> owns(u, text(r, "housecusid")) && f.get("rent_id").equals(text(r, "rent_id"))));
        older("User/RenterApply", (u, f) -> StubServer.ok(filter("applies", a -> owns(u, text(a, "housecusid")))));
        older("User/AgreeRenterReply", (u, f) -> { // the older screen sends "2" to agree, "1" to refuse
            f.put("type", "2".equals(f.get("type")) ? "1" : "2");
            return answerApply(u, f);
        });
        older("User/MyLandlord", (u, f) -> {
            JsonObject r = landlords(u, f);
            if (r.has("data") && r.get("data").isJsonArray()) r.add("data", inSeconds(r.getAsJsonArray("data")));
            return r;
        });
        older("User/DeleteLandlord", (u, f) -> remove("renters", r -> u.get("id").getAsString().equals(text(r, "renter_user")) && f.get("own_id").equals(text(r, "rent_id"))));
        olderReports();
    }

    /** The older estate-service and property-feedback screens (ui/estateservice, ui/user/WuYeFB*): the same reports. */
    private void olderReports() {
        s.plainActions.add("User/getTSBXIssueType"); // asked without the user
        s.on("User/getTSBXIssueType", f -> StubServer.ok(data().get("issue_types")));
        older("User/TSBXDetail", (u, f) -> report(u, f.get("billno")) == null ? StubServer.fail("0003", "记录不存在") : StubServer.ok(report(u, f.get("billno"))));
        older("User/SubmitTSBX", (u, f) -> { // this screen reads "result" 1 and "resultmsg" beside the envelope
            JsonObject r = submit(u, f);
            r.addProperty("result", "0001".equals(text(r, "code")) ? 1 : 0);
            r.addProperty("resultmsg", text(r, "msg"));
            return r;
        });
        s.on("", f -> { // controller c and action a in the query
            String ca = f.get("c") + "/" + f.get("a");
            if (!ca.equals("Wuye/FangchanBangdingList") && !ca.equals("User/SubmitTSBX") && !ca.equals("User/TSBXlist")) return null;
            JsonObject u = null;
            for (JsonElement e : s.seed.getAsJsonArray("users")) {
                if (text(e.getAsJsonObject(), "id").equals(f.get("user_id"))) u = e.getAsJsonObject();
            }
            if (u == null) return StubServer.fail("0099", "请先登录");
            if (ca.equals("Wuye/FangchanBangdingList")) return StubServer.ok(houses(u));
            if (ca.equals("User/SubmitTSBX")) return submit(u, f);
            JsonObject r = history(u, f);
            if (r.has("data")) { // rows as this list reads them: handled or not, pictures one by one
                for (JsonElement e : r.getAsJsonObject("data").getAsJsonArray("list")) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("is_handle", "2".equals(text(o, "status")) ? 0 : 1);
                    JsonArray img = o.getAsJsonArray("img");
                    for (int i = 0; i < img.size(); i++) o.addProperty("img" + (i + 1), img.get(i).getAsString());
                }
            }
            return r;
        });
    }

    private void older(String action, UserAction a) {
        s.plainActions.add(action);
        s.on(action, f -> {
            for (JsonElement e : s.seed.getAsJsonArray("users")) {
                if (text(e.getAsJsonObject(), "id").equals(f.get("user_id"))) return a.apply(e.getAsJsonObject(), f);
            }
            return StubServer.fail("0099", "请先登录");
        });
    }

    private static final String DAY = "yyyy-MM-dd";

    /** Rent dates kept as days, given to the older screens in seconds ("0": none). */
    private static JsonArray inSeconds(JsonArray list) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"rent_begin", "rent_end"}) {
                String v = text(o, k);
                o.addProperty(k, v.isEmpty() ? "0" : String.valueOf(new SimpleDateFormat(DAY).parse(v).getTime() / 1000));
            }
            out.add(o);
        }
        return out;
    }

    private static Map<String, String> inDays(Map<String, String> f) {
        for (String k : new String[]{"rent_begin", "rent_end"}) {
            String v = f.getOrDefault(k, "0");
            f.put(k, v.matches("0*") ? "" : new SimpleDateFormat(DAY).format(new Date(Long.parseLong(v) * 1000)));
        }
        return f;
    }

    /** The older family check: the owner's name and the last four characters of the owner's ID number. */
    private JsonObject verifyOwnerFamilyOlder(JsonObject u, Map<String, String> f) throws Exception {
        String last4 = f.getOrDefault("owner_license", "").trim().toUpperCase();
        JsonArray r = filter("rooms", o -> last4.length() == 4 && text(o, "owner_name").equals(f.getOrDefault("owner_name", "").trim())
                && text(o, "owner_license").toUpperCase().endsWith(last4));
        if (r.size() == 0) return StubServer.fail("0003", "业主信息不匹配");
        JsonObject m = new JsonObject();
        m.addProperty("member_id", "f" + (++serial));
        m.addProperty("housecus_id", text(r.get(0).getAsJsonObject(), "housecus_id"));
        m.addProperty("family_id", text(u, "id"));
        m.addProperty("family_name", text(u, "full_name"));
        m.addProperty("family_mobile", text(u, "mobile"));
        m.addProperty("remark", "");
        data().getAsJsonArray("members").add(m);
        return StubServer.ok("认证成功", new JsonObject());
    }

    private void on(String action, UserAction a) {
        s.on(action, f -> withUser(f, a));
    }

    private JsonObject withUser(Map<String, String> f, UserAction action) throws Exception {
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (text(u, "id").equals(f.get("user_id")) && !text(u, "token").isEmpty() && text(u, "token").equals(f.get("token"))) {
                return action.apply(u, f);
            }
        }
        return StubServer.fail("0099", "请先登录");
    }

    private JsonObject data() throws Exception {
        if (!s.seed.has("verify")) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.verify", "stubs/server/verify.json")), StandardCharsets.UTF_8)) {
                s.seed.add("verify", JsonParser.parseReader(r));
            }
        }
        return s.seed.getAsJsonObject("verify");
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private JsonArray filter(String list, Predicate<JsonObject> p) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray(list)) {
            if (p.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    private JsonObject remove(String list, Predicate<JsonObject> p) throws Exception {
        JsonArray a = data().getAsJsonArray(list);
        for (int i = 0; i < a.size(); i++) {
            if (p.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                return StubServer.ok("操作成功", new JsonObject());
            }
        }
        return StubServer.fail("0003", "记录不存在");
    }

    private JsonObject room(String housecusId) throws Exception {
        JsonArray r = filter("rooms", o -> text(o, "housecus_id").equals(housecusId));
        return r.size() == 0 ? null : r.get(0).getAsJsonObject();
    }

    /** The user owns the room, or is a verified family member of it. */
    private boolean owns(JsonObject u, String housecusId) {
        try {
            JsonObject r = room(housecusId);
            return r != null && text(r, "owner_user").equals(text(u, "id"));
        } catch (Exception e) {
            return false;
        }
    }

    private JsonArray ownerHouses(JsonObject u) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter("rooms", r -> text(r, "owner_user").equals(text(u, "id")))) {
            JsonObject h = new JsonObject();
            h.addProperty("housecus_id", text(e.getAsJsonObject(), "housecus_id"));
            h.addProperty("housecus_name", text(e.getAsJsonObject(), "housecus_name"));
            out.add(h);
        }
        return out;
    }

    /** The houses the user may report on: owned ones, family ones and rented ones. */
    private JsonArray houses(JsonObject u) throws Exception {
        JsonArray out = new JsonArray();
        String id = text(u, "id");
        for (JsonElement e : data().getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            String hc = text(r, "housecus_id");
            boolean family = filter("members", m -> text(m, "housecus_id").equals(hc) && text(m, "family_id").equals(id)).size() > 0;
            boolean renter = filter("renters", t -> text(t, "housecusid").equals(hc) && text(t, "renter_user").equals(id)).size() > 0;
            if (!id.equals(text(r, "owner_user")) && !family && !renter) continue;
            JsonObject h = new JsonObject();
            h.addProperty("PK_HOUSECUSID", hc);
            h.addProperty("PK_HOUSEID", text(r, "house_id"));
            h.addProperty("VNAME", filter("estates", x -> text(x, "management_id").equals(text(r, "management_id"))).get(0).getAsJsonObject().get("estate_name").getAsString());
            h.addProperty("VBUILDINGNAME", filter("houses", x -> text(x, "house_id").equals(text(r, "house_id"))).get(0).getAsJsonObject().get("house_name").getAsString());
            h.addProperty("VHCODE", text(r, "unit") + text(r, "room_name"));
            h.addProperty("VCUSNAME", text(r, "owner_name"));
            h.addProperty("VMOBILEPHONE", text(r, "owner_mobile"));
            out.add(h);
        }
        return out;
    }

    /** A plain page of the user's houses, each with its owner, family members and renters */
    private JsonObject housePage(JsonObject u, Map<String, String> f) throws Exception {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的房屋</title></head><body>");
        if (houses(u).size() == 0) b.append("<p>暂无房产</p>");
        for (JsonElement e : houses(u)) {
            JsonObject h = e.getAsJsonObject();
            String hc = text(h, "PK_HOUSECUSID");
            b.append("<h3>").append(text(room(hc), "housecus_name")).append("</h3><ul><li>业主 ").append(text(h, "VCUSNAME")).append(' ').append(text(h, "VMOBILEPHONE")).append("</li>");
            for (JsonElement m : filter("members", x -> text(x, "housecus_id").equals(hc))) {
                b.append("<li>家人 ").append(text(m.getAsJsonObject(), "family_name")).append(' ').append(text(m.getAsJsonObject(), "family_mobile")).append("</li>");
            }
            for (JsonElement r : filter("renters", x -> text(x, "housecusid").equals(hc))) {
                b.append("<li>租客 ").append(text(r.getAsJsonObject(), "renter_name")).append(' ').append(text(r.getAsJsonObject(), "renter_mobile")).append("</li>");
            }
            b.append("</ul>");
        }
        JsonObject page = new JsonObject();
        page.addProperty("html", b.append("</body></html>").toString());
        return page;
    }

    private JsonObject submit(JsonObject u, Map<String, String> f) throws Exception {
        String content = f.getOrDefault("content", "").trim();
        JsonObject type = null;
        for (JsonElement e : data().getAsJsonArray("issue_types")) {
            if (text(e.getAsJsonObject(), "id").equals(f.get("type"))) type = e.getAsJsonObject();
        }
        if (content.isEmpty()) return StubServer.fail("0003", "描述内容不能为空");
        if (type == null) return StubServer.fail("0003", "请选择问题类型");
        String time = now();
        String stamp = String.valueOf(System.currentTimeMillis() / 1000); // the app formats addtime and progress_time itself
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(++serial));
        r.addProperty("billno", "BX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + serial);
        r.addProperty("estate_id", text(u, "estate_id"));
        r.addProperty("estate_name", f.getOrDefault("estate_name", ""));
        r.addProperty("estate_number", f.getOrDefault("estate_number", ""));
        r.addProperty("house_number", f.getOrDefault("house_number", ""));
        r.addProperty("area_type", f.getOrDefault("area_type", ""));
        r.addProperty("user_id", text(u, "id"));
        r.addProperty("name", f.getOrDefault("name", ""));
        r.addProperty("mobile", f.getOrDefault("mobile", ""));
        r.addProperty("type", text(type, "id"));
        r.addProperty("title", text(type, "type"));
        r.addProperty("content", content);
        JsonArray img = new JsonArray();
        for (int i = 0; i <= 5; i++) if (f.containsKey("img" + i)) img.add(f.get("img" + i)); // from img0, or img1 on the older form
        r.add("img", img);
        r.addProperty("status", "2");
        r.addProperty("submit_time", time);
        r.addProperty("addtime", stamp);
        JsonArray progress = new JsonArray(); // a new report's steps: sent, then waiting for the property office
        for (String detail : new String[]{"已提交", "等待物业处理"}) {
            JsonObject step = new JsonObject();
            step.addProperty("detail", detail);
            step.addProperty("progress_time", stamp);
            step.addProperty("type", progress.size() + 1);
            progress.add(step);
        }
        r.add("progress", progress);
        data().getAsJsonArray("reports").add(r);
        JsonObject out = new JsonObject();
        out.addProperty("billno", text(r, "billno"));
        out.addProperty("addtime", stamp);
        out.add("progress", progress);
        return StubServer.ok("提交成功", out);
    }

    private boolean mine(JsonObject u, JsonObject r) {
        return text(r, "user_id").equals(text(u, "id"));
    }

    private JsonObject report(JsonObject u, String billno) throws Exception {
        JsonArray a = filter("reports", r -> mine(u, r) && text(r, "billno").equals(billno));
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    private JsonObject history(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("reports", r -> mine(u, r))) {
            // the list shows addtime as text; the detail takes it in seconds
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(text(r, "addtime")) * 1000)));
            list.add(r);
        }
        if (list.size() == 0) return StubServer.fail("0002", "暂无记录");
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("count", String.valueOf(list.size()));
        return StubServer.ok(out);
    }

    /** Only a finished repair ("0", 待评价) can be rated, once; scores are 1 to 5. */
    private JsonObject score(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray a = filter("reports", r -> text(r, "user_id").equals(f.get("userId")) && text(r, "billno").equals(f.get("billno")));
        if (a.size() == 0) return StubServer.fail("0003", "记录不存在");
        JsonObject r = a.get(0).getAsJsonObject();
        if (!"0".equals(text(r, "status"))) return StubServer.fail("0003", "该记录不能评价");
        JsonObject sc = new JsonObject();
        for (String k : new String[]{"timely", "quality", "attitude"}) {
            String v = f.getOrDefault(k, "");
            if (!v.matches("[1-5]")) return StubServer.fail("0003", "请为每一项打分");
            sc.addProperty(k, v);
            r.addProperty(k, v);
        }
        sc.addProperty("evaluation_content", f.getOrDefault("evaluation_content", ""));
        sc.addProperty("service_score_time", String.valueOf(System.currentTimeMillis() / 1000)); // the detail formats it
        r.add("service_score", sc);
        r.addProperty("evaluation_content", f.getOrDefault("evaluation_content", ""));
        r.addProperty("service_score_time", text(sc, "service_score_time"));
        r.addProperty("status", "3");
        return StubServer.ok("评价成功", new JsonObject());
    }

    private JsonObject units(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter("rooms", r -> text(r, "house_id").equals(f.get("house_id")))) {
            if (!out.contains(e.getAsJsonObject().get("unit"))) out.add(e.getAsJsonObject().get("unit"));
        }
        return StubServer.ok(out);
    }

    private JsonObject rooms(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter("rooms", r -> text(r, "house_id").equals(f.get("house_id")) && text(r, "unit").equals(f.get("unit_id")))) {
            JsonObject room = new JsonObject();
            room.addProperty("room_id", text(e.getAsJsonObject(), "room_id"));
            room.addProperty("room_name", text(e.getAsJsonObject(), "room_name"));
            out.add(room);
        }
        return StubServer.ok(out);
    }

    /** Mainland resident ID number: 17 digits and a check character (ISO 7064 MOD 11-2). */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** A family member proves the owner's name and ID number and their own phone (SMS code); they join that house. */
    private JsonObject verifyOwnerFamily(JsonObject u, Map<String, String> f) throws Exception {
        String license = f.getOrDefault("owner_license", "").trim();
        if (!validIdNumber(license)) return StubServer.fail("0003", "身份证号码格式不正确");
        String code = StartActions.codes.get(f.get("mobile"));
        if (code == null || !code.equals(f.get("code"))) return StubServer.fail("0003", "验证码错误");
        JsonArray r = filter("rooms", o -> text(o, "owner_name").equals(f.getOrDefault("owner_name", "").trim()) && text(o, "owner_license").equalsIgnoreCase(license));
        if (r.size() == 0) return StubServer.fail("0003", "业主信息不匹配");
        StartActions.codes.remove(f.get("mobile"));
        JsonObject m = new JsonObject();
        m.addProperty("member_id", "f" + (++serial));
        m.addProperty("housecus_id", text(r.get(0).getAsJsonObject(), "housecus_id"));
        m.addProperty("family_id", text(u, "id"));
        m.addProperty("family_name", text(u, "full_name"));
        m.addProperty("family_mobile", f.get("mobile"));
        m.addProperty("remark", "");
        data().getAsJsonArray("members").add(m);
        return StubServer.ok("认证成功", new JsonObject());
    }

    /** A renter asks to rent a room; the landlord's phone must be the owner's. */
    private JsonObject applyRent(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray r = filter("rooms", o -> text(o, "room_id").equals(f.get("room_id")) && text(o, "house_id").equals(f.get("house_id")));
        if (r.size() == 0) return StubServer.fail("0003", "请选择房号");
        JsonObject room = r.get(0).getAsJsonObject();
        if (!text(room, "owner_mobile").equals(f.getOrDefault("owner_mobile", "").trim())) return StubServer.fail("0003", "房东手机号与该房屋不符");
        JsonObject a = new JsonObject();
        a.addProperty("rent_id", "a" + (++serial));
        a.addProperty("housecusid", text(room, "housecus_id"));
        a.addProperty("housecus_name", text(room, "housecus_name"));
        a.addProperty("renter_name", text(u, "full_name"));
        a.addProperty("renter_mobile", text(u, "mobile"));
        a.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        a.addProperty("owner_user", text(room, "owner_user"));
        a.addProperty("renter_user", text(u, "id"));
        data().getAsJsonArray("applies").add(a);
        return StubServer.ok("申请已提交", null); // the rent screen takes an answer without data
    }

    private JsonObject family(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray owned = ownerHouses(u);
        JsonArray members = filter("members", m -> owns(u, text(m, "housecus_id")));
        if ("2".equals(f.get("identity_type"))) {
            // as a family member ("1", as the owner, lists the members the user bound)
            members = filter("members", m -> text(m, "family_id").equals(text(u, "id")));
        }
        if (owned.size() == 0 && members.size() == 0) return StubServer.fail("0002", "暂无家人");
        JsonObject own = new JsonObject();
        own.addProperty("own_id", text(u, "id"));
        own.addProperty("full_name", text(u, "full_name"));
        own.addProperty("mobile", text(u, "mobile"));
        own.addProperty("remark", "");
        JsonObject out = new JsonObject();
        out.add("members", members);
        out.add("own", own);
        return StubServer.ok(out);
    }

    /** housecus_id may be one id, a JSON array of ids or a comma list; without it, the user's first house. */
    private java.util.List<String> houseIds(JsonObject u, Map<String, String> f) throws Exception {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : f.getOrDefault("housecus_id", "").split("[\\[\\]\",\\s]+")) {
            if (!id.isEmpty()) ids.add(id);
        }
        if (ids.isEmpty() && ownerHouses(u).size() > 0) ids.add(text(ownerHouses(u).get(0).getAsJsonObject(), "housecus_id"));
        return ids;
    }

    private JsonObject addMember(JsonObject u, Map<String, String> f) throws Exception {
        java.util.List<String> houses = houseIds(u, f);
        if (houses.isEmpty() || !houses.stream().allMatch(h -> owns(u, h))) return StubServer.fail("0003", "只有业主可以添加家人");
        if (!f.getOrDefault("family_mobile", "").matches("1\\d{10}")) return StubServer.fail("0003", "请输入正确的手机号码");
        JsonObject m = null;
        for (String house : houses) {
            m = new JsonObject();
            m.addProperty("member_id", "f" + (++serial));
            m.addProperty("housecus_id", house);
            m.addProperty("family_id", "");
            m.addProperty("family_name", f.getOrDefault("family_name", ""));
            m.addProperty("family_mobile", f.get("family_mobile"));
            m.addProperty("remark", f.getOrDefault("remark", ""));
            data().getAsJsonArray("members").add(m);
        }
        return StubServer.ok("添加成功", m);
    }

    private JsonObject modifyMember(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray a = filter("members", m -> owns(u, text(m, "housecus_id")) && text(m, "member_id").equals(f.get("member_id")));
        if (a.size() == 0) return StubServer.fail("0003", "记录不存在");
        if (!f.getOrDefault("member_mobile", "").matches("1\\d{10}")) return StubServer.fail("0003", "请输入正确的手机号码");
        JsonObject m = a.get(0).getAsJsonObject();
        m.addProperty("family_name", f.getOrDefault("member_name", ""));
        m.addProperty("family_mobile", f.get("member_mobile"));
        m.addProperty("remark", f.getOrDefault("remark", ""));
        return StubServer.ok("修改成功", m);
    }

    private JsonObject saveRenter(JsonObject u, Map<String, String> f, String rentId) throws Exception {
        return saveRenter(u, f, rentId, true);
    }

    /** The older screen asks no ID number (idCard false). */
    private JsonObject saveRenter(JsonObject u, Map<String, String> f, String rentId, boolean idCard) throws Exception {
        java.util.List<String> houses = houseIds(u, f);
        if (houses.isEmpty() || !houses.stream().allMatch(h -> owns(u, h))) return StubServer.fail("0003", "只有业主可以添加租客");
        if (idCard && !validIdNumber(f.getOrDefault("rent_id_card", "").trim())) return StubServer.fail("0003", "身份证号码格式不正确");
        JsonObject t = null;
        for (String house : houses) {
            if (rentId == null) {
                t = new JsonObject();
                t.addProperty("rent_id", "t" + (++serial));
                t.addProperty("renter_user", "");
                data().getAsJsonArray("renters").add(t);
            } else {
                JsonArray a = filter("renters", r -> text(r, "rent_id").equals(rentId));
                if (a.size() == 0) return StubServer.fail("0003", "记录不存在");
                t = a.get(0).getAsJsonObject();
            }
            t.addProperty("housecusid", house);
            t.addProperty("housecus_name", text(room(house), "housecus_name"));
            t.addProperty("owner_user", text(u, "id"));
            for (String k : new String[]{"renter_name", "renter_mobile", "rent_id_card", "rent_begin", "rent_end"}) {
                t.addProperty(k, f.getOrDefault(k, ""));
            }
        }
        return StubServer.ok("保存成功", t);
    }

    /** type "1" agrees (the applicant becomes a renter), "2" refuses; either way the application goes. */
    private JsonObject answerApply(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray a = filter("applies", x -> owns(u, text(x, "housecusid")) && text(x, "rent_id").equals(f.get("rent_id")));
        if (a.size() == 0) return StubServer.fail("0003", "申请不存在");
        JsonObject apply = a.get(0).getAsJsonObject();
        data().getAsJsonArray("applies").remove(apply);
        if ("1".equals(f.get("type"))) {
            JsonObject t = apply.deepCopy();
            t.addProperty("rent_begin", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            t.addProperty("rent_end", "");
            t.remove("add_time");
            data().getAsJsonArray("renters").add(t);
        }
        return StubServer.ok("操作成功", apply);
    }

    /** type "1": a family member by member_id, "2": a renter by rent_id, in the shape of PropertyIdentifyMemberDetailBean. */
    private JsonObject memberDetail(JsonObject u, Map<String, String> f) throws Exception {
        boolean family = "1".equals(f.get("type"));
        JsonArray a = family ? filter("members", m -> owns(u, text(m, "housecus_id")) && text(m, "member_id").equals(f.get("id")))
                : filter("renters", r -> owns(u, text(r, "housecusid")) && text(r, "rent_id").equals(f.get("id")));
        if (a.size() == 0) return StubServer.fail("0003", "记录不存在");
        JsonObject d = inSeconds(a).get(0).getAsJsonObject(); // the manager's form reads rent dates in seconds
        d.addProperty("renter_id_card", text(d, "rent_id_card"));
        return StubServer.ok(d);
    }

    private JsonObject landlords(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter("renters", r -> text(r, "renter_user").equals(text(u, "id")))) {
            JsonObject t = e.getAsJsonObject();
            JsonObject room = room(text(t, "housecusid"));
            JsonObject l = new JsonObject();
            l.addProperty("own_id", text(t, "rent_id"));
            l.addProperty("housecus_id", text(t, "housecusid"));
            l.addProperty("housecus_name", text(t, "housecus_name"));
            l.addProperty("owner_name", text(room, "owner_name"));
            l.addProperty("owner_mobile", text(room, "owner_mobile"));
            l.addProperty("rent_begin", text(t, "rent_begin"));
            l.addProperty("rent_end", text(t, "rent_end"));
            out.add(l);
        }
        return out.size() == 0 ? StubServer.fail("0002", "暂无房东") : StubServer.ok(out);
    }
}
