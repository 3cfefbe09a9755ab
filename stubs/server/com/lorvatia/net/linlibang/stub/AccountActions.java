// Stand-in server actions for the account part: register, forgotten and changed password, hobbies,
// grade and growth track, bangdou history, daily sign-in and its rank, invite code, cooperation,
// feedback, estate application, the message centre (notices, unread counts), the
// user centre's module list and its H5 pages, the help articles' pages. Data beside it in account.json; state lives in the seed
// (users) and in seed["account"], so StubServer.reset() restores both.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lorvatia.net.linlibang.app.common.DES;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class AccountActions implements StubServer.Actions {
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        server.on("LinliUser/User/Register", this::registerUser);
        server.on("LinliUser/User/ForgetPassword", this::forgetPassword);
        server.on("LinliUser/User/ChangePassword", f -> withUser(f, u -> changePassword(u, f)));
        server.on("LinliUser/Grade/HobbyList", f -> withUser(f, this::hobbies));
        server.on("LinliUser/User/ModifyUserInfo", f -> f.containsKey("hobby") ? withUser(f, u -> setHobbies(u, f.get("hobby"))) : null);
        server.on("LinliUser/Grade/UserGrade", f -> withUser(f, u -> StubServer.ok(grade(u))));
        server.on("LinliUser/Grade/UserGradeTrack", f -> withUser(f, u -> page(f, u.getAsJsonArray("track"))));
        server.on("LinliUser/User/BangdouHistory", f -> withUser(f, u -> bangdou(u, f)));
        server.on("LinliUser/User/GetInviteCode", f -> withUser(f, this::invite));
        server.on("LinliUser/Grade/CityList", f -> StubServer.ok(data().get("cities")));
        server.on("LinliUser/Grade/AddApplyEstate", f -> withUser(f, u -> applyEstate(f)));
        server.on("Index/App/information", f -> StubServer.ok(data().get("cooperation")));
        server.on("Index/App/CheckUpdate", f -> checkUpdate(f));
        server.on("LinliFeedback/FeedBack/feedBackApi", f -> withUser(f, u -> feedback(f)));
        server.on("LinliAPPHomePage/APPHomePage/getUserInfo", f -> withUser(f, u -> modules()));
        server.on("LinliAPPHomePage/APPHomePage/getLinLiUrlList", f -> withUser(f, u -> h5(f.get("type"), "?user_id=" + text(u, "id") + "&token=" + text(u, "token"))));
        server.on("LinliAPPHomePage/APPHomePage/getMessageList", f -> withUser(f, this::messageCentre));
        server.on("LinliMessage/Message/getNewMessageNum", f -> withUser(f, u -> StubServer.ok(unread(u))));
        server.on("LinliMessage/Message/ignoreAll", f -> withUser(f, u -> ignore(u, f.get("module_name"))));
        server.on("LinliMessage/Message/getNoticeList", f -> withUser(f, u -> notices(u, f.get("business"))));
        server.on("LinliMessage/Message/delNotice", f -> withUser(f, u -> deleteNotice(u, f.get("business"), f.get("id"))));
        server.on("LinliSignIn/Index/signInInfo", f -> withUser(f, u -> StubServer.ok(signInfo(u))));
        server.on("LinliSignIn/Index/signIn", f -> withUser(f, this::signIn));
        // an article's page by id (URLs.ARTICLE_URL): the help articles that the account's screens open
        server.page("Index/Article/read", f -> {
            JsonObject a = data().getAsJsonObject("articles").getAsJsonObject(String.valueOf(f.get("id")));
            return (a == null ? "文章不存在" : "<html><head><meta charset=\"utf-8\"><title>" + text(a, "title") + "</title></head><body><h3>"
                    + text(a, "title") + "</h3><p>" + text(a, "content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });

        // the older user centre (ui/user): plain text, the user known by user_id alone
        older("User/GetUserInfo", u -> {
            JsonObject copy = u.deepCopy();
            copy.remove("password");
            return StubServer.ok(copy);
        });
        older("User/GetInviteCode", this::invite);
        s.plainActions.add("App/CheckUpdate");
        server.on("App/CheckUpdate", this::checkUpdate);
        s.plainActions.add("Estate/GetEstate");
        server.on("Estate/GetEstate", f -> {
            if (nearby(f) != null) return nearby(f);
            JsonObject data = new JsonObject();
            data.add("estates", s.seed.get("estates"));
            data.add("elses", s.seed.get("estates"));
            return StubServer.ok(data);
        });
        // the older "my appointments" and "my comments" (controller User, action a): the user's own, by pages of 20
        s.plainActions.add("");
        server.on("", f -> {
            if (!"User".equals(f.get("c")) || !Arrays.asList("YuyueList", "PingjiaList", "DelGroupOrder").contains(f.get("a"))) return null;
            JsonObject u = user("id", String.valueOf(f.get("user_id")));
            if (u == null) return StubServer.fail("0099", "请先登录");
            JsonArray all = data().getAsJsonArray("PingjiaList".equals(f.get("a")) ? "comments" : "appoints");
            JsonArray mine = new JsonArray();
            for (JsonElement e : all) {
                JsonObject o = e.getAsJsonObject();
                if (!text(o, "user_id").equals(text(u, "id"))) continue;
                if ("DelGroupOrder".equals(f.get("a")) && text(o, "id").equals(f.get("order_id"))) {
                    all.remove(e);
                    return StubServer.ok("删除成功", null);
                }
                mine.add(o);
            }
            if ("DelGroupOrder".equals(f.get("a"))) return StubServer.fail("0003", "订单不存在");
            int page = f.get("page") == null ? 1 : Integer.parseInt(f.get("page"));
            JsonObject d = new JsonObject();
            d.addProperty("count", String.valueOf(mine.size()));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * 20; i < Math.min(mine.size(), page * 20); i++) list.add(mine.get(i));
            d.add("list", list);
            return StubServer.ok(d);
        });
        s.plainActions.add("User/ModifyUserInfo");
        server.on("User/ModifyUserInfo", f -> {
            JsonObject u = user("id", String.valueOf(f.get("user_id")));
            for (JsonElement e : s.seed.getAsJsonArray("estates")) {
                if (u != null && text(e.getAsJsonObject(), "estate_id").equals(f.get("estate_id"))) {
                    u.addProperty("estate_id", f.get("estate_id"));
                    u.addProperty("estate_name", text(e.getAsJsonObject(), "name"));
                    return StubServer.ok("修改成功", new JsonObject());
                }
            }
            return StubServer.fail("0003", "小区不存在");
        });
        registerNearby(server);
        registerPoints(server);
    }

    private void older(String action, UserAction a) {
        s.plainActions.add(action);
        s.on(action, f -> {
            JsonObject u = user("id", String.valueOf(f.get("user_id")));
            return u == null ? StubServer.fail("0099", "请先登录") : a.apply(u);
        });
    }

    interface UserAction {
        JsonObject apply(JsonObject user) throws Exception;
    }

    /** account.json, loaded into the seed on first use so that a reset starts it again */
    private JsonObject data() throws Exception {
        if (!s.seed.has("account")) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.account", "stubs/server/account.json")), StandardCharsets.UTF_8)) {
                s.seed.add("account", JsonParser.parseReader(r));
            }
        }
        return s.seed.getAsJsonObject("account");
    }

    private JsonObject user(String key, String value) {
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(key) && u.get(key).getAsString().equals(value)) return u;
        }
        return null;
    }

    private JsonObject withUser(Map<String, String> f, UserAction action) throws Exception {
        JsonObject u = user("id", String.valueOf(f.get("user_id")));
        if (u == null || !u.has("token") || !u.get("token").getAsString().equals(f.get("token"))) {
            return StubServer.fail("0003", "登录已失效，请重新登录");
        }
        for (String k : new String[]{"track", "acquire", "consume", "hobby", "read", "deleted"}) {
            if (!u.has(k)) u.add(k, new JsonArray());
        }
        if (!u.has("score")) u.addProperty("score", "0");
        return action.apply(u);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** a record's time, as the app's models read it: a timestamp in seconds */
    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The SMS code sent to the mobile (StartActions sends and keeps them) */
    private static boolean codeOk(Map<String, String> f) {
        String code = StartActions.codes.get(f.get("mobile"));
        if (code == null || !code.equals(f.get("code"))) return false;
        StartActions.codes.remove(f.get("mobile"));
        return true;
    }

    private JsonObject registerUser(Map<String, String> f) throws Exception {
        String mobile = f.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return StubServer.fail("0003", "请输入正确的手机号");
        if (user("mobile", mobile) != null) return StubServer.fail("1002", "该手机号已注册，可直接登录");
        if (!codeOk(f)) return StubServer.fail("0003", "验证码错误");
        String password = DES.decryptDES(f.get("password"), StubServer.appKey("AES"));
        if (password == null || password.length() < 6 || password.length() > 20) return StubServer.fail("0003", "密码应为6-20位");
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(1000 + s.seed.getAsJsonArray("users").size() + 1));
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("user_name", mobile);
        u.addProperty("full_name", "");
        u.addProperty("estate_id", "");
        u.addProperty("estate_name", "");
        u.addProperty("grade", "1");
        u.addProperty("grade_name", "新邻居");
        u.addProperty("touxiang", "");
        u.addProperty("token", UUID.randomUUID().toString());
        s.seed.getAsJsonArray("users").add(u);
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        return StubServer.ok("注册成功", copy);
    }

    private JsonObject forgetPassword(Map<String, String> f) throws Exception {
        JsonObject u = user("mobile", f.get("mobile"));
        if (u == null) return StubServer.fail("0003", "该手机号未注册");
        if (!codeOk(f)) return StubServer.fail("0003", "验证码错误");
        String password = DES.decryptDES(f.get("new_password"), StubServer.appKey("AES"));
        String again = DES.decryptDES(f.get("confirm_password"), StubServer.appKey("AES"));
        if (password == null || !password.equals(again)) return StubServer.fail("0003", "两次输入的密码不一致");
        if (password.length() < 6 || password.length() > 20) return StubServer.fail("0003", "密码应为6-20位");
        u.addProperty("password", password);
        return StubServer.ok("密码重置成功", null);
    }

    private JsonObject changePassword(JsonObject u, Map<String, String> f) throws Exception {
        String old = DES.decryptDES(f.get("old_password"), StubServer.appKey("DES"));
        String password = DES.decryptDES(f.get("new_password"), StubServer.appKey("DES"));
        if (!text(u, "password").equals(old)) return StubServer.fail("0003", "原密码错误");
        u.addProperty("password", password);
        return StubServer.ok("密码修改成功", new JsonObject());
    }

    private JsonObject hobbies(JsonObject u) throws Exception {
        JsonArray categories = data().getAsJsonArray("hobbies").deepCopy();
        for (JsonElement c : categories) {
            for (JsonElement h : c.getAsJsonObject().getAsJsonArray("category_list")) {
                JsonObject hobby = h.getAsJsonObject();
                JsonArray mine = u.getAsJsonArray("hobby");
                hobby.addProperty("is_check", mine.contains(new JsonPrimitive(text(hobby, "hobby") + "|" + text(hobby, "hobby_name"))) ? "1" : "0");
            }
        }
        return StubServer.ok(categories);
    }

    /** The chosen hobby ids ("11,21") kept as the "id|name" entries the profile shows; other fields: StartActions */
    private JsonObject setHobbies(JsonObject u, String ids) throws Exception {
        JsonArray mine = new JsonArray();
        for (JsonElement c : data().getAsJsonArray("hobbies")) {
            for (JsonElement h : c.getAsJsonObject().getAsJsonArray("category_list")) {
                JsonObject hobby = h.getAsJsonObject();
                if (Arrays.asList(ids.split(",")).contains(text(hobby, "hobby"))) mine.add(text(hobby, "hobby") + "|" + text(hobby, "hobby_name"));
            }
        }
        u.add("hobby", mine);
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        copy.remove("devices");
        if (!text(u, "full_name").isEmpty()) copy.addProperty("user_name", text(u, "full_name")); // as StartActions answers the user
        return StubServer.ok("修改成功", copy);
    }

    /** Grade by score: the highest step the score reaches; the next step's score is the target */
    private JsonObject grade(JsonObject u) throws Exception {
        int score = Integer.parseInt(text(u, "score"));
        JsonArray grades = data().getAsJsonArray("grades");
        int i = 0;
        while (i + 1 < grades.size() && score >= grades.get(i + 1).getAsJsonObject().get("score").getAsInt()) i++;
        JsonObject now = grades.get(i).getAsJsonObject(), next = grades.get(Math.min(i + 1, grades.size() - 1)).getAsJsonObject();
        int target = next.get("score").getAsInt();
        JsonObject g = new JsonObject();
        g.addProperty("id", text(u, "id"));
        g.addProperty("touxiang", text(u, "touxiang"));
        g.addProperty("now_grade", now.get("grade").getAsString());
        g.addProperty("now_grade_name", now.get("name").getAsString());
        g.addProperty("now_score", String.valueOf(score));
        g.addProperty("now_grade_score", now.get("score").getAsString());
        g.addProperty("next_grade", next.get("grade").getAsString());
        g.addProperty("next_grade_name", next.get("name").getAsString());
        g.addProperty("next_grade_score", String.valueOf(target));
        g.addProperty("upgrade", String.valueOf(Math.max(0, target - score)));
        g.addProperty("now_grade_up_score", String.valueOf(Math.max(1, target - now.get("score").getAsInt())));
        return g;
    }

    private static JsonObject page(Map<String, String> f, JsonArray all) {
        int page = f.get("page") == null ? 1 : Integer.parseInt(f.get("page"));
        return page > 1 || all.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(all);
    }

    /** type 1: earned, else spent; entries grouped by day, newest first */
    private JsonObject bangdou(JsonObject u, Map<String, String> f) throws Exception {
        JsonArray items = u.getAsJsonArray("1".equals(f.get("type")) ? "acquire" : "consume");
        JsonArray days = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject item = items.get(i).getAsJsonObject();
            String day = Instant.ofEpochSecond(Long.parseLong(text(item, "addtime"))).atZone(ZoneId.systemDefault()).toLocalDate().toString();
            JsonObject last = days.size() > 0 ? days.get(days.size() - 1).getAsJsonObject() : null;
            if (last == null || !text(last, "time").equals(day)) {
                last = new JsonObject();
                last.addProperty("time", day);
                last.add("list", new JsonArray());
                days.add(last);
            }
            last.getAsJsonArray("list").add(item);
        }
        int page = f.get("page") == null ? 1 : Integer.parseInt(f.get("page"));
        JsonObject h = new JsonObject();
        h.addProperty("id", text(u, "id"));
        h.addProperty("full_name", text(u, "full_name"));
        h.addProperty("score", text(u, "score"));
        h.addProperty("save_money", String.format("%.2f", Integer.parseInt(text(u, "score")) / 100.0));
        h.addProperty("overdue_tips", "");
        h.add("history_list", page > 1 ? new JsonArray() : days);
        return StubServer.ok(h);
    }

    private JsonObject invite(JsonObject u) throws Exception {
        JsonObject i = data().getAsJsonObject("invite").deepCopy();
        i.addProperty("code", "YQ" + text(u, "id"));
        return StubServer.ok(i);
    }

    private JsonObject applyEstate(Map<String, String> f) throws Exception {
        if ((f.get("estate_name") == null || f.get("estate_name").trim().isEmpty())) {
            return StubServer.fail("0003", "请填写小区名称");
        }
        if (!data().has("applies")) data().add("applies", new JsonArray());
        data().getAsJsonArray("applies").add(StubServer.GSON.toJsonTree(f));
        return StubServer.ok("申请已提交，开通后会通知您", null);
    }

    private JsonObject checkUpdate(Map<String, String> f) {
        JsonObject info = new JsonObject();
        info.addProperty("has_new_version", "0");
        info.addProperty("newest_version", String.valueOf(f.get("version")));
        info.addProperty("update_info", "");
        info.addProperty("download_url", "");
        info.addProperty("is_must_update", "0");
        // a newer version that the seed offers ("app_update": newest_version, update_info), downloaded from App/Download
        JsonObject offer = s.seed.getAsJsonObject("app_update");
        if (offer != null && olderVersion(String.valueOf(f.get("version")), text(offer, "newest_version"))) {
            info = offer.deepCopy();
            info.addProperty("has_new_version", "1");
            info.addProperty("new_version", text(offer, "newest_version"));
            info.addProperty("download_url", s.base() + "/api.php/App/Download");
        }
        return StubServer.ok(info);
    }

    /** Whether version a (as "1.2.3") comes before b, part by part as numbers */
    private static boolean olderVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0, q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    /** Text is required; pictures arrive as a multipart body, which is taken as given */
    private JsonObject feedback(Map<String, String> f) throws Exception {
        if (f.containsKey("content") && f.get("content").trim().isEmpty()) return StubServer.fail("0003", "请填写反馈内容");
        if (!data().has("feedback")) data().add("feedback", new JsonArray());
        data().getAsJsonArray("feedback").add(StubServer.GSON.toJsonTree(f));
        return StubServer.ok("感谢您的反馈", new JsonObject());
    }

    private JsonObject modules() throws Exception {
        JsonObject p = new JsonObject();
        p.add("one", data().get("modules"));
        return StubServer.ok(p);
    }

    /** The page's address carries the user, as the pages know who asks */
    private JsonObject h5(String type, String user) {
        JsonObject params = new JsonObject();
        params.addProperty("title", "getSignIn".equals(type) ? "每日签到" : "getUserHouseList".equals(type) ? "我的房产" : "详情");
        params.addProperty("url", s.base() + "/h5/" + type + user);
        JsonObject b = new JsonObject();
        b.addProperty("className", "common.WebViewActivity");
        b.add("params", params);
        return StubServer.ok(b);
    }

    private JsonArray visibleNotices(JsonObject u, String business) throws Exception {
        JsonArray out = new JsonArray();
        JsonObject all = data().getAsJsonObject("notices");
        if (business == null || !all.has(business)) return out;
        for (JsonElement e : all.getAsJsonArray(business)) {
            if (!u.getAsJsonArray("deleted").contains(e.getAsJsonObject().get("id"))) out.add(e);
        }
        return out;
    }

    private JsonObject notices(JsonObject u, String business) throws Exception {
        JsonArray list = visibleNotices(u, business);
        for (JsonElement e : list) {
            if (!u.getAsJsonArray("read").contains(e.getAsJsonObject().get("id"))) u.getAsJsonArray("read").add(e.getAsJsonObject().get("id"));
        }
        return list.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(list);
    }

    private JsonObject deleteNotice(JsonObject u, String business, String id) throws Exception {
        for (JsonElement e : visibleNotices(u, business)) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                u.getAsJsonArray("deleted").add(id);
                return StubServer.ok("删除成功", null);
            }
        }
        return StubServer.fail("0003", "消息不存在");
    }

    private int unreadIn(JsonObject u, String business) throws Exception {
        int n = 0;
        for (JsonElement e : visibleNotices(u, business)) {
            if (!u.getAsJsonArray("read").contains(e.getAsJsonObject().get("id"))) n++;
        }
        return n;
    }

    /** One count per message-centre row, in the same order */
    private JsonObject unread(JsonObject u) throws Exception {
        JsonArray counts = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("message_center")) {
            counts.add(String.valueOf(unreadIn(u, text(e.getAsJsonObject().getAsJsonObject("params"), "module"))));
        }
        JsonObject info = new JsonObject();
        info.add("message_num", counts);
        JsonObject forum = ForumActions.newMessages(s, u);
        info.addProperty("notice_tie_num", forum.get("unread_comment_favour_count").getAsString());
        info.addProperty("notice_2nd_num", "0");
        info.addProperty("personal_letter_tie_num", forum.get("unread_PM_count").getAsString());
        info.addProperty("personal_letter_2nd_num", "0");
        return info;
    }

    private JsonObject messageCentre(JsonObject u) throws Exception {
        JsonArray rows = data().getAsJsonArray("message_center").deepCopy();
        for (JsonElement e : rows) {
            JsonArray list = visibleNotices(u, text(e.getAsJsonObject().getAsJsonObject("params"), "module"));
            e.getAsJsonObject().addProperty("remark", list.size() > 0 ? text(list.get(0).getAsJsonObject(), "title") : "");
        }
        JsonObject bean = new JsonObject();
        bean.add("list", rows);
        return StubServer.ok(bean);
    }

    /** Marks one row's notices (by its name), or all of them, as read */
    private JsonObject ignore(JsonObject u, String moduleName) throws Exception {
        for (JsonElement e : data().getAsJsonArray("message_center")) {
            JsonObject row = e.getAsJsonObject();
            if (moduleName != null && !moduleName.equals(text(row, "content"))) continue;
            for (JsonElement n : visibleNotices(u, text(row.getAsJsonObject("params"), "module"))) {
                if (!u.getAsJsonArray("read").contains(n.getAsJsonObject().get("id"))) u.getAsJsonArray("read").add(n.getAsJsonObject().get("id"));
            }
        }
        return StubServer.ok("已忽略", null);
    }

    private JsonObject signInfo(JsonObject u) throws Exception {
        boolean today = LocalDate.now().toString().equals(text(u, "signed_on"));
        JsonObject i = new JsonObject();
        i.addProperty("is_sign_in_today", today ? "1" : "0");
        i.addProperty("sign_in_days", u.has("sign_days") ? text(u, "sign_days") : "0");
        i.addProperty("ranking", today ? text(u, "sign_rank") : "");
        i.addProperty("percent", today ? percent(u) : "");
        i.add("price_list", data().get("sign_prices"));
        i.add("top_ten_list", data().get("sign_rank"));
        i.add("top_ten_list_month", data().get("sign_rank_months"));
        return i;
    }

    /** Once a day: a day more, 5 bangdou earned */
    private JsonObject signIn(JsonObject u) throws Exception {
        if (LocalDate.now().toString().equals(text(u, "signed_on"))) return StubServer.fail("0003", "今天已经签到过了");
        u.addProperty("signed_on", LocalDate.now().toString());
        u.addProperty("sign_days", String.valueOf(Integer.parseInt(u.has("sign_days") ? text(u, "sign_days") : "0") + 1));
        u.addProperty("sign_rank", "1");
        u.addProperty("score", String.valueOf(Integer.parseInt(text(u, "score")) + 5));
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(u.getAsJsonArray("acquire").size() + 1));
        item.addProperty("addtime", now());
        item.addProperty("bangdou", "+5");
        item.addProperty("content", "每日签到");
        u.getAsJsonArray("acquire").add(item);
        JsonObject track = new JsonObject();
        track.addProperty("track_time", now());
        JsonArray list = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("track_name", "每日签到");
        t.addProperty("track_score", "+5");
        list.add(t);
        track.add("track_list", list);
        u.getAsJsonArray("track").add(track);
        return StubServer.ok("签到成功", new JsonObject());
    }

    // ---- estates near a position (acct1) ----

    /** The estate chooser's list when the request carries a position: each estate's distance from it, nearest first; without one, StartActions answers. */
    private void registerNearby(StubServer server) {
        server.on("LinliAddress/AreaManage/getEstate", this::nearby);
    }

    private JsonObject nearby(Map<String, String> f) {
        double lat = number(f.get("latitude")), lng = number(f.get("longitude"));
        if (lat == 0 || lng == 0) return null;
        JsonArray in = new JsonArray(), others = new JsonArray();
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("estates")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("distance", String.format(java.util.Locale.ROOT, "%.2f", km(lat, lng, number(text(o, "latitude")), number(text(o, "longitude")))));
            all.add(o);
        }
        all.sort(java.util.Comparator.comparingDouble(o -> Double.parseDouble(text(o, "distance"))));
        String district = f.getOrDefault("code", "");
        for (JsonObject o : all) (district.isEmpty() || district.equals(text(o, "district")) ? in : others).add(o);
        JsonObject data = new JsonObject();
        data.add("estates", in);
        data.add("elses", others.size() > 0 ? others : in);
        return StubServer.ok(data);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    // ---- points (helper acct2): this month's sign-in rank and the sign-in's result dialog ----
    private void registerPoints(StubServer server) {
        server.only("LinliSignIn/Index/signInInfo", f -> withUser(f, u -> StubServer.ok(ranked(signInfo(u)))));
        server.only("LinliSignIn/Index/signIn", f -> withUser(f, this::signInWithResult));
    }

    /** This month's top ten: account.json's residents and the users who signed this month, by days */
    private JsonObject ranked(JsonObject info) throws Exception {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("sign_rank").get(0).getAsJsonArray()) rows.add(e.getAsJsonObject());
        String month = LocalDate.now().toString().substring(0, 7);
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            if (!text(o, "signed_on").startsWith(month)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("user_id", text(o, "id"));
            row.addProperty("user_name", text(o, "full_name").isEmpty() ? text(o, "user_name") : text(o, "full_name"));
            row.addProperty("days", text(o, "sign_days"));
            row.addProperty("price_name", "");
            rows.add(row);
        }
        rows.sort((a, b) -> Integer.parseInt(text(b, "days")) - Integer.parseInt(text(a, "days")));
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(10, rows.size()); i++) top.add(rows.get(i));
        JsonArray lists = info.getAsJsonArray("top_ten_list").deepCopy(); // account.json's lists stay as they are
        lists.set(0, top);
        info.add("top_ten_list", lists);
        return info;
    }

    /** A sign-in is ranked among today's; its answer carries the result the sign-in screen shows in its dialog ("a|b|c|d|e", two buttons) */
    private JsonObject signInWithResult(JsonObject u) throws Exception {
        JsonObject r = signIn(u);
        if (!"0001".equals(text(r, "code"))) return r;
        int order = 0; // the user's place among today's sign-ins
        for (JsonElement e : s.seed.getAsJsonArray("users")) if (LocalDate.now().toString().equals(text(e.getAsJsonObject(), "signed_on"))) order++;
        u.addProperty("sign_rank", String.valueOf(order));
        JsonObject jump = new JsonObject();
        jump.addProperty("jump_type", "1");
        jump.addProperty("message", "签到成功！邦豆|+5|，累计签到天数|" + text(u, "sign_days") + "|明天签到可再得5个邦豆");
        JsonArray buttons = new JsonArray();
        for (String[] b : new String[][]{{"0", "知道了", ""}, {"1", "查看邦豆", "user.UserBangdouHistoryActivity"}}) {
            JsonObject button = new JsonObject();
            button.addProperty("button_type", b[0]);
            button.addProperty("button_hint", b[1]);
            button.addProperty("class_name", b[2]);
            button.add("params", new JsonObject());
            buttons.add(button);
        }
        jump.add("button", buttons);
        JsonArray jumps = new JsonArray();
        jumps.add(jump);
        r.add("jump_data", jumps);
        return r;
    }

    /** The share of the user's neighbours (the estate's other users) who had not signed in before the user today */
    private String percent(JsonObject u) {
        int neighbours = 0, before = 0;
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            if (o == u || !text(o, "estate_id").equals(text(u, "estate_id"))) continue;
            neighbours++;
            if (LocalDate.now().toString().equals(text(o, "signed_on"))
                    && (text(o, "sign_rank").isEmpty() || Integer.parseInt(text(o, "sign_rank")) < Integer.parseInt(text(u, "sign_rank")))) before++;
        }
        return (neighbours == 0 ? 0 : (neighbours - before) * 100 / neighbours) + "%";
    }
}
