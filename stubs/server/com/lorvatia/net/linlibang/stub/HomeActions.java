// Stand-in server actions for the home tab: the home page (modules, banners, notices, butler team,
// recommendations) and the pages of snap-up goods, each for the estate the request names. Data in
// home.json beside it; an estate it does not list gets the seed's home_page and no goods.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class HomeActions implements StubServer.Actions {
    static final int PAGE_SIZE = 20;
    private StubServer s;
    private JsonObject data;

    @Override
    public void register(StubServer server) {
        s = server;
        server.on("LinliAPPHomePage/APPHomePage/getHomePageInfoNew", this::homePage);
        server.on("LinliAPPHomePage/APPHomePage/getNewHomeList", this::stuff);
        // the start's init data offers a patch (AppStart hands it to PatchDownloadService), served here
        server.on("Index/HomeApi/homeApi", f -> {
            JsonObject init = s.seed.getAsJsonObject("app_info").deepCopy(), patch = new JsonObject();
            patch.addProperty("patch_version", "1");
            patch.addProperty("patch_url", s.base() + "/api.php/Index/Patch/patch_1.patch");
            init.add("app_info", patch);
            return StubServer.ok(init);
        });
        server.page("Index/Patch/patch_1.patch", f -> Files.readAllBytes(Paths.get("stubs/server/patch_1.patch")));
        // the older main screen (Main): modules, banners, the notice and 邻户私谈, the daily sign-in, the upgrade's package
        older("Estate/GetModuleByEstate", f -> StubServer.ok(data().getAsJsonObject("older").get("modules")));
        older("Banner/GetBanner", f -> {
            JsonArray banners = data().getAsJsonObject("older").getAsJsonArray("banners").deepCopy();
            for (int i = 0; i < banners.size(); i++) {
                JsonObject b = banners.get(i).getAsJsonObject();
                b.addProperty("url", s.base() + b.get("url").getAsString());
            }
            return StubServer.ok(banners);
        });
        older("Article/GetHomeArticle", f -> StubServer.ok(data().getAsJsonObject("older").get("article")));
        older("", f -> "User".equals(f.get("c")) && "signScore".equals(f.get("a")) ? signScore(f.get("user_id")) : null);
        server.page("App/Download", f -> Files.readAllBytes(Paths.get("stubs/server/update.apk")));
        server.on("LinliVoiceAssistant/VoiceAssistant/send", this::assistant);
    }

    /** The speech assistant answers the first entry of home.json's "assistant" whose keyword the words hold, else its "unknown". */
    private JsonObject assistant(Map<String, String> f) throws Exception {
        JsonObject all = data().getAsJsonObject("assistant");
        String words = f.getOrDefault("words", "");
        for (com.google.gson.JsonElement e : all.getAsJsonArray("answers")) {
            if (words.contains(e.getAsJsonObject().get("keyword").getAsString())) return StubServer.ok(e.getAsJsonObject().get("answer"));
        }
        return StubServer.ok(all.get("unknown"));
    }

    private void older(String action, StubServer.Handler h) {
        s.plainActions.add(action);
        s.on(action, h);
    }

    private final java.util.Set<String> signed = new java.util.HashSet<>();

    /** Once a day a user: the second sign-in is refused. */
    private JsonObject signScore(String userId) {
        if (userId == null || userId.isEmpty()) return StubServer.fail("0099", "请先登录");
        if (!signed.add(userId + java.time.LocalDate.now())) return StubServer.fail("0003", "今天已经签到过了");
        JsonObject d = new JsonObject();
        d.addProperty("score", "5");
        return StubServer.ok("签到成功", d);
    }

    private JsonObject data() throws Exception {
        if (data == null) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.home", "stubs/server/home.json")), StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        return data;
    }

    private JsonObject homePage(Map<String, String> f) throws Exception {
        JsonObject estates = data().getAsJsonObject("estates");
        String estate = f.getOrDefault("estate_id", "");
        return StubServer.ok(estates.has(estate) ? estates.get(estate) : s.seed.get("home_page"));
    }

    private JsonObject stuff(Map<String, String> f) throws Exception {
        JsonObject all = data().getAsJsonObject("stuff");
        String estate = f.getOrDefault("estate_id", "");
        int page = Integer.parseInt(f.getOrDefault("page", "1"));
        JsonArray list = all.has(estate) ? all.getAsJsonArray(estate) : new JsonArray();
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < list.size() && i < page * PAGE_SIZE; i++) out.add(list.get(i));
        return out.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(out);
    }
}
