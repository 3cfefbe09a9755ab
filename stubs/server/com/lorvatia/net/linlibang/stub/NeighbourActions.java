// Stand-in server actions for the second-hand market (categories, prices, the goods list by filter,
// search, a goods' detail and messages, publish with a price check, edit, my goods, someone's goods,
// sold and delete), the rentals' contact list and wishes, the home delivery index and water
// deliveries, and the shops nearby (categories, shops by distance, coupons, impressions, feedback).
// Data beside it in neighbour.json; state lives in seed["neighbour"], so StubServer.reset() restores it.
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
        s.on(P + "editGoods", f -> {
            JsonObject r = one(f, null);
            if (r.has("data")) r.getAsJsonObject("data").addProperty("old_level", text(r.getAsJsonObject("data"), "old_level_id")); // the form reads the level's index
            return r;
        });
        s.on(P + "addGoods", f -> save(f, null));
        s.on(P + "updateGoods", f -> save(f, f.get("goods_id")));
        s.on(P + "soldGoods", f -> one(f, "2"));
        s.on(P + "delGoods", f -> one(f, "3"));
        s.on(P + "refreshGoods", f -> {
            JsonObject r = one(f, null);
            return "0001".equals(text(r, "code")) ? StubServer.ok("刷新成功", null) : r;
        });
        s.on(P + "isSensitiveWord", f -> StubServer.ok("", null));
        // the older market's screens (ui/purchase, xUtils): plain answers; the goods being edited carries goods_id
        for (String a : new String[]{"editGoods", "updateGoods", "delGoods", "refreshGoods", "myFavoriteList", "cancleFavorite"}) {
            s.plainActions.add("SecondHand/" + a);
        }
        s.on("SecondHand/editGoods", f -> {
            JsonObject r = one(f, null);
            if (r.has("data")) r.getAsJsonObject("data").addProperty("goods_id", text(f, "goods_id"));
            return r;
        });
        s.on("SecondHand/updateGoods", f -> save(f, f.get("goods_id")));
        s.on("SecondHand/delGoods", f -> one(f, "3"));
        s.on("SecondHand/refreshGoods", f -> "0001".equals(text(one(f, null), "code")) ? StubServer.ok("刷新成功", null) : one(f, null));
        s.on("SecondHand/myFavoriteList", f -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("purchase_favorites")) {
                JsonObject fav = e.getAsJsonObject();
                if (!text(fav, "user_id").equals(text(f, "user_id"))) continue;
                for (JsonElement g : goods(o -> text(o, "id").equals(text(fav, "goods_id")))) {
                    JsonObject row = g.getAsJsonObject().deepCopy();
                    row.addProperty("id", text(fav, "id"));
                    row.addProperty("goods_id", text(fav, "goods_id"));
                    row.addProperty("favorite_time", text(fav, "favorite_time"));
                    // the older rows read times in seconds
                    row.addProperty("add_time", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(row, "add_time")).getTime() / 1000));
                    mine.add(row);
                }
            }
            return page(mine, f);
        });
        s.on("SecondHand/cancleFavorite", f -> {
            JsonArray all = data().getAsJsonArray("purchase_favorites");
            for (JsonElement e : all) {
                if (text(e.getAsJsonObject(), "id").equals(text(f, "favorite_id")) && text(e.getAsJsonObject(), "user_id").equals(text(f, "user_id"))) {
                    all.remove(e);
                    return StubServer.ok("已取消收藏", null);
                }
            }
            return StubServer.fail("0003", "收藏不存在");
        });
        // favourites of the market's goods (module 7; MallActions answers the mall's)
        s.on("Index/Collection/addCollection", f -> !"7".equals(f.get("module")) ? null : favourite(f, true));
        s.on("Index/Collection/DelCollection", f -> !"7".equals(f.get("module")) ? null : favourite(f, false));
        s.on("Index/Collection/ListCollection", f -> {
            if (!"7".equals(f.get("module"))) return null;
            JsonArray mine = new JsonArray(), all = data().getAsJsonArray("purchase_favorites");
            for (int i = all.size() - 1; i >= 0; i--) { // the latest first
                JsonObject fav = all.get(i).getAsJsonObject(), row = new JsonObject();
                if (!text(fav, "user_id").equals(text(f, "user_id"))) continue;
                for (JsonElement g : goods(o -> text(o, "id").equals(text(fav, "goods_id")))) row.add("goods_info", g);
                row.addProperty("collection_id", text(fav, "id"));
                row.addProperty("module", "7");
                row.addProperty("goods_id", text(fav, "goods_id"));
                row.addProperty("user_id", text(fav, "user_id"));
                row.addProperty("add_time", text(fav, "favorite_time"));
                mine.add(row);
            }
            return page(mine, f);
        });
        s.on("LinliPropertySales/PropertySales/staffPhone", f -> StubServer.ok(data().get("rentalsale_contacts")));
        s.on("LinliHome/Home/GetBanners", f -> StubServer.ok(data().get("daojia")));
        on("LinliAround/Index/ListCategory", "Around/ListCategory", f -> StubServer.ok(data().get("around_categories")));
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
        on("LinliAround/Index/impressionList", "Around/impressionList", f -> {
            JsonObject shop = shop(text(f, "shop_id"));
            if (shop == null) return StubServer.fail("0003", "商家不存在");
            JsonArray list = new JsonArray();
            double sum = 0;
            for (JsonElement e : shop.getAsJsonArray("impression")) {
                list.add(e);
                sum += text(e.getAsJsonObject(), "grade").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(text(e.getAsJsonObject(), "grade")) : 0;
            }
            if (list.size() == 0) return StubServer.envelope("0002", "暂无印象", null);
            JsonObject r = page(list, f);
            if (r.has("data")) {
                JsonObject d = new JsonObject();
                d.addProperty("total_grade", String.format("%.1f", sum / list.size()));
                d.addProperty("impression_cnt", String.valueOf(list.size()));
                d.add("list", r.get("data"));
                r.add("data", d);
            }
            return r;
        });
        s.on("LinliAround/Index/impressionExample", f -> StubServer.ok(data().get("around_labels")));
        // shops' coupons: "recv" 1 when the asking user holds one
        String c = "LinliCoupon/Around/";
        on(c + "couponList", "Coupon/couponList", f -> page(coupons(f, o -> (text(f, "shop_id").isEmpty() || text(f, "shop_id").equals(text(o, "shop_id")))
                && (text(f, "cata_id").isEmpty() || text(f, "cata_id").equals(text(o, "category_id")))), f));
        s.on(c + "myCouponList", f -> page(coupons(f, o -> o.get("recv").getAsInt() == 1), f));
        on(c + "couponInfo", "Coupon/couponInfo", f -> {
            JsonArray one = coupons(f, o -> text(o, "id").equals(text(f, "coupon_id")));
            return one.size() == 0 ? StubServer.fail("0003", "优惠券不存在") : StubServer.ok(one.get(0));
        });
        on(c + "couponGet", "Coupon/couponGet", f -> {
            JsonArray one = coupons(f, o -> text(o, "id").equals(text(f, "coupon_id")));
            if (one.size() == 0) return StubServer.fail("0003", "优惠券不存在");
            JsonObject o = one.get(0).getAsJsonObject();
            if (o.get("recv").getAsInt() == 1) return StubServer.fail("0003", "您已领取过该优惠券");
            if (Integer.parseInt(text(o, "get_count")) >= Integer.parseInt(text(o, "amount"))) return StubServer.fail("0003", "优惠券已领完");
            data().getAsJsonArray("around_coupon_holders").add(holder(f));
            return StubServer.ok("领取成功", new JsonObject());
        });
        // the older shops-nearby screens (ui/aroundshop): shops as above, a shop's products paged,
        // clicks on shops and categories and coupon shares counted
        for (String a : new String[]{"Around/ListShop", "Around/ShopInfo", "Around/ClickShop", "/Around/ClickCategory", "Coupon/couponShare"}) s.plainActions.add(a);
        s.on("Around/ListShop", this::shops);
        s.on("Around/ShopInfo", f -> {
            JsonObject shop = shop(text(f, "shop_id"));
            if (shop == null) return StubServer.fail("0003", "商家不存在");
            JsonObject d = shop.deepCopy(), r = page(shop.has("products") ? shop.getAsJsonArray("products") : new JsonArray(), f);
            d.add("products", r.has("data") ? r.get("data") : new JsonArray());
            return StubServer.ok(d);
        });
        s.on("Around/ClickShop", f -> {
            for (String id : text(f, "shop_id").replaceAll("[\\[\\] ]", "").split(",")) count(shop(id), "clicks");
            return StubServer.ok("", null);
        });
        s.on("/Around/ClickCategory", f -> {
            for (JsonElement e : data().getAsJsonObject("around_categories").getAsJsonArray("category")) {
                if (text(e.getAsJsonObject(), "id").equals(text(f, "category_id"))) count(e.getAsJsonObject(), "clicks");
            }
            return StubServer.ok("", null);
        });
        s.on("Coupon/couponShare", f -> {
            for (JsonElement e : data().getAsJsonArray("around_coupons")) {
                if (text(e.getAsJsonObject(), "id").equals(text(f, "coupon_id"))) count(e.getAsJsonObject(), "share_count");
            }
            return StubServer.ok("", null);
        });
        s.on(c + "couponDell", f -> data().getAsJsonArray("around_coupon_holders").remove(holder(f))
                ? StubServer.ok("删除成功", new JsonObject()) : StubServer.fail("0003", "优惠券不存在"));
        // home delivery: water delivered from a paid water order
        s.on("LinliHome/HomeWater/add_deliver_order", this::deliver);
        s.on("LinliHome/HomeWater/get_deliver_order", f -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("deliveries")) {
                if (text(e.getAsJsonObject(), "order_id").equals(text(f, "order_id"))) list.add(e);
            }
            return page(list, f);
        });
        // second-hand goods' messages (business 7)
        s.on("LinliMessage/Comment/getCommentDetail", f -> page(comments(o -> text(o, "goods_id").equals(text(f, "goods_id"))), f));
        s.on("LinliMessage/Comment/getCommentList", f -> page(comments(o -> text(o, "receiver_id").equals(text(f, "user_id"))), f));
        s.on("LinliMessage/Comment/addComment", f -> {
            if (text(f, "content").trim().isEmpty()) return StubServer.fail("0003", "请输入留言内容");
            JsonObject g = null;
            for (JsonElement e : data().getAsJsonArray("purchase_goods")) {
                if (text(e.getAsJsonObject(), "id").equals(text(f, "goods_id"))) g = e.getAsJsonObject();
            }
            if (g == null) return StubServer.fail("0003", "宝贝不存在");
            JsonArray all = data().getAsJsonArray("purchase_comments");
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(all.size() + 1));
            m.addProperty("goods_id", text(g, "id"));
            m.addProperty("sender_id", text(f, "user_id"));
            m.addProperty("receiver_id", text(f, "receiver_id").isEmpty() ? text(g, "u_user_id") : text(f, "receiver_id"));
            m.addProperty("full_name", text(user(text(f, "user_id")), "full_name"));
            m.addProperty("touxiang", "");
            m.addProperty("content", text(f, "content"));
            m.addProperty("business", text(f, "business"));
            m.addProperty("is_read", "0");
            m.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            all.add(m);
            g.addProperty("comment_num", String.valueOf(Integer.parseInt(text(g, "comment_num")) + 1));
            return StubServer.ok("留言成功", m);
        });
        s.on("LinliBanner/Banner/getBanner", f -> "7".equals(f.get("position")) ? StubServer.ok(data().get("purchase_banner")) : null);
        // rentals: a wish to rent or sell, kept for the staff
        s.on("LinliPropertySales/PropertySales/requireCommit", f -> {
            if (text(f, "name").trim().isEmpty() || !text(f, "telephone").matches("[0-9-]{7,13}")) return StubServer.fail("0003", "请填写正确的联系方式");
            JsonObject r = new JsonObject();
            f.forEach(r::addProperty);
            data().getAsJsonArray("rentalsale_requests").add(r);
            return StubServer.ok("提交成功", null);
        });
        upDoor();
    }

    /**
     * The older home delivery (Deliver/*, read in plain text): water packages of the estate, orders
     * (1 unpaid, 3 paid, 7 all delivered; cancelled "2" and deleted "8" are listed no more) and the
     * buckets delivered from a paid order, never more than it has left.
     */
    private void upDoor() {
        String d = "Deliver/";
        for (String a : new String[]{"packageList", "orderList", "orderInfo", "orderCommit", "orderCancel", "orderDel",
                "districtInfo", "residueDivery", "deliveryCommit", "deliveryHistory"}) s.plainActions.add(d + a);
        s.on(d + "packageList", f -> page(filter("updoor_packages", o -> text(o, "estate_id").equals(text(f, "estate_id"))), f));
        s.on(d + "districtInfo", f -> {
            for (JsonElement e : s.seed.getAsJsonArray("estates")) {
                JsonObject est = e.getAsJsonObject();
                if (!text(est, "estate_id").equals(text(f, "estate_id"))) continue;
                String dist = text(est, "district");
                JsonObject r = new JsonObject();
                r.addProperty("province_name", dist.substring(0, 2) + "0000");
                r.addProperty("city_name", dist.substring(0, 4) + "00");
                r.addProperty("district_name", dist);
                JsonArray one = new JsonArray();
                one.add(r);
                return StubServer.ok(one);
            }
            return StubServer.fail("0003", "小区不存在");
        });
        s.on(d + "orderList", f -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : filter("updoor_orders", o -> text(o, "user_id").equals(text(f, "user_id"))
                    && ("0".equals(text(f, "status")) ? "137".contains(text(o, "status")) : text(o, "status").equals(text(f, "status"))))) {
                out.add(withPackage(e.getAsJsonObject()));
            }
            JsonArray newest = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) newest.add(out.get(i));
            return page(newest, f);
        });
        s.on(d + "orderInfo", f -> {
            JsonObject o = order(f);
            if (o == null) return StubServer.fail("0003", "订单不存在");
            JsonObject r = withPackage(o);
            r.addProperty("add_time", text(o, "addtime"));
            JsonArray one = new JsonArray();
            one.add(r);
            return StubServer.ok(one);
        });
        s.on(d + "orderCommit", f -> {
            JsonArray pk = filter("updoor_packages", o -> text(o, "id").equals(text(f, "package_id")));
            if (pk.size() == 0) return StubServer.fail("0003", "套餐不存在");
            if (text(f, "contact_name").trim().isEmpty() || !text(f, "contact_mobile").matches("1\\d{10}")) return StubServer.fail("0003", "请填写正确的收货信息");
            JsonArray all = data().getAsJsonArray("updoor_orders");
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(all.size() + 1));
            o.addProperty("billno", "DJ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (all.size() + 1));
            o.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("status", "1");
            for (String k : new String[]{"user_id", "package_id", "contact_name", "contact_mobile", "address", "message"}) o.addProperty(k, text(f, k));
            o.addProperty("province_name", text(f, "province"));
            o.addProperty("city_name", text(f, "city"));
            o.addProperty("distract_name", text(f, "district"));
            all.add(o);
            JsonObject r = new JsonObject();
            r.addProperty("billno", text(o, "billno"));
            return StubServer.ok("下单成功", r);
        });
        s.on(d + "orderCancel", f -> orderState(f, "1", "2", "订单已取消"));
        s.on(d + "orderDel", f -> orderState(f, "7", "8", "订单已删除"));
        s.on(d + "residueDivery", f -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : filter("updoor_orders", o -> "3".equals(text(o, "status")) && (text(f, "order_id").isEmpty()
                    ? text(o, "user_id").equals(text(f, "user_id")) : text(o, "id").equals(text(f, "order_id"))))) {
                JsonObject o = withPackage(e.getAsJsonObject());
                int[] left = left(o);
                JsonObject r = new JsonObject();
                r.addProperty("id", text(o, "id"));
                r.addProperty("image", text(o, "image"));
                r.addProperty("product_name", text(o, "product_name"));
                r.addProperty("remain_product_quantity", String.valueOf(left[0]));
                r.addProperty("gift_name", text(o, "gift_name"));
                r.addProperty("remain_gift_quantity", String.valueOf(left[1]));
                out.add(r);
            }
            return out.size() == 0 ? StubServer.envelope("0002", "暂无可配送的桶装水", null) : StubServer.ok(out);
        });
        s.on(d + "deliveryCommit", f -> {
            JsonObject param = JsonParser.parseString(text(f, "param").isEmpty() ? "{}" : f.get("param")).getAsJsonObject();
            JsonArray list = param.has("list") ? param.getAsJsonArray("list") : new JsonArray();
            if (list.size() == 0) return StubServer.fail("0003", "请选择要配送桶装水的数量");
            JsonArray add = new JsonArray();
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = order(java.util.Collections.singletonMap("order_id", text(p, "order_id")));
                if (o == null || !"3".equals(text(o, "status")) || !text(o, "user_id").equals(text(param, "user_id"))) return StubServer.fail("0003", "订单不可配送");
                int[] left = left(withPackage(o));
                if (!text(p, "product_num").matches("\\d+") || !text(p, "gift_num").matches("\\d+")
                        || Integer.parseInt(text(p, "product_num")) > left[0] || Integer.parseInt(text(p, "gift_num")) > left[1]) return StubServer.fail("0003", "配送数量超出剩余数量");
                JsonObject r = new JsonObject();
                r.addProperty("order_id", text(o, "id"));
                r.addProperty("product_num", text(p, "product_num"));
                r.addProperty("gift_num", text(p, "gift_num"));
                r.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                r.addProperty("status", "1");
                add.add(r);
            }
            data().getAsJsonArray("updoor_deliveries").addAll(add);
            for (JsonElement e : add) {
                JsonObject o = order(java.util.Collections.singletonMap("order_id", text(e.getAsJsonObject(), "order_id")));
                int[] left = left(withPackage(o));
                if (left[0] + left[1] == 0) o.addProperty("status", "7");
            }
            return StubServer.ok("预约送水成功", null);
        });
        s.on(d + "deliveryHistory", f -> {
            JsonObject o = order(f);
            if (o == null) return StubServer.fail("0003", "订单不存在");
            JsonObject full = withPackage(o);
            JsonArray out = new JsonArray();
            for (JsonElement e : filter("updoor_deliveries", x -> text(x, "order_id").equals(text(o, "id")))) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("product_name", text(full, "product_name"));
                r.addProperty("gift_name", text(full, "gift_name"));
                out.add(r);
            }
            return out.size() == 0 ? StubServer.envelope("0002", "暂无送水记录", null) : StubServer.ok(out);
        });
    }

    private JsonArray filter(String key, Predicate<JsonObject> keep) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray(key)) {
            if (keep.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    /** The order of order_id (its id, or its bill number). */
    private JsonObject order(Map<String, String> f) throws Exception {
        for (JsonElement e : data().getAsJsonArray("updoor_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "id").equals(text(f, "order_id")) || text(o, "billno").equals(text(f, "order_id"))) return o;
        }
        return null;
    }

    /** A copy of the order with its package's name, brief, picture, price and water. */
    private JsonObject withPackage(JsonObject order) throws Exception {
        JsonObject r = order.deepCopy();
        for (JsonElement e : filter("updoor_packages", p -> text(p, "id").equals(text(order, "package_id")))) {
            for (Map.Entry<String, JsonElement> k : e.getAsJsonObject().entrySet()) {
                if (!k.getKey().equals("id") && !k.getKey().equals("estate_id")) r.add(k.getKey(), k.getValue());
            }
        }
        return r;
    }

    /** Buckets and gifts of the order not yet asked for (a delivery cancelled, status 2 or 3, gives them back). */
    private int[] left(JsonObject full) throws Exception {
        int[] left = {Integer.parseInt(text(full, "product_num")), Integer.parseInt(text(full, "gift_num"))};
        for (JsonElement e : filter("updoor_deliveries", x -> text(x, "order_id").equals(text(full, "id")) && !"23".contains(text(x, "status")))) {
            left[0] -= Integer.parseInt(text(e.getAsJsonObject(), "product_num"));
            left[1] -= Integer.parseInt(text(e.getAsJsonObject(), "gift_num"));
        }
        return left;
    }

    /** The user's order in state from moves to state to; any other state is refused. */
    private JsonObject orderState(Map<String, String> f, String from, String to, String done) throws Exception {
        JsonObject o = order(f);
        if (o == null || !text(o, "user_id").equals(text(f, "user_id"))) return StubServer.fail("0003", "订单不存在");
        if (!from.equals(text(o, "status"))) return StubServer.fail("0003", "订单状态已变更");
        o.addProperty("status", to);
        return StubServer.ok(done, null);
    }

    private JsonObject user(String id) {
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** Registers an action under its current name and, answered in plain text, its older one. */
    private void on(String action, String older, StubServer.Handler h) {
        s.on(action, h);
        s.on(older, h);
        s.plainActions.add(older);
    }

    private static void count(JsonObject o, String key) {
        if (o != null) o.addProperty(key, String.valueOf((o.has(key) ? o.get(key).getAsInt() : 0) + 1));
    }

    private static JsonObject holder(Map<String, String> f) {
        JsonObject h = new JsonObject();
        h.addProperty("coupon_id", text(f, "coupon_id"));
        h.addProperty("user_id", text(f, "user_id"));
        return h;
    }

    /** The coupons that keep, each with its shop's name and icon, recv for the asking user and get_count. */
    private JsonArray coupons(Map<String, String> f, Predicate<JsonObject> keep) throws Exception {
        JsonArray holders = data().getAsJsonArray("around_coupon_holders"), out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("around_coupons")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            int count = 0, mine = 0;
            for (JsonElement h : holders) {
                if (!text(h.getAsJsonObject(), "coupon_id").equals(text(o, "id"))) continue;
                count++;
                if (text(h.getAsJsonObject(), "user_id").equals(text(f, "user_id"))) mine = 1;
            }
            JsonObject shop = shop(text(o, "shop_id"));
            for (String k : new String[]{"name", "icon", "grade", "latitude", "category_id", "is_home_delivery", "is_coupon", "is_phone_appoinment", "is_vip"}) o.addProperty(k, text(shop, k));
            o.addProperty("longtitude", text(shop, "longitude"));
            o.addProperty("get_count", String.valueOf(count));
            o.addProperty("recv", mine);
            if (keep.test(o)) out.add(o);
        }
        return out;
    }

    private JsonArray comments(Predicate<JsonObject> keep) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("purchase_comments")) {
            if (keep.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    /** Water from a paid order: goods_list [{goods_id, goods_sku_id, num}], at least one bucket. */
    private JsonObject deliver(Map<String, String> f) throws Exception {
        JsonArray asked = text(f, "goods_list").isEmpty() ? new JsonArray() : JsonParser.parseString(f.get("goods_list")).getAsJsonArray();
        JsonArray goods = new JsonArray();
        JsonArray mall;
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")).resolveSibling("mall.json"), StandardCharsets.UTF_8)) {
            mall = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("goods");
        }
        for (JsonElement e : asked) {
            JsonObject a = e.getAsJsonObject();
            if (!text(a, "num").matches("[1-9]\\d*")) continue;
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", text(a, "goods_id"));
            g.addProperty("goods_sku_id", text(a, "goods_sku_id"));
            g.addProperty("goods_num", text(a, "num"));
            g.addProperty("is_gift", "0");
            for (JsonElement m : mall) {
                if (text(m.getAsJsonObject(), "goods_id").equals(text(a, "goods_id"))) g.addProperty("goods_name", text(m.getAsJsonObject(), "goods_name"));
            }
            goods.add(g);
        }
        if (goods.size() == 0) return StubServer.fail("0003", "请选择送水数量");
        JsonArray all = data().getAsJsonArray("deliveries");
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(all.size() + 1));
        d.addProperty("order_id", text(f, "order_id"));
        d.addProperty("status", "1");
        d.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        d.add("goods_list", goods);
        all.add(d);
        return StubServer.ok("预定成功", null);
    }

    private JsonObject shop(String id) throws Exception {
        for (JsonElement e : data().getAsJsonArray("around_shops")) {
            if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Shops of a category (empty: all) within max_distance km of the user (type 2) or else of his estate, nearest first, each with its distance in km. */
    private JsonObject shops(Map<String, String> f) throws Exception {
        double lat = text(f, "latitude").isEmpty() ? 0 : Double.parseDouble(f.get("latitude"));
        double lng = text(f, "longitude").isEmpty() ? 0 : Double.parseDouble(f.get("longitude"));
        for (JsonElement e : s.seed.getAsJsonArray("estates")) {
            JsonObject estate = e.getAsJsonObject();
            if (!"2".equals(text(f, "type")) && text(estate, "estate_id").equals(text(f, "estate_id"))) {
                lat = Double.parseDouble(text(estate, "latitude"));
                lng = Double.parseDouble(text(estate, "longitude"));
            }
        }
        double max = text(f, "max_distance").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(f.get("max_distance")) * 1000 : Double.MAX_VALUE;
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("around_shops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            if (!text(f, "category_id").isEmpty() && !text(f, "category_id").equals(text(shop, "category_id"))) continue;
            double d = lat <= 0 || lng <= 0 ? 0 : metres(lat, lng, shop.get("latitude").getAsDouble(), shop.get("longitude").getAsDouble());
            if (d > max) continue;
            shop.addProperty("distance", String.format(java.util.Locale.ROOT, "%.2f", d / 1000));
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

    /** An impression needs words (label; mood is the chosen face); it is counted on the shop. */
    private JsonObject impression(Map<String, String> f) throws Exception {
        JsonObject shop = shop(text(f, "shop_id"));
        if (shop == null) return StubServer.fail("0003", "商家不存在");
        if (text(f, "label").trim().isEmpty()) return StubServer.fail("0003", "请填写您对商家的印象");
        JsonObject r = new JsonObject();
        for (String k : new String[]{"user_id", "shop_id", "mood", "grade", "label", "is_anonymous"}) r.addProperty(k, text(f, k));
        r.addProperty("grade", String.valueOf(Math.round(text(f, "grade").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(f.get("grade")) : 0)));
        r.addProperty("full_name", "1".equals(text(f, "is_anonymous")) ? "匿名用户" : text(user(text(f, "user_id")), "full_name"));
        r.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        data().getAsJsonArray("around_impressions").add(r);
        shop.getAsJsonArray("impression").add(r);
        shop.addProperty("impression_cnt", String.valueOf(shop.getAsJsonArray("impression").size()));
        return StubServer.ok("提交成功", new JsonObject());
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
        for (int i = (page - 1) * 20; i < Math.min(list.size(), page * 20); i++) out.add(list.get(i));
        return out.size() == 0 ? StubServer.envelope("0002", "暂无数据", null) : StubServer.ok(out);
    }

    /** A market goods favoured (add) or no more by the user. */
    private JsonObject favourite(Map<String, String> f, boolean add) throws Exception {
        if (goods(o -> text(o, "id").equals(text(f, "goods_id"))).size() == 0) return StubServer.fail("0003", "商品不存在");
        JsonArray all = data().getAsJsonArray("purchase_favorites");
        for (JsonElement e : all) {
            if (text(e.getAsJsonObject(), "goods_id").equals(text(f, "goods_id")) && text(e.getAsJsonObject(), "user_id").equals(text(f, "user_id"))) {
                if (!add) all.remove(e);
                return StubServer.ok(add ? "收藏成功" : "已取消收藏", null);
            }
        }
        if (!add) return StubServer.fail("0003", "收藏不存在");
        JsonObject fav = new JsonObject();
        fav.addProperty("id", text(f, "user_id") + "-" + text(f, "goods_id"));
        fav.addProperty("user_id", text(f, "user_id"));
        fav.addProperty("goods_id", text(f, "goods_id"));
        fav.addProperty("favorite_time", String.valueOf(System.currentTimeMillis() / 1000));
        all.add(fav);
        return StubServer.ok("收藏成功", null);
    }

    /** One goods (is_favorite "1" when the user favours it); with a status, the owner marks it sold ("2") or deleted ("3"). */
    private JsonObject one(Map<String, String> f, String status) throws Exception {
        for (JsonElement e : data().getAsJsonArray("purchase_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!text(g, "id").equals(text(f, "goods_id"))) continue;
            if (status == null) {
                JsonObject d = g.deepCopy();
                d.addProperty("is_favorite", "0");
                for (JsonElement fav : data().getAsJsonArray("purchase_favorites"))
                    if (text(fav.getAsJsonObject(), "goods_id").equals(text(g, "id")) && text(fav.getAsJsonObject(), "user_id").equals(text(f, "user_id"))) d.addProperty("is_favorite", "1");
                return StubServer.ok(d);
            }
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
            all.add(g);
        }
        JsonArray pics = new JsonArray(); // the pictures sent (img0, img1...), as this server serves them back
        for (int i = 0; f.containsKey("img" + i); i++) pics.add(s.base() + "/upload/" + f.get("img" + i));
        g.add("pic", pics);
        g.add("picBig", pics.deepCopy());
        for (String k : new String[]{"description", "original_price", "price", "full_name", "mobile", "receiving_type"}) {
            g.addProperty(k, text(f, k));
        }
        g.addProperty("old_level_id", text(f, "old_level"));
        JsonArray levels = data().getAsJsonArray("purchase_old_levels");
        if (text(f, "old_level").matches("\\d+") && Integer.parseInt(f.get("old_level")) < levels.size()) g.addProperty("old_level", levels.get(Integer.parseInt(f.get("old_level"))).getAsString());
        g.addProperty("cate_id", text(f, "category_id"));
        for (JsonElement e : data().getAsJsonArray("purchase_cates")) {
            if (text(e.getAsJsonObject(), "id").equals(text(f, "category_id"))) g.addProperty("cate_name", text(e.getAsJsonObject(), "name"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", text(g, "id"));
        return StubServer.ok("发布成功", r);
    }
}
