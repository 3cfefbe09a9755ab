// Stand-in server actions for the residents' forum and private chat: posts (lists by newest, hottest,
// followed, estate, topic and user; detail with comments; add, delete, read), comments, likes, the
// comments and likes received, follows, fans and follows, search of posts and users, topics, and the
// older chat (TiePM) with its blacklist, which refuses messages between a blacklisted pair. Seed data
// in forum.json; state lives in seed["forum"], so StubServer.reset() restores it.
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
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ForumActions implements StubServer.Actions {
    private static final int PAGE = 20;
    private StubServer s;

    interface UserAction {
        JsonObject apply(JsonObject user) throws Exception;
    }

    @Override
    public void register(StubServer server) {
        s = server;
        for (String p : new String[]{"LinliTie/", ""}) {
            server.on(p + "Tie/ShowList", f -> auth(p, f, u -> showList(u, f)));
            server.on(p + "Tie/Info", f -> auth(p, f, u -> info(u, f)));
            server.on(p + "Tie/Add", f -> auth(p, f, u -> addPost(u, f)));
            server.on(p + "Tie/Delete", f -> auth(p, f, u -> deletePost(u, f.get("tid"))));
            server.on(p + "Tie/AddRead", f -> auth(p, f, u -> read(f.get("tid"))));
            server.on(p + "Tie/Search", f -> auth(p, f, u -> search(u, f)));
            server.on(p + "Tie/FavourList", f -> auth(p, f, u -> favourList(f.get("tid"))));
            server.on(p + "Tie/CommentFavourList", f -> auth(p, f, u -> received(u, f.get("last_id"))));
            server.on(p + "TieTopic/ShowList", f -> auth(p, f, u -> StubServer.ok(data().get("topics"))));
            server.on(p + "TieFavour/Add", f -> auth(p, f, u -> favour(u, f.get("tid"), true)));
            server.on(p + "TieFavour/Delete", f -> auth(p, f, u -> favour(u, f.get("tid"), false)));
            server.on(p + "TieComment/Add", f -> auth(p, f, u -> comment(u, f)));
            server.on(p + "TieFollow/Add", f -> auth(p, f, u -> status(follow(u, f.get("follow_user_id"), true))));
            server.on(p + "TieFollow/Delete", f -> auth(p, f, u -> status(follow(u, f.get("follow_user_id"), false))));
            server.on(p + "TieRelation/ShowList", f -> auth(p, f, u -> relations(u, f)));
        }
        // the older forum's screens (xUtils) call the unprefixed actions
        for (String a : new String[]{"Tie/ShowList", "Tie/Info", "Tie/Add", "Tie/Delete", "Tie/AddRead", "Tie/Search", "Tie/FavourList", "Tie/CommentFavourList", "TieTopic/ShowList", "TieFavour/Add", "TieFavour/Delete", "TieComment/Add", "TieFollow/Add", "TieFollow/Delete", "TieRelation/ShowList"}) {
            server.plainActions.add(a);
        }
        // the older chat's screens (xUtils) send the user without a token and read plain answers
        server.on("TiePM/Add", f -> withUserId(f, u -> sendPm(u, f)));
        server.on("TiePM/ChatList", f -> withUserId(f, u -> chat(u, f.get("with_user_id"))));
        server.on("TiePM/CheckIsBlacklist", f -> withUserId(f, u -> isBlacklist(u, f.get("with_user_id"))));
        server.on("TiePM/AddBlacklist", f -> withUserId(f, u -> blacklist(u, f.get("blacklist_user_id"), true)));
        server.on("TiePM/DelBlacklist", f -> withUserId(f, u -> blacklist(u, f.get("blacklist_user_id"), false)));
        server.on("TiePM/ShowList", f -> withUserId(f, u -> conversations(u)));
        server.on("Tie/GetNewMessage", f -> withUserId(f, u -> newMessages(u)));
        server.plainActions.add("Tie/GetNewMessage");
        for (String a : new String[]{"Add", "ChatList", "ShowList", "CheckIsBlacklist", "AddBlacklist", "DelBlacklist"}) {
            server.plainActions.add("TiePM/" + a);
        }
        server.on("LinliMessage/Message/AddBlacklist", f -> withUser(f, u -> blacklist(u, f.get("blacklist_user_id"), true)));
        server.on("LinliMessage/Message/DelBlacklist", f -> withUser(f, u -> blacklist(u, f.get("blacklist_user_id"), false)));
    }

    private JsonObject data() throws Exception {
        if (!s.seed.has("forum")) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.forum", "stubs/server/forum.json")), StandardCharsets.UTF_8)) {
                s.seed.add("forum", JsonParser.parseReader(r));
            }
        }
        return s.seed.getAsJsonObject("forum");
    }

    private JsonArray rows(String name) throws Exception {
        return data().getAsJsonArray(name);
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

    /** The current screens' requests (prefix LinliTie/) carry the token; the older screens' the user id alone. */
    private JsonObject auth(String prefix, Map<String, String> f, UserAction action) throws Exception {
        return prefix.isEmpty() ? withUserId(f, action) : withUser(f, action);
    }

    /** The older screens' requests: the user by id alone, as they send no token. */
    private JsonObject withUserId(Map<String, String> f, UserAction action) throws Exception {
        JsonObject u = user(f.get("user_id"));
        return u.size() == 0 ? StubServer.fail("0003", "用户不存在") : action.apply(u);
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private JsonObject user(String id) {
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    private JsonObject find(String table, String key, String value) throws Exception {
        for (JsonElement e : rows(table)) {
            if (text(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private int count(String table, String key, String value) throws Exception {
        int n = 0;
        for (JsonElement e : rows(table)) {
            if (text(e.getAsJsonObject(), key).equals(value)) n++;
        }
        return n;
    }

    private boolean follows(String who, String whom) throws Exception {
        for (JsonElement e : rows("follows")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "user_id").equals(who) && text(o, "follow_user_id").equals(whom)) return true;
        }
        return false;
    }

    /** 1 none, 2 I follow him, 3 he follows me, 4 both */
    private String relationship(String me, String other) throws Exception {
        boolean mine = follows(me, other), his = follows(other, me);
        return mine && his ? "4" : mine ? "2" : his ? "3" : "1";
    }

    private boolean liked(String tid, String userId) throws Exception {
        for (JsonElement e : rows("favours")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "tid").equals(tid) && text(o, "user_id").equals(userId)) return true;
        }
        return false;
    }

    private String estateName(String estateId) {
        for (JsonElement e : s.seed.getAsJsonArray("estates")) {
            if (text(e.getAsJsonObject(), "estate_id").equals(estateId)) return text(e.getAsJsonObject(), "name");
        }
        return "";
    }

    private void addUser(JsonObject out, String userId, String nameKey) {
        JsonObject w = user(userId);
        out.addProperty(nameKey, text(w, "full_name"));
        out.addProperty("touxiang", text(w, "touxiang"));
        out.addProperty("grade", text(w, "grade"));
        out.addProperty("grade_name", text(w, "grade_name"));
        out.addProperty("gender", text(w, "gender"));
    }

    /** A post as the app's LinliquanPost reads it, seen by the user me. */
    private JsonObject post(JsonObject p, String me) throws Exception {
        JsonObject o = p.deepCopy();
        String tid = text(p, "id");
        addUser(o, text(p, "user_id"), "user_fullname");
        o.addProperty("full_name", o.get("user_fullname").getAsString());
        o.addProperty("estate_name", estateName(text(p, "estate_id")));
        o.addProperty("comment_count", String.valueOf(count("comments", "tid", tid)));
        o.addProperty("favour_count", String.valueOf(count("favours", "tid", tid)));
        o.addProperty("is_favour", liked(tid, me) ? "1" : "0");
        o.addProperty("relationship", relationship(me, text(p, "user_id")));
        o.addProperty("from", "2");
        return o;
    }

    /**
     * The comments and likes a user has not yet seen, in seed["forum"]["unread_tie"] by user id (for
     * the message count's notice_tie_num); reading the list clears it.
     */
    private void unread(String userId, int delta) throws Exception {
        if (!data().has("unread_tie")) data().add("unread_tie", new JsonObject());
        JsonObject counts = data().getAsJsonObject("unread_tie");
        int n = counts.has(userId) ? counts.get(userId).getAsInt() : 0;
        counts.addProperty(userId, delta == 0 ? 0 : n + delta);
    }

    private static int hot(JsonObject p) {
        return Integer.parseInt(text(p, "read_count").isEmpty() ? "0" : text(p, "read_count"));
    }

    /** type 1: all (sort 1 newest, 2 hottest; topic_id), 2: by the users I follow, 3: an estate's, 4: a user's with his info */
    private JsonObject showList(JsonObject u, Map<String, String> f) throws Exception {
        String me = text(u, "id"), type = f.get("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows("posts")) {
            JsonObject p = e.getAsJsonObject();
            boolean in;
            if ("2".equals(type)) in = follows(me, text(p, "user_id"));
            else if ("3".equals(type)) in = text(p, "estate_id").equals(f.get("estate_id"));
            else if ("4".equals(type)) in = text(p, "user_id").equals(f.get("t_user_id"));
            else in = empty(f.get("topic_id")) || text(p, "topic_id").equals(f.get("topic_id"));
            if (in) list.add(p);
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject p) -> Integer.parseInt(text(p, "id"))).reversed();
        list.sort("2".equals(f.get("sort")) ? Comparator.comparing(ForumActions::hot).reversed().thenComparing(newest) : newest);
        JsonArray tielist = new JsonArray();
        for (JsonObject p : page(list, f)) tielist.add(post(p, me));
        JsonObject out = new JsonObject();
        out.addProperty("count", String.valueOf(list.size()));
        out.add("tielist", tielist);
        out.add("toplist", new JsonArray());
        out.add("bannerlist", new JsonArray());
        if ("3".equals(type)) out.addProperty("estate_name", estateName(f.get("estate_id")));
        if ("4".equals(type)) out.add("userinfo", userInfo(me, f.get("t_user_id")));
        if (tielist.size() == 0 && !"4".equals(type)) return StubServer.fail("0002", "暂无数据");
        return StubServer.ok(out);
    }

    /** after last_id when it is given, else the page "page" (from 1) */
    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> f) {
        int from = 0;
        String last = f.get("last_id");
        if (!empty(last)) {
            for (int i = 0; i < list.size(); i++) {
                if (text(list.get(i), "id").equals(last)) from = i + 1;
            }
        } else if (!empty(f.get("page"))) {
            from = (Integer.parseInt(f.get("page")) - 1) * PAGE;
        }
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
    }

    private JsonObject userInfo(String me, String userId) throws Exception {
        JsonObject w = user(userId);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        o.addProperty("user_fullname", text(w, "full_name"));
        o.addProperty("touxiang", text(w, "touxiang"));
        o.addProperty("gender", text(w, "gender"));
        o.addProperty("grade", text(w, "grade"));
        o.addProperty("grade_name", text(w, "grade_name"));
        o.addProperty("cover", text(data().getAsJsonObject("covers"), userId));
        o.addProperty("follow_count", String.valueOf(count("follows", "user_id", userId)));
        o.addProperty("fans_count", String.valueOf(count("follows", "follow_user_id", userId)));
        o.addProperty("relationship", relationship(me, userId));
        return o;
    }

    private JsonObject info(JsonObject u, Map<String, String> f) throws Exception {
        JsonObject p = find("posts", "id", f.get("tid"));
        if (p == null) return StubServer.fail("0003", "帖子不存在或已删除");
        JsonObject o = post(p, text(u, "id"));
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : rows("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "tid").equals(text(p, "id"))) comments.add(comment(c, p));
        }
        JsonArray page = new JsonArray();
        for (JsonObject c : page(comments, f)) page.add(c);
        o.add("commentlist", page);
        return StubServer.ok(o);
    }

    private JsonObject comment(JsonObject c, JsonObject p) {
        JsonObject o = c.deepCopy();
        addUser(o, text(c, "user_id"), "user_fullname");
        o.addProperty("reply_user_fullname", text(user(text(c, "reply_user_id")), "full_name"));
        o.addProperty("tie_user_id", text(p, "user_id"));
        o.addProperty("estate_name", estateName(text(p, "estate_id")));
        o.addProperty("from", "2");
        return o;
    }

    /** An empty post (no text, no picture) is refused. */
    private JsonObject addPost(JsonObject u, Map<String, String> f) throws Exception {
        boolean pictures = f.keySet().stream().anyMatch(k -> k.startsWith("img"));
        if (empty(f.get("content")) && !pictures) return StubServer.fail("0003", "内容不能为空");
        JsonArray posts = rows("posts");
        int id = 0;
        for (JsonElement e : posts) id = Math.max(id, Integer.parseInt(text(e.getAsJsonObject(), "id")));
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(id + 1));
        p.addProperty("user_id", text(u, "id"));
        p.addProperty("estate_id", text(u, "estate_id"));
        p.addProperty("topic_id", empty(f.get("topic_id")) ? "" : f.get("topic_id"));
        p.addProperty("content", empty(f.get("content")) ? "" : f.get("content"));
        p.addProperty("addtime", now());
        p.addProperty("read_count", "0");
        p.addProperty("is_official", "0");
        JsonArray imgs = new JsonArray();
        for (int i = 0; f.containsKey("img" + i); i++) imgs.add(s.base() + "/upload/" + f.get("img" + i));
        p.add("imgs_thumbnail", imgs);
        p.add("imgs_original", imgs.deepCopy());
        posts.add(p);
        return StubServer.ok("发布成功", new JsonObject());
    }

    private JsonObject deletePost(JsonObject u, String tid) throws Exception {
        JsonObject p = find("posts", "id", tid);
        if (p == null || !text(p, "user_id").equals(text(u, "id"))) return StubServer.fail("0003", "只能删除自己的帖子");
        rows("posts").remove(p);
        return StubServer.ok("删除成功", new JsonObject());
    }

    private JsonObject read(String tid) throws Exception {
        JsonObject p = find("posts", "id", tid);
        if (p == null) return StubServer.fail("0002", "暂无数据");
        p.addProperty("read_count", String.valueOf(hot(p) + 1));
        return StubServer.ok(null);
    }

    private JsonObject favour(JsonObject u, String tid, boolean add) throws Exception {
        if (find("posts", "id", tid) == null) return StubServer.fail("0003", "帖子不存在或已删除");
        String me = text(u, "id");
        if (add == liked(tid, me)) return StubServer.fail("0003", add ? "已经赞过了" : "还没有赞过");
        JsonArray favours = rows("favours");
        if (add) {
            JsonObject o = new JsonObject();
            o.addProperty("tid", tid);
            o.addProperty("user_id", me);
            o.addProperty("add_time", now());
            favours.add(o);
            String owner = text(find("posts", "id", tid), "user_id");
            if (!owner.equals(me)) unread(owner, 1);
        } else {
            for (int i = favours.size() - 1; i >= 0; i--) {
                JsonObject o = favours.get(i).getAsJsonObject();
                if (text(o, "tid").equals(tid) && text(o, "user_id").equals(me)) favours.remove(i);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("favour_count", String.valueOf(count("favours", "tid", tid)));
        return StubServer.ok(o);
    }

    private JsonObject favourList(String tid) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement e : rows("favours")) {
            JsonObject o = e.getAsJsonObject();
            if (!text(o, "tid").equals(tid)) continue;
            JsonObject f = new JsonObject();
            f.addProperty("user_id", text(o, "user_id"));
            f.addProperty("full_name", text(user(text(o, "user_id")), "full_name"));
            f.addProperty("touxiang", text(user(text(o, "user_id")), "touxiang"));
            f.addProperty("add_time", text(o, "add_time"));
            list.add(f);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", String.valueOf(list.size()));
        out.add("favourlist", list);
        return StubServer.ok(out);
    }

    private JsonObject comment(JsonObject u, Map<String, String> f) throws Exception {
        JsonObject p = find("posts", "id", f.get("tid"));
        if (p == null) return StubServer.fail("0003", "帖子不存在或已删除");
        if (empty(f.get("content"))) return StubServer.fail("0003", "评论内容不能为空");
        JsonArray comments = rows("comments");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(comments.size() + 1));
        c.addProperty("tid", f.get("tid"));
        c.addProperty("user_id", text(u, "id"));
        c.addProperty("content", f.get("content"));
        c.addProperty("reply_user_id", empty(f.get("reply_user_id")) ? text(p, "user_id") : f.get("reply_user_id"));
        c.addProperty("reply_comment_id", empty(f.get("reply_comment_id")) ? "0" : f.get("reply_comment_id"));
        c.addProperty("addtime", now());
        comments.add(c);
        if (!text(c, "reply_user_id").equals(text(u, "id"))) unread(text(c, "reply_user_id"), 1);
        return StubServer.ok("评论成功", new JsonObject());
    }

    /** Comments on my posts and replies to me, and likes of my posts, newest first, after last_id. */
    private JsonObject received(JsonObject u, String lastId) throws Exception {
        String me = text(u, "id");
        unread(me, 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = find("posts", "id", text(c, "tid"));
            if (p == null || text(c, "user_id").equals(me)) continue;
            if (text(p, "user_id").equals(me) || text(c, "reply_user_id").equals(me)) {
                list.add(row(c, p, "1", "c" + text(c, "id"), text(c, "content"), text(c, "addtime")));
            }
        }
        for (JsonElement e : rows("favours")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject p = find("posts", "id", text(o, "tid"));
            if (p != null && text(p, "user_id").equals(me) && !text(o, "user_id").equals(me)) {
                list.add(row(o, p, "2", "f" + text(o, "tid") + "_" + text(o, "user_id"), "", text(o, "add_time")));
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> text(o, "add_time")).reversed());
        int from = 0;
        for (int i = 0; i < list.size(); i++) {
            if (text(list.get(i), "favour_id").equals(lastId)) from = i + 1;
        }
        List<JsonObject> page = list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
        if (page.isEmpty()) return StubServer.fail("0002", "暂无数据");
        JsonObject out = new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonObject o : page) rows.add(o);
        out.add("list", rows);
        out.addProperty("last_id", text(page.get(page.size() - 1), "favour_id"));
        return StubServer.ok(out);
    }

    private JsonObject row(JsonObject from, JsonObject p, String type, String id, String content, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("favour_id", id);
        o.addProperty("comment_id", "1".equals(type) ? text(from, "id") : "");
        o.addProperty("comment_content", content);
        o.addProperty("tid", text(p, "id"));
        o.addProperty("tie_content", text(p, "content"));
        JsonArray imgs = p.has("imgs_thumbnail") ? p.getAsJsonArray("imgs_thumbnail") : new JsonArray();
        o.addProperty("img_thumbnail", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
        o.addProperty("user_id", text(from, "user_id"));
        o.addProperty("full_name", text(user(text(from, "user_id")), "full_name"));
        o.addProperty("touxiang", text(user(text(from, "user_id")), "touxiang"));
        o.addProperty("add_time", time);
        return o;
    }

    private JsonObject follow(JsonObject u, String whom, boolean add) throws Exception {
        String me = text(u, "id");
        if (empty(whom) || whom.equals(me) || user(whom).size() == 0) return StubServer.fail("0003", "用户不存在");
        if (add == follows(me, whom)) return StubServer.fail("0003", add ? "已经关注了" : "还没有关注");
        JsonObject done = new JsonObject();
        done.addProperty("userid", whom);
        JsonArray follows = rows("follows");
        if (add) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", me);
            o.addProperty("follow_user_id", whom);
            follows.add(o);
        } else {
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject o = follows.get(i).getAsJsonObject();
                if (text(o, "user_id").equals(me) && text(o, "follow_user_id").equals(whom)) follows.remove(i);
            }
        }
        // as it is now, after the change
        done.addProperty("relationship", relationship(me, whom));
        return StubServer.ok(add ? "关注成功" : "已取消关注", done);
    }

    /** The older page of a user reads status_code (0: refused, its msg shown) beside the code. */
    private static JsonObject status(JsonObject answer) {
        answer.addProperty("status_code", "0001".equals(text(answer, "code")) ? 1 : 0);
        return answer;
    }

    /** type 1: whom t_user_id follows, 2: his fans; each with its relationship to me */
    private JsonObject relations(JsonObject u, Map<String, String> f) throws Exception {
        String me = text(u, "id"), target = empty(f.get("t_user_id")) ? me : f.get("t_user_id");
        boolean fans = "2".equals(f.get("type"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows("follows")) {
            JsonObject o = e.getAsJsonObject();
            if (!text(o, fans ? "follow_user_id" : "user_id").equals(target)) continue;
            String other = text(o, fans ? "user_id" : "follow_user_id");
            JsonObject r = new JsonObject();
            r.addProperty("user_id", other);
            r.addProperty("user_fullname", text(user(other), "full_name"));
            r.addProperty("touxiang", text(user(other), "touxiang"));
            r.addProperty("relationship", relationship(me, other));
            r.addProperty("id", other);
            list.add(r);
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : page(list, f)) out.add(r);
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }

    /** type 1: users by name, 2: posts by text, of the estate estate_id */
    private JsonObject search(JsonObject u, Map<String, String> f) throws Exception {
        String me = text(u, "id"), keyword = f.get("keyword");
        if (empty(keyword)) return StubServer.fail("0003", "请输入搜索内容");
        List<JsonObject> list = new ArrayList<>();
        if ("1".equals(f.get("type"))) {
            for (JsonElement e : s.seed.getAsJsonArray("users")) {
                JsonObject w = e.getAsJsonObject();
                if (!text(w, "full_name").contains(keyword)) continue;
                JsonObject r = new JsonObject();
                r.addProperty("id", text(w, "id"));
                r.addProperty("user_id", text(w, "id"));
                r.addProperty("full_name", text(w, "full_name"));
                r.addProperty("touxiang", text(w, "touxiang"));
                r.addProperty("relationship", relationship(me, text(w, "id")));
                list.add(r);
            }
        } else {
            for (JsonElement e : rows("posts")) {
                JsonObject p = e.getAsJsonObject();
                if (text(p, "content").contains(keyword)) list.add(post(p, me));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : page(list, f)) out.add(r);
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }

    private boolean blocked(String a, String b) throws Exception {
        for (JsonElement e : rows("blacklist")) {
            JsonObject o = e.getAsJsonObject();
            String x = text(o, "user_id"), y = text(o, "blacklist_user_id");
            if (x.equals(a) && y.equals(b) || x.equals(b) && y.equals(a)) return true;
        }
        return false;
    }

    private JsonObject isBlacklist(JsonObject u, String other) throws Exception {
        boolean mine = false;
        for (JsonElement e : rows("blacklist")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "user_id").equals(text(u, "id")) && text(o, "blacklist_user_id").equals(other)) mine = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_blacklist", mine ? "1" : "0");
        return StubServer.ok(o);
    }

    private JsonObject blacklist(JsonObject u, String other, boolean add) throws Exception {
        if (empty(other)) return StubServer.fail("0003", "用户不存在");
        JsonArray list = rows("blacklist");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject o = list.get(i).getAsJsonObject();
            if (text(o, "user_id").equals(text(u, "id")) && text(o, "blacklist_user_id").equals(other)) list.remove(i);
        }
        if (add) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", text(u, "id"));
            o.addProperty("blacklist_user_id", other);
            list.add(o);
        }
        return StubServer.ok(add ? "已加入黑名单" : "已移出黑名单", new JsonObject());
    }

    /** type 1 text, 2 a picture (the uploaded file "image"; its url as content); refused between a blacklisted pair and when empty */
    private JsonObject sendPm(JsonObject u, Map<String, String> f) throws Exception {
        if ("2".equals(f.get("type")) && !empty(f.get("image"))) f.put("content", s.base() + "/upload/" + f.get("image"));
        String me = text(u, "id"), to = f.get("receiver_id");
        if (user(to).size() == 0) return StubServer.fail("0003", "用户不存在");
        if (blocked(me, to)) return StubServer.fail("0004", "1".equals(text(isBlacklist(u, to).getAsJsonObject("data"), "is_blacklist"))
                ? "你已将对方加入黑名单，无法发送私信" : "对方已将你加入黑名单，无法发送私信");
        if ("1".equals(f.get("type")) && empty(f.get("content"))) return StubServer.fail("0003", "消息不能为空");
        JsonArray pm = rows("pm");
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(pm.size() + 1));
        m.addProperty("sender_id", me);
        m.addProperty("receiver_id", to);
        m.addProperty("type", empty(f.get("type")) ? "1" : f.get("type"));
        m.addProperty("content", empty(f.get("content")) ? "" : f.get("content"));
        m.addProperty("add_time", now());
        pm.add(m);
        JsonObject o = m.deepCopy();
        addUser(o, me, "full_name");
        return StubServer.ok(o);
    }

    private JsonObject chat(JsonObject u, String other) throws Exception {
        String me = text(u, "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : rows("pm")) {
            JsonObject m = e.getAsJsonObject();
            String a = text(m, "sender_id"), b = text(m, "receiver_id");
            if (a.equals(me) && b.equals(other) || a.equals(other) && b.equals(me)) {
                if (b.equals(me)) m.addProperty("read", "1");
                JsonObject o = m.deepCopy();
                o.remove("read");
                addUser(o, a, "full_name");
                out.add(o);
            }
        }
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }

    /** One row per resident I exchanged messages with: the last message, with the other's name, and my unread count. */
    /** The older topic screen's badge: unseen comments and likes, and unread private messages. */
    private JsonObject newMessages(JsonObject u) throws Exception {
        String me = text(u, "id");
        JsonObject counts = data().has("unread_tie") ? data().getAsJsonObject("unread_tie") : new JsonObject();
        int tie = counts.has(me) ? counts.get(me).getAsInt() : 0, pm = 0;
        for (JsonElement e : rows("pm")) {
            JsonObject m = e.getAsJsonObject();
            if (text(m, "receiver_id").equals(me) && !text(m, "read").equals("1")) pm++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("has_new_comment", tie > 0 ? "1" : "0");
        o.addProperty("unread_comment_favour_count", String.valueOf(tie));
        o.addProperty("unread_PM_count", String.valueOf(pm));
        return StubServer.ok(o);
    }

    /** The same counts for the message count's notice_tie_num and personal_letter_tie_num (AccountActions). */
    static JsonObject newMessages(StubServer server, JsonObject u) throws Exception {
        ForumActions forum = new ForumActions();
        forum.s = server;
        return forum.newMessages(u).getAsJsonObject("data");
    }

    private JsonObject conversations(JsonObject u) throws Exception {
        String me = text(u, "id");
        Map<String, JsonObject> last = new java.util.LinkedHashMap<>();
        Map<String, Integer> unread = new java.util.HashMap<>();
        for (JsonElement e : rows("pm")) {
            JsonObject m = e.getAsJsonObject();
            String a = text(m, "sender_id"), b = text(m, "receiver_id");
            if (!a.equals(me) && !b.equals(me)) continue;
            String other = a.equals(me) ? b : a;
            last.put(other, m);
            if (b.equals(me) && !text(m, "read").equals("1")) unread.merge(other, 1, Integer::sum);
        }
        List<JsonObject> newestFirst = new ArrayList<>();
        for (Map.Entry<String, JsonObject> c : last.entrySet()) {
            JsonObject o = c.getValue().deepCopy();
            o.remove("read");
            addUser(o, c.getKey(), "full_name");
            o.addProperty("unread_count", String.valueOf(unread.getOrDefault(c.getKey(), 0)));
            newestFirst.add(0, o);
        }
        JsonArray out = new JsonArray();
        newestFirst.forEach(out::add);
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }
}
