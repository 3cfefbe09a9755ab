// Stand-in server actions for the second-hand market (categories, prices, the goods list by filter,
// search, a goods' detail and comments, publish with a price check, edit, my goods, someone's goods,
// sold and delete), the rentals' contact list and the home delivery index (issue 10). Data beside it
// in neighbour.json; state lives in seed["neighbour"], so StubServer.reset() restores it.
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

public class NeighbourActions implements StubServer.Actions {
    private static final String P = "LinliSecondHand/SecondHand/";
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.on(P + "cateList", f -> StubServer.ok(data().get("purchase_cates")));
        s.on(P + "priceList", f -> StubServer.ok(data().get("purchase_prices")));
        s.on(P + "goodsList", f -> {
            JsonArray prices = data().getAsJsonArray("purchase_prices");
            return page(goods(g -> onSale(g) && match(g, f, prices)), f);
        });
        s.on(P + "goodsSearch", f -> page(goods(g -> onSale(g) && text(g, "description").contains(text(f, "search_content"))), f));
        s.on(P + "myGoodsList", f -> page(goods(g -> text(g, "u_user_id").equals(text(f, "user_id"))), f));
        s.on(P + "hisGoodsList", f -> page(goods(g -> onSale(g) && text(g, "u_user_id").equals(f.containsKey("u_user_id") ? f.get("u_user_id") : text(f, "s_user_id"))), f));
        s.on(P + "goodsInfo", f -> one(f, null));
        s.on(P + "editGoods", f -> one(f, null));
        s.on(P + "addGoods", f -> save(f, null));
        s.on(P + "updateGoods", f -> save(f, f.get("goods_id")));
        s.on(P + "soldGoods", f -> one(f, "2"));
        s.on(P + "delGoods", f -> one(f, "3"));
        s.on(P + "refreshGoods", f -> {
            JsonObject r = one(f, null);
            return "0001".equals(text(r, "code")) ? StubServer.ok("刷新成功", null) : r;
        });
        s.on(P + "isSensitiveWord", f -> StubServer.ok(new JsonObject()));
        s.on("LinliPropertySales/PropertySales/staffPhone", f -> StubServer.ok(data().get("rentalsale_contacts")));
        s.on("LinliHome/Home/GetBanners", f -> StubServer.ok(data().get("daojia")));
        s.on("LinliAround/Index/ListCategory", f -> StubServer.ok(data().get("around_categories")));
        s.on("LinliAround/Index/ListShop", this::shops);
        s.on("LinliAround/Index/ShopInfo", f -> {
            JsonObject shop = shop(text(f, "shop_id"));
            return shop == null ? StubServer.fail("0003", "商家不存在") : StubServer.ok(shop);
        });
        s.on("LinliAround/Index/impressionCommit", this::impression);
        s.on("LinliAround/Index/feedback", f -> {
            if (shop(text(f, "shop_id")) == null) return StubServer.fail("0003", "商家不存在");
            if (text(f, "error_attr").isEmpty() && text(f, "error_else").trim().isEmpty()) return StubServer.fail("0003", "请选择或填写错误信息");
            JsonObject r = new JsonObject();
            for (String k : new String[]{"user_id", "shop_id", "error_attr", "error_else"}) r.addProperty(k, text(f, k));
            data().getAsJsonArray("around_feedback").add(r);
            return StubServer.ok("提交成功", null);
        });
    }

    private JsonObject shop(String id) throws Exception {
        for (JsonElement e : data().getAsJsonArray("around_shops")) {
            if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Shops of a category (empty: all) within max_distance metres of the user, nearest first. */
    private JsonObject shops(Map<String, String> f) throws Exception {
        double lat = text(f, "latitude").isEmpty() ? 0 : Double.parseDouble(f.get("latitude"));
        double lng = text(f, "longitude").isEmpty() ? 0 : Double.parseDouble(f.get("longitude"));
        double max = text(f, "max_distance").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(f.get("max_distance")) : Double.MAX_VALUE;
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("around_shops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            if (!text(f, "category_id").isEmpty() && !text(f, "category_id").equals(text(shop, "category_id"))) continue;
            double d = lat <= 0 || lng <= 0 ? 0 : metres(lat, lng, shop.get("latitude").getAsDouble(), shop.get("longitude").getAsDouble());
            if (d > max) continue;
            shop.addProperty("distance", String.valueOf(Math.round(d)));
            list.add(shop);
        }
        list.sort(java.util.Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return page(out, f);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.toRadians(1);
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** An impression needs words (mood) and a grade; it is counted on the shop. */
    private JsonObject impression(Map<String, String> f) throws Exception {
        JsonObject shop = shop(text(f, "shop_id"));
        if (shop == null) return StubServer.fail("0003", "商家不存在");
        if (text(f, "mood").trim().isEmpty()) return StubServer.fail("0003", "请填写您对商家的印象");
        JsonObject r = new JsonObject();
        for (String k : new String[]{"user_id", "shop_id", "mood", "grade", "label", "is_anonymous"}) r.addProperty(k, text(f, k));
        r.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data().getAsJsonArray("around_impressions").add(r);
        shop.getAsJsonArray("impression").add(r);
        shop.addProperty("impression_cnt", String.valueOf(shop.getAsJsonArray("impression").size()));
        return StubServer.ok("提交成功", null);
    }

    private JsonObject data() throws Exception {
        if (!s.seed.has("neighbour")) {
            try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.neighbour", "stubs/server/neighbour.json")), StandardCharsets.UTF_8)) {
                s.seed.add("neighbour", JsonParser.parseReader(r));
            }
        }
        return s.seed.getAsJsonObject("neighbour");
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String text(Map<String, String> f, String k) {
        return f.get(k) == null ? "" : f.get(k);
    }

    private static boolean onSale(JsonObject g) {
        return "1".equals(text(g, "status"));
    }

    /** The category and the price range picked on the list's filter tabs; an empty id is no filter. */
    private static boolean match(JsonObject g, Map<String, String> f, JsonArray prices) {
        if (!text(f, "cate_id").isEmpty() && !text(f, "cate_id").equals(text(g, "cate_id"))) return false;
        for (JsonElement e : prices) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "id").equals(text(f, "price_id"))) {
                double price = Double.parseDouble(text(g, "price"));
                return price >= p.get("min").getAsDouble() && price < p.get("max").getAsDouble();
            }
        }
        return true;
    }

    private JsonArray goods(Predicate<JsonObject> keep) throws Exception {
        JsonArray out = new JsonArray();
        JsonArray all = data().getAsJsonArray("purchase_goods");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject g = all.get(i).getAsJsonObject();
            if (keep.test(g)) out.add(g);
        }
        return out;
    }

    private static JsonObject page(JsonArray list, Map<String, String> f) {
        int page = text(f, "page").matches("\\d+") ? Math.max(1, Integer.parseInt(f.get("page"))) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) out.add(list.get(i));
        return out.size() == 0 ? StubServer.envelope("0002", "暂无数据", null) : StubServer.ok(out);
    }

    /** One goods; with a status, the owner marks it sold ("2") or deleted ("3"). */
    private JsonObject one(Map<String, String> f, String status) throws Exception {
        for (JsonElement e : data().getAsJsonArray("purchase_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!text(g, "id").equals(text(f, "goods_id"))) continue;
            if (status == null) return StubServer.ok(g);
            if (!text(g, "u_user_id").equals(text(f, "user_id"))) return StubServer.fail("0003", "不是您发布的宝贝");
            g.addProperty("status", status);
            return StubServer.ok("操作成功", null);
        }
        return StubServer.fail("0003", "宝贝不存在");
    }

    /** Publish (id null) or edit: a description and a price are required. */
    private JsonObject save(Map<String, String> f, String id) throws Exception {
        if (text(f, "description").trim().isEmpty()) return StubServer.fail("0003", "请填写宝贝描述");
        if (!text(f, "price").matches("\\d+(\\.\\d{1,2})?")) return StubServer.fail("0003", "请填写正确的价格");
        JsonArray all = data().getAsJsonArray("purchase_goods");
        JsonObject g = null;
        if (id != null) {
            for (JsonElement e : all) {
                if (text(e.getAsJsonObject(), "id").equals(id)) g = e.getAsJsonObject();
            }
            if (g == null || !text(g, "u_user_id").equals(text(f, "user_id"))) return StubServer.fail("0003", "不是您发布的宝贝");
        } else {
            g = new JsonObject();
            g.addProperty("id", String.valueOf(all.size() + 1));
            g.addProperty("u_user_id", text(f, "user_id"));
            g.addProperty("s_user_id", text(f, "user_id"));
            g.addProperty("status", "1");
            g.addProperty("comment_num", "0");
            g.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            g.add("pic", new JsonArray());
            g.add("picBig", new JsonArray());
            all.add(g);
        }
        for (String k : new String[]{"description", "original_price", "price", "full_name", "mobile", "receiving_type"}) {
            g.addProperty(k, text(f, k));
        }
        g.addProperty("old_level_id", text(f, "old_level"));
        g.addProperty("cate_id", text(f, "category_id"));
        for (JsonElement e : data().getAsJsonArray("purchase_cates")) {
            if (text(e.getAsJsonObject(), "id").equals(text(f, "category_id"))) g.addProperty("cate_name", text(e.getAsJsonObject(), "name"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", text(g, "id"));
        return StubServer.ok("发布成功", r);
    }
}
