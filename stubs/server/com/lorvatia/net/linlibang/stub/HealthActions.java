// Stand-in server actions for the older health screens: the health articles and their
// banner, blood pressure, blood fat and weight readings (assessed, kept, listed per user), health
// files (made by name, their pages saved and read); and the older rentals list (houses to rent or
// buy by estate, layout, price and rent, a listing's detail, the filters' choices). Data beside it in
// health.json; state lives in seed["health"], so StubServer.reset() restores it.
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

public class HealthActions implements StubServer.Actions {
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.plainActions.add("");
        s.plainActions.add("/");
        // the older screens ask api.php/?c=..&a=..; the article's banner asks the base itself
        s.on("", f -> answer(text(f, "c") + "/" + text(f, "a"), f));
        s.on("/", f -> "Article/getArticleAds".equals(text(f, "c") + "/" + text(f, "a")) ? StubServer.ok(data().get("article_ads")) : null);
    }

    private JsonObject answer(String action, Map<String, String> f) throws Exception {
        String user = text(f, "user_id");
        switch (action) {
            case "Article/getHealthArticle":
                return page(data().getAsJsonArray("articles"), f);
            case "Health/bloodPressureTest":
                return reading("pressure", f, bloodPressure(f));
            case "Health/bloodFattest":
                return reading("fat", f, bloodFat(f));
            case "Health/weightTest":
                return reading("weight", f, weight(f));
            case "Health/getPressure":
                return page(filter("readings", r -> user.equals(text(r, "user_id")) && "pressure".equals(text(r, "kind"))), f);
            case "Health/getFat":
                return page(filter("readings", r -> user.equals(text(r, "user_id")) && "fat".equals(text(r, "kind"))), f);
            case "Health/getWeight":
                return page(filter("readings", r -> user.equals(text(r, "user_id")) && "weight".equals(text(r, "kind"))), f);
            case "Health/createDanganID": {
                if (text(f, "name").trim().isEmpty()) return StubServer.fail("0003", "请输入档案名称");
                JsonObject file = new JsonObject();
                file.addProperty("id", String.valueOf(7001 + data().getAsJsonArray("files").size()));
                file.addProperty("user_id", user);
                file.addProperty("name", text(f, "name").trim());
                file.addProperty("addtime", now());
                data().getAsJsonArray("files").add(file);
                return StubServer.ok(text(file, "id"));
            }
            case "Health/getRecordList":
                return page(filter("files", o -> user.equals(text(o, "user_id"))), f);
            case "Health/recordother":
                return page(data().getAsJsonArray("file_types"), f);
            case "Health/getRecord":
                if (filter("files", o -> user.equals(text(o, "user_id")) && text(o, "id").equals(text(f, "id"))).size() == 0)
                    return StubServer.fail("0003", "档案不存在");
                return StubServer.ok(filter("records", o -> text(o, "file_id").equals(text(f, "id"))));
            case "Health/saveRecord": {
                if (filter("files", o -> user.equals(text(o, "user_id")) && text(o, "id").equals(text(f, "id"))).size() == 0)
                    return StubServer.fail("0003", "档案不存在");
                JsonArray old = filter("records", o -> text(o, "file_id").equals(text(f, "id")) && text(o, "type").equals(text(f, "type")));
                JsonObject item = old.size() > 0 ? old.get(0).getAsJsonObject() : new JsonObject();
                if (old.size() == 0) data().getAsJsonArray("records").add(item);
                item.addProperty("file_id", text(f, "id"));
                item.addProperty("type", text(f, "type"));
                item.addProperty("content", text(f, "content"));
                return StubServer.ok("保存成功", null);
            }
            case "House/HouseList":
                return page(filter("houses", h -> text(h, "estate_id").equals(text(f, "estate_id")) && text(h, "type").equals(text(f, "type"))
                        && is(h, f, "huxing_id") && is(h, f, "zujin_id") && is(h, f, "fangjia_id")), f);
            case "House/HouseDetail":
                return page(filter("houses", h -> text(h, "id").equals(text(f, "id"))), f);
            case "House/HuxingList":
                return StubServer.ok(data().get("huxing"));
            case "House/FangjiaList":
                return StubServer.ok(data().get("fangjia"));
            case "House/ZujinList":
                return StubServer.ok(data().get("zujin"));
            default:
                return null;
        }
    }

    /** Blood pressure in mmHg, graded by the high (SBP) and the low (DBP) value. */
    private static String[] bloodPressure(Map<String, String> f) {
        double sbp = number(f, "SBP"), dbp = number(f, "DBP");
        if (Double.isNaN(sbp) || Double.isNaN(dbp)) return null;
        if (sbp < 90 || dbp < 60) return new String[]{"血压偏低", "注意休息和营养，头晕乏力时请就医。"};
        if (sbp < 120 && dbp < 80) return new String[]{"血压正常", "保持健康的生活方式。"};
        if (sbp < 140 && dbp < 90) return new String[]{"血压正常高值", "少盐饮食，适量运动，定期测量。"};
        if (sbp < 160 && dbp < 100) return new String[]{"1级高血压", "控制饮食和体重，请咨询医生。"};
        if (sbp < 180 && dbp < 110) return new String[]{"2级高血压", "请尽快就医，遵医嘱用药。"};
        return new String[]{"3级高血压", "请立即就医。"};
    }

    /** Blood fat in mmol/L; the values left empty are not judged, one at least is given. */
    private static String[] bloodFat(Map<String, String> f) {
        String[] keys = {"TC", "LDLC", "HDLC", "TG"};
        double[] v = new double[4];
        boolean any = false;
        for (int i = 0; i < 4; i++) {
            v[i] = text(f, keys[i]).isEmpty() ? -1 : number(f, keys[i]);
            if (Double.isNaN(v[i])) return null;
            any |= v[i] >= 0;
        }
        if (!any) return null;
        if (v[0] >= 6.2 || v[1] >= 4.1 || v[3] >= 2.3) return new String[]{"血脂偏高", "少吃高脂食物，加强运动，请咨询医生。"};
        if (v[2] >= 0 && v[2] < 1.0) return new String[]{"高密度脂蛋白偏低", "适量运动，戒烟限酒。"};
        if (v[0] >= 5.2 || v[1] >= 3.4 || v[3] >= 1.7) return new String[]{"血脂边缘升高", "注意饮食，半年后复查。"};
        return new String[]{"血脂正常", "保持均衡饮食。"};
    }

    /** The body mass index from the weight (kg) and the height (cm) when given. */
    private static String[] weight(Map<String, String> f) {
        double w = number(f, "weight"), h = text(f, "height").isEmpty() ? 0 : number(f, "height");
        if (Double.isNaN(w) || w <= 0 || Double.isNaN(h)) return null;
        if (h <= 0) return new String[]{"体重 " + text(f, "weight") + " kg", "填写身高可计算体质指数。"};
        double bmi = w / (h / 100) / (h / 100);
        String b = String.format("体质指数 %.1f，", bmi);
        if (bmi < 18.5) return new String[]{b + "偏瘦", "注意营养均衡。"};
        if (bmi < 24) return new String[]{b + "正常", "保持现在的体重。"};
        if (bmi < 28) return new String[]{b + "超重", "控制饮食，适量运动。"};
        return new String[]{b + "肥胖", "请制定减重计划，必要时就医。"};
    }

    /** Keeps the reading with its assessment (newest first) and answers the assessment. */
    private JsonObject reading(String kind, Map<String, String> f, String[] assessed) throws Exception {
        if (assessed == null) return StubServer.fail("0003", "请输入正确的数值");
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(5001 + data().getAsJsonArray("readings").size()));
        r.addProperty("kind", kind);
        for (String k : new String[]{"user_id", "SBP", "DBP", "TC", "LDLC", "HDLC", "TG", "weight", "height", "other"}) {
            if (f.containsKey(k)) r.addProperty(k, f.get(k));
        }
        r.addProperty("result", assessed[0]);
        r.addProperty("suggest", assessed[1]);
        r.addProperty("addtime", now());
        JsonArray all = data().getAsJsonArray("readings"), newest = new JsonArray();
        newest.add(r);
        newest.addAll(all);
        data().add("readings", newest);
        JsonObject out = new JsonObject();
        out.addProperty("result", assessed[0]);
        out.addProperty("suggest", assessed[1]);
        return StubServer.ok(out);
    }

    private static boolean is(JsonObject o, Map<String, String> f, String k) {
        return text(f, k).isEmpty() || text(f, k).equals(text(o, k));
    }

    private static double number(Map<String, String> f, String k) {
        return text(f, k).matches("\\d+(\\.\\d+)?") ? Double.parseDouble(f.get(k)) : Double.NaN;
    }

    private JsonArray filter(String name, Predicate<JsonObject> p) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray(name)) if (p.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** Twenty a page; the count is the whole list's, so the screens stop asking at its end. */
    private static JsonObject page(JsonArray list, Map<String, String> f) {
        int page = text(f, "page").matches("\\d+") ? Math.max(1, Integer.parseInt(f.get("page"))) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(list.size(), page * 20); i++) out.add(list.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(list.size()));
        data.add("list", out);
        return StubServer.ok(data);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private JsonObject data() throws Exception {
        if (!s.seed.has("health")) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.health", "stubs/server/health.json")), StandardCharsets.UTF_8)) {
                s.seed.add("health", JsonParser.parseReader(r));
            }
        }
        return s.seed.getAsJsonObject("health");
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String text(Map<String, String> f, String k) {
        return f.get(k) == null ? "" : f.get(k);
    }
}
