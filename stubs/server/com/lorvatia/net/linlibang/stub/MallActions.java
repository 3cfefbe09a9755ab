// Stand-in server actions for the mall, cart, orders and coupons, seeded from mall.json
// beside seed.json. State is kept in memory.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.common.DES;

import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mall goods, cart and orders answer for every module but 13, 4 and 14 (PayActions' own) and 7 (the market's, NeighbourActions'); the
 * actions both answer are tried here first. Order status: "1" unpaid, "2" paid (to ship), "3"
 * shipped, "4" received (commentable), "5" cancelled. Orders and bought coupons are paid only
 * through the app's pay event report ("2" paid); the payment stand-ins answer unpaid. A goods of an
 * order may ask a refund in state "4" and withdraw it in "6" (asked).
 */
public class MallActions implements StubServer.Actions {
    private static final List<String> NOT_MINE = Arrays.asList("13", "4", "14", "7");
    private JsonObject data;
    private StubServer server;
    private Object seenSeed;
    final Map<String, JsonObject> cart = new LinkedHashMap<>();      // goods_sku_id -> {num, is_check}
    final Map<String, JsonObject> orders = new LinkedHashMap<>();    // order_id -> order
    final Map<String, JsonObject> myCoupons = new LinkedHashMap<>(); // coupon_id -> coupon
    final Set<String> collected = new LinkedHashSet<>();
    final Set<String> favouriteCoupons = new LinkedHashSet<>();
    final Map<String, JsonObject> shopOrders = new LinkedHashMap<>(); // the older shop's orders: order_id -> order
    private int shopNext = 1;
    private int next = 1;

    @Override
    public void register(StubServer server) {
        this.server = server;
        load();
        registerOlderShop(server);
        String m = "LinliMall/Mall/";
        on(server, m + "mallIndex", f -> StubServer.ok(index(f.get("module"))));
        on(server, m + "Category", f -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("categories")) if (inModule(e.getAsJsonObject(), f.get("module"))) a.add(e);
            return mine(f) ? StubServer.ok(a) : null;
        });
        on(server, m + "ListGoods", this::listGoods);
        on(server, m + "Search", f -> list(goodsWhere(g -> inModule(g, f.get("module")) && str(g, "goods_name").contains(String.valueOf(f.get("keyword")))), f));
        on(server, m + "GetSearchAdKeyword", f -> StubServer.ok(JsonParser.parseString("{\"key\":\"东北大米\",\"word\":\"大米\"}")));
        on(server, m + "GetSearchRecommendKeyword", f -> StubServer.ok(new String[]{"大米", "牛奶", "洗衣液"}));
        on(server, m + "GoodsDetail", f -> {
            if (!mine(f)) return null;
            JsonObject g = goods(f.get("goods_id"));
            if (g == null) return StubServer.fail("0003", "商品不存在");
            JsonObject d = new JsonObject();
            d.add("detail", goodsInfo(g));
            d.add("supplier_info", supplier(str(g, "supplier_id")));
            return StubServer.ok(d);
        });
        on(server, m + "getGoodsAttr", f -> !mine(f) ? null : goods(f.get("goods_id")) == null ? StubServer.fail("0003", "商品不存在") : StubServer.ok(data.get("attrs")));
        on(server, m + "getRecommendGoods", f -> list(goodsWhere(g -> inModule(g, f.get("module")) && !str(g, "goods_id").equals(f.get("goods_id"))), f));
        on(server, m + "ListComment", this::comments);
        on(server, m + "setRemind", f -> StubServer.ok("设置成功", null));
        on(server, m + "listCart", f -> StubServer.ok(cartList()));
        on(server, m + "addCartSku", this::addCart);
        on(server, m + "changeCartSkuNum", this::changeCartNum);
        on(server, m + "changeCartSku", f -> {
            JsonObject row = cart.remove(f.get("original_sku_id"));
            if (row != null && sku(f.get("new_sku_id")) != null) cart.put(f.get("new_sku_id"), row);
            return StubServer.ok(cartList());
        });
        on(server, m + "removeCartSku", f -> {
            for (String id : ids(f.get("goods_sku_ids"))) cart.remove(id);
            return StubServer.ok(cartList());
        });
        on(server, m + "checkCartSku", f -> {
            for (String id : ids(f.get("goods_sku_ids"))) if (cart.containsKey(id)) cart.get(id).addProperty("is_check", "1".equals(f.get("is_check")) ? "1" : "0");
            return StubServer.ok(cartList());
        });
        on(server, m + "ConfirmOrder", this::confirmOrder);
        on(server, m + "AddOrder", this::addOrder);
        on(server, m + "confirmCartOrder", f -> cartOrder(f, false));
        on(server, m + "addCartOrder", f -> cartOrder(f, true));
        on(server, m + "getPayWayList", f -> mine(f) ? StubServer.ok(new String[]{"1", "3"}) : null);
        on(server, m + "getOrderInfo", f -> {
            JsonObject o = bySn(f.get("order_sn"));
            if (o == null) return null;
            JsonObject s = new JsonObject();
            s.addProperty("is_pay", "1".equals(str(o, "status")) ? "0" : "1");
            return StubServer.ok(s);
        });
        on(server, m + "ListOrder", this::listOrders);
        on(server, m + "getConsumeRecommend", f -> {
            JsonObject r = new JsonObject();
            JsonArray hot = new JsonArray();
            for (JsonObject g : goodsWhere(g -> "1".equals(str(g, "is_hot")))) hot.add(goodsInfo(g));
            r.add("recommand_goods", hot);
            r.add("banner", new JsonArray());
            return StubServer.ok(r);
        });
        on(server, "LinliActivity/ConsumeShare/index", f -> {
            JsonObject r = new JsonObject();
            r.addProperty("switch_status", "0");
            r.addProperty("url", "");
            r.addProperty("num", "0");
            r.addProperty("is_avtivity_time", "0");
            return StubServer.ok(r);
        });
        on(server, m + "OrderDetail", f -> {
            JsonObject o = orders.get(f.get("order_id"));
            return !mine(f) ? null : o == null ? StubServer.fail("0003", "订单不存在") : StubServer.ok(remain(o));
        });
        on(server, m + "CancelOrder", f -> move(f, "1", "5", "已取消", "该订单不能取消"));
        on(server, m + "ConfirmReceipt", f -> move(f, "3", "4", "已完成", "该订单还不能确认收货"));
        on(server, m + "DeleteOrder", f -> {
            JsonObject o = orders.get(f.get("order_id"));
            if (o == null) return StubServer.fail("0003", "订单不存在");
            if (!"4".equals(str(o, "status")) && !"5".equals(str(o, "status"))) return StubServer.fail("0003", "该订单不能删除");
            orders.remove(f.get("order_id"));
            return StubServer.ok("删除成功", null);
        });
        on(server, m + "ExpressInfo", f -> {
            JsonObject o = bySn(f.get("order_sn"));
            if (o == null || "1".equals(str(o, "status")) || "2".equals(str(o, "status")) || "5".equals(str(o, "status"))) return StubServer.fail("0002", "暂无物流信息");
            JsonObject e = new JsonObject(), info = new JsonObject();
            info.addProperty("express", "邻里快递");
            info.addProperty("express_sn", "LL" + str(o, "order_sn"));
            e.add("info", info);
            e.add("list", data.get("express"));
            JsonArray a = new JsonArray();
            a.add(e);
            return StubServer.ok(a);
        });
        on(server, m + "GetOrderComment", f -> {
            JsonObject o = orders.get(f.get("order_id"));
            if (o == null) return StubServer.fail("0003", "订单不存在");
            JsonArray a = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("goods_list")) {
                JsonObject g = e.getAsJsonObject(), c = new JsonObject();
                c.addProperty("id", str(g, "goods_sku_id"));
                c.addProperty("icon", str(g, "icon"));
                c.addProperty("name", str(g, "goods_name"));
                c.addProperty("is_comment", g.has("comment") ? "1" : "0");
                c.addProperty("content", g.has("comment") ? str(g, "comment") : "");
                c.addProperty("grade", "5");
                c.addProperty("goods_sku_id", str(g, "goods_sku_id"));
                c.addProperty("goods_id", str(g, "goods_id"));
                c.addProperty("order_id", str(o, "order_id"));
                c.add("sku_attr_values", g.get("sku"));
                a.add(c);
            }
            return StubServer.ok(a);
        });
        on(server, m + "AddGoodsComment", this::addComment);
        on(server, m + "ApplyRefund", this::applyRefund);
        on(server, m + "RefundDetail", f -> {
            JsonObject o = orders.get(f.get("order_id")), g = o == null ? null : orderGoods(o, f.get("goods_id"));
            return g == null ? StubServer.fail("0003", "订单不存在") : StubServer.ok(refundDetail(g));
        });
        on(server, m + "RepealRefund", f -> {
            JsonObject o = orders.get(f.get("order_id")), g = o == null ? null : orderGoods(o, f.get("goods_id"));
            if (g == null || !Arrays.asList("6", "12").contains(str(g, "order_goods_status"))) return StubServer.fail("0003", "没有可撤销的退款");
            g.addProperty("order_goods_status", "4");
            g.addProperty("can_refund", "1");
            return StubServer.ok(refundDetail(g));
        });
        on(server, m + "GetNewMessage", f -> StubServer.fail("0002", "暂无消息"));
        on(server, "Index/Collection/addCollection", f -> collect(f, true));
        on(server, "Index/Collection/DelCollection", f -> collect(f, false));
        on(server, "Index/Collection/ListCollection", f -> {
            if (!mine(f)) return null;
            JsonArray a = new JsonArray();
            for (String id : collected) {
                JsonObject c = new JsonObject();
                c.addProperty("collection_id", id);
                c.addProperty("module", "1");
                c.addProperty("goods_id", id);
                c.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                c.add("goods_info", goodsInfo(goods(id)));
                a.add(c);
            }
            return page(a, f);
        });
        on(server, "Index/Pay/prepay", this::prepay);
        on(server, "Index/Pay/setPayEvent", f -> {
            JsonObject o = bySn(f.get("order_sn"));
            if (o == null) return null;
            if ("2".equals(f.get("pay_event")) && "1".equals(str(o, "status"))) paid(o);
            return StubServer.ok(null);
        });
        String c = "LinliCoupon/NewCoupon/";
        on(server, c + "ListCoupon", f -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("coupons")) {
                JsonObject g = e.getAsJsonObject();
                if (!"2".equals(f.get("type")) || favouriteCoupons.contains(str(g, "coupon_group_id"))) a.add(coupon(g, null));
            }
            return page(a, f);
        });
        on(server, c + "GetCoupon", f -> {
            JsonObject g = couponGroup(f.get("coupon_group_id"));
            if (g == null) return StubServer.fail("0003", "优惠券不存在");
            if (!"0".equals(str(g, "pay_type"))) return StubServer.fail("0003", "该优惠券需要购买");
            if (hasCoupon(str(g, "coupon_group_id"))) return StubServer.fail("0003", "您已经领取过了");
            if (Integer.parseInt(str(g, "stock")) <= 0) return StubServer.fail("0003", "优惠券已领完");
            return StubServer.ok(coupon(g, grant(g)));
        });
        on(server, c + "BuyCoupon", f -> {
            JsonObject g = couponGroup(f.get("coupon_group_id"));
            if (g == null) return StubServer.fail("0003", "优惠券不存在");
            if (hasCoupon(str(g, "coupon_group_id")) || Integer.parseInt(str(g, "stock")) <= 0) return StubServer.fail("0003", "优惠券已领完");
            JsonObject o = newOrder("C", str(g, "pay_amount"));
            o.addProperty("coupon_group_id", str(g, "coupon_group_id"));
            return orderResult(o);
        });
        on(server, c + "CouponDetail", f -> {
            JsonObject mine = myCoupons.get(f.get("coupon_id"));
            JsonObject g = couponGroup(mine != null ? str(mine, "coupon_group_id") : f.get("coupon_group_id"));
            if (g == null) return StubServer.fail("0003", "优惠券不存在");
            // the detail formats its periods itself (seconds, an end at its day's end) and reads an owned coupon's status
            // as a code: 1 valid, 2 expired, 3 used
            JsonObject d = coupon(g, mine);
            for (String k : new String[]{"get_begin_time", "get_end_time", "use_begin_time", "use_end_time"})
                d.addProperty(k, String.valueOf(LocalDate.parse(str(d, k)).atTime(k.endsWith("end_time") ? LocalTime.MAX : LocalTime.MIN).atZone(ZoneId.systemDefault()).toEpochSecond()));
            if (mine != null) d.addProperty("status", "已使用".equals(str(mine, "status")) ? "3"
                    : Long.parseLong(str(d, "use_end_time")) < System.currentTimeMillis() / 1000 ? "2" : "1");
            return StubServer.ok(d);
        });
        on(server, c + "CollectCoupon", f -> favourite(f, true));
        on(server, c + "CancelCollectCoupon", f -> favourite(f, false));
        on(server, c + "MyCoupon", f -> {
            JsonArray a = new JsonArray();
            for (JsonObject mine : myCoupons.values()) a.add(coupon(couponGroup(str(mine, "coupon_group_id")), mine));
            return page(a, f);
        });
        on(server, c + "AddCoupon", f -> {
            JsonElement group = data.getAsJsonObject("coupon_sns").get(String.valueOf(f.get("coupon_sn")).trim());
            if (group == null) return StubServer.fail("0003", "券码不存在");
            JsonObject g = couponGroup(group.getAsString());
            if (hasCoupon(str(g, "coupon_group_id"))) return StubServer.fail("0003", "您已经领取过了");
            return StubServer.ok(coupon(g, grant(g)));
        });
        on(server, c + "DelCoupon", f -> myCoupons.remove(f.get("coupon_id")) == null ? StubServer.fail("0003", "优惠券不存在") : StubServer.ok("删除成功", null));
        on(server, c + "ListCanUseCoupon", f -> {
            JsonObject k = sku(f.get("goods_sku_id"));
            if (k == null) return StubServer.fail("0003", "商品不存在");
            BigDecimal amount = money(str(k, "price")).multiply(new BigDecimal(num(f.get("num"))));
            return usable(amount).size() == 0 ? StubServer.fail("0002", "暂无可用优惠券") : StubServer.ok(usable(amount));
        });
        on(server, c + "ListCartCanUseCoupon", f -> {
            JsonObject r = new JsonObject();
            JsonArray suppliers = new JsonArray();
            for (JsonObject d : skuData(f.get("sku_data"))) {
                JsonObject s = new JsonObject();
                s.addProperty("supplier_id", str(d, "supplier_id"));
                s.add("coupons", usable(total(d)));
                suppliers.add(s);
            }
            r.add("suppliers", suppliers);
            return StubServer.ok(r);
        });
    }

    /** The seeded state, again after each server.reset(). */
    private synchronized void load() {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        try (Reader r = Files.newBufferedReader(Paths.get(seed).resolveSibling("mall.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        seenSeed = server.seed;
        cart.clear();
        orders.clear();
        myCoupons.clear();
        collected.clear();
        favouriteCoupons.clear();
        next = 1;
        seedOrders();
        shopOrders.clear();
        shopNext = 1;
        seedShopOrders();
    }

    /** Registers a handler; it is tried before PayActions' one of the same action (StubServer's name order). */
    private void on(StubServer server, String action, StubServer.Handler handler) {
        server.on(action, f -> {
            synchronized (this) {
                if (server.seed != seenSeed) load();
                return handler.answer(f);
            }
        });
    }

    interface GoodsTest {
        boolean test(JsonObject goods);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s == null || s.isEmpty() ? "0" : s).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        for (String id : String.valueOf(s).split(",")) if (!id.trim().isEmpty()) l.add(id.trim());
        return l;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonObject page(JsonArray a, Map<String, String> f) {
        return a.size() == 0 || num(f.get("page")) > 1 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(a);
    }

    private JsonObject list(List<JsonObject> goods, Map<String, String> f) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) a.add(goodsInfo(g));
        return page(a, f);
    }

    private boolean mine(Map<String, String> f) {
        return !NOT_MINE.contains(f.get("module"));
    }

    /** Goods and categories belong to the module they name ("2" water, "11" travel); those naming none are the mall's, for the modules without goods of their own. */
    private boolean inModule(JsonObject o, String module) {
        boolean own = false;
        for (JsonElement e : data.getAsJsonArray("goods")) own |= str(e.getAsJsonObject(), "module").equals(module);
        return str(o, "module").equals(own ? module : "");
    }

    private JsonObject goods(String id) {
        for (JsonElement e : data.getAsJsonArray("goods")) if (str(e.getAsJsonObject(), "goods_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> goodsWhere(GoodsTest test) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("goods")) if (test.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject sku(String skuId) {
        for (JsonElement e : data.getAsJsonArray("goods"))
            for (JsonElement k : e.getAsJsonObject().getAsJsonArray("skus"))
                if (str(k.getAsJsonObject(), "goods_sku_id").equals(skuId)) return k.getAsJsonObject();
        return null;
    }

    private JsonObject goodsOfSku(String skuId) {
        for (JsonObject g : goodsWhere(g -> true))
            for (JsonElement k : g.getAsJsonArray("skus")) if (str(k.getAsJsonObject(), "goods_sku_id").equals(skuId)) return g;
        return null;
    }

    private JsonObject supplier(String id) {
        for (JsonElement e : data.getAsJsonArray("suppliers")) if (str(e.getAsJsonObject(), "supplier_id").equals(id)) return e.getAsJsonObject();
        return new JsonObject();
    }

    /** The selling price of a sku: its flash-sale price while the sale runs. */
    private String price(JsonObject g, JsonObject k) {
        JsonObject s = g.getAsJsonObject("seckill");
        boolean running = s != null && s.get("starts_in").getAsLong() <= 0 && s.get("ends_in").getAsLong() > 0;
        return running ? str(s, "seckill_price") : str(k, "price");
    }

    /** Whether a goods' flash sale is running (status "1") or yet to start ("2"). */
    private static boolean seckill(JsonObject g, String status) {
        JsonObject s = g.getAsJsonObject("seckill");
        return s != null && ("2".equals(status) ? s.get("starts_in").getAsLong() > 0 : s.get("starts_in").getAsLong() <= 0 && s.get("ends_in").getAsLong() > 0);
    }

    private JsonObject goodsInfo(JsonObject g) {
        JsonObject o = new JsonObject();
        JsonObject first = g.getAsJsonArray("skus").get(0).getAsJsonObject();
        for (String k : new String[]{"goods_id", "goods_name", "subtitle", "is_hot", "is_new", "buy_count"}) o.addProperty(k, str(g, k));
        o.addProperty("icon", "");
        o.addProperty("description", str(g, "subtitle"));
        o.addProperty("min_price", price(g, first));
        o.addProperty("original_price", str(first, "original_price"));
        o.addProperty("goods_status", "1");
        o.addProperty("unit", "件");
        o.addProperty("is_collect", collected.contains(str(g, "goods_id")) ? "1" : "0");
        o.addProperty("is_promotion", "0");
        o.addProperty("is_coupon", "1");
        o.addProperty("comment_count", String.valueOf(goodsComments(str(g, "goods_id")).size()));
        o.addProperty("good_comment_percent", "100%");
        o.addProperty("buy_quota_each_person", "0");
        o.addProperty("buy_quota_each_day", "0");
        o.addProperty("has_buy_information", "0");
        o.add("pic_list", new JsonArray());
        JsonObject s = g.getAsJsonObject("seckill");
        long t = System.currentTimeMillis() / 1000;
        o.addProperty("is_seckill", s == null ? "0" : "1");
        if (s != null) {
            o.addProperty("seckill_id", str(s, "seckill_id"));
            o.addProperty("seckill_price", str(s, "seckill_price"));
            o.addProperty("seckill_stock", str(s, "seckill_stock"));
            o.addProperty("seckill_begin_time", String.valueOf(t + s.get("starts_in").getAsLong()));
            o.addProperty("seckill_end_time", String.valueOf(t + s.get("ends_in").getAsLong()));
            o.addProperty("remind_time", str(s, "remind_time"));
            o.addProperty("seckill_buy_quota_each_person", "0");
            o.addProperty("seckill_buy_quota_each_day", "0");
        }
        JsonArray skus = new JsonArray(), values = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("skus")) {
            JsonObject k = e.getAsJsonObject(), sk = new JsonObject(), v = new JsonObject();
            sk.addProperty("goods_sku_id", str(k, "goods_sku_id"));
            sk.addProperty("price", str(k, "price"));
            sk.addProperty("stock", str(k, "stock"));
            sk.addProperty("pic", "");
            sk.addProperty("is_coupon", "1");
            sk.addProperty("is_remind", "0");
            for (String key : new String[]{"is_seckill", "seckill_id", "seckill_price", "seckill_stock", "seckill_begin_time", "seckill_end_time", "seckill_buy_quota_each_person", "seckill_buy_quota_each_day"}) {
                if (o.has(key)) sk.add(key, o.get(key));
            }
            JsonArray valueIds = new JsonArray();
            valueIds.add(str(k, "value_id"));
            sk.add("attr_value_id", valueIds);
            skus.add(sk);
            v.addProperty("sku_attr_value_id", str(k, "value_id"));
            v.addProperty("sku_attr_value", str(k, "value"));
            values.add(v);
        }
        JsonObject attr = new JsonObject();
        attr.addProperty("attr_id", "a-" + str(g, "goods_id"));
        attr.addProperty("attr_name", str(g, "attr_name"));
        attr.add("sku_attr_values", values);
        JsonArray attrs = new JsonArray();
        attrs.add(attr);
        o.add("sku", skus);
        o.add("sku_attrs", attrs);
        return o;
    }

    /** MallOrderConfirm.Info of a sku. */
    private JsonObject skuInfo(String skuId, int n) {
        JsonObject g = goodsOfSku(skuId), k = sku(skuId), i = new JsonObject();
        i.addProperty("goods_id", str(g, "goods_id"));
        i.addProperty("goods_name", str(g, "goods_name"));
        i.addProperty("goods_sku_id", skuId);
        i.addProperty("supplier_id", str(g, "supplier_id"));
        i.addProperty("price", price(g, k));
        i.addProperty("original_price", str(k, "original_price"));
        i.addProperty("stock", str(k, "stock"));
        i.addProperty("num", String.valueOf(n));
        i.addProperty("icon", "");
        i.addProperty("goods_status", "1");
        i.addProperty("is_coupon", "1");
        i.addProperty("is_seckill", g.has("seckill") ? "1" : "0");
        i.addProperty("buy_quota_each_day", "0");
        i.addProperty("buy_quota_each_person", "0");
        i.addProperty("can_comment", "1");
        i.addProperty("can_refund", "1");
        return i;
    }

    private JsonArray skuAttr(String skuId) {
        JsonObject g = goodsOfSku(skuId), k = sku(skuId), a = new JsonObject();
        a.addProperty("attr_name", str(g, "attr_name"));
        a.addProperty("attr_value", str(k, "value"));
        a.addProperty("goods_sku_id", skuId);
        JsonArray l = new JsonArray();
        l.add(a);
        return l;
    }

    private JsonObject index(String module) {
        JsonObject i = new JsonObject();
        JsonArray banner = new JsonArray(), hot = new JsonArray(), seckill = new JsonArray();
        JsonObject b = new JsonObject(), params = new JsonObject();
        b.addProperty("id", "b1");
        b.addProperty("img", "");
        b.addProperty("content", "东北大米 新米上市");
        b.addProperty("className", "mall.MallGoodsDetailActivity");
        params.addProperty("goods_id", "g1");
        params.addProperty("module", "1");
        b.add("params", params);
        banner.add(b);
        for (JsonObject g : goodsWhere(g -> inModule(g, module) && "1".equals(str(g, "is_hot")))) hot.add(goodsInfo(g));
        for (JsonObject g : goodsWhere(g -> inModule(g, module) && g.has("seckill"))) seckill.add(goodsInfo(g));
        JsonArray categories = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) if (inModule(e.getAsJsonObject(), module)) categories.add(e);
        i.add("banner", banner);
        i.add("adv", data.get("adv"));
        i.add("hot", hot);
        i.add("category", categories);
        i.add("seckill", seckill);
        i.add("grid", new JsonArray());
        i.add("strategy", new JsonArray());
        return i;
    }

    private JsonObject listGoods(Map<String, String> f) {
        if (!mine(f)) return null;
        String cat = f.get("category_id"), supplier = f.get("supplier_id");
        List<JsonObject> l = goodsWhere(g -> inModule(g, f.get("module")) && ("-2".equals(cat) ? seckill(g, f.get("seckill_status")) : cat == null || cat.isEmpty() || cat.equals(str(g, "category_id")))
                && (supplier == null || supplier.isEmpty() || supplier.equals(str(g, "supplier_id"))));
        if ("4".equals(f.get("sort_type"))) l.sort((a, b) -> money(str(a.getAsJsonArray("skus").get(0).getAsJsonObject(), "price")).compareTo(money(str(b.getAsJsonArray("skus").get(0).getAsJsonObject(), "price"))));
        if ("5".equals(f.get("sort_type"))) l.sort((a, b) -> money(str(b.getAsJsonArray("skus").get(0).getAsJsonObject(), "price")).compareTo(money(str(a.getAsJsonArray("skus").get(0).getAsJsonObject(), "price"))));
        return list(l, f);
    }

    private List<JsonObject> goodsComments(String goodsId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comments")) if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject comments(Map<String, String> f) {
        List<JsonObject> all = goodsComments(f.get("goods_id"));
        int good = 0, medium = 0, bad = 0;
        JsonArray list = new JsonArray();
        for (JsonObject c : all) {
            int grade = num(str(c, "grade"));
            String type = grade >= 4 ? "1" : grade >= 2 ? "2" : "3";
            if (grade >= 4) good++;
            else if (grade >= 2) medium++;
            else bad++;
            String want = f.get("type");
            if (want == null || want.isEmpty() || "0".equals(want) || type.equals(want)) {
                JsonObject o = c.deepCopy();
                o.addProperty("touxiang", "");
                o.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                o.add("sku_attr_values", new JsonArray());
                list.add(o);
            }
        }
        if (num(f.get("page")) > 1) return StubServer.fail("0002", "暂无数据");
        JsonObject r = new JsonObject(), info = new JsonObject();
        info.addProperty("comment_count", String.valueOf(all.size()));
        info.addProperty("good_comment_count", String.valueOf(good));
        info.addProperty("medium_comment_count", String.valueOf(medium));
        info.addProperty("bad_comment_count", String.valueOf(bad));
        r.add("comment_info", info);
        r.add("comment_list", list);
        return StubServer.ok(r);
    }

    private JsonObject cartList() {
        JsonObject r = new JsonObject();
        Map<String, JsonArray> bySupplier = new LinkedHashMap<>();
        BigDecimal amount = BigDecimal.ZERO.setScale(2);
        int count = 0, active = 0;
        for (Map.Entry<String, JsonObject> e : cart.entrySet()) {
            JsonObject g = goodsOfSku(e.getKey()), row = new JsonObject();
            int n = num(str(e.getValue(), "num"));
            row.addProperty("is_check", str(e.getValue(), "is_check"));
            row.addProperty("num", String.valueOf(n));
            row.add("info", skuInfo(e.getKey(), n));
            row.add("sku_attr_values", skuAttr(e.getKey()));
            bySupplier.computeIfAbsent(str(g, "supplier_id"), k -> new JsonArray()).add(row);
            count += n;
            if ("1".equals(str(e.getValue(), "is_check"))) {
                active += n;
                amount = amount.add(money(price(g, sku(e.getKey()))).multiply(new BigDecimal(n)));
            }
        }
        JsonArray suppliers = new JsonArray();
        for (Map.Entry<String, JsonArray> e : bySupplier.entrySet()) {
            JsonObject s = supplier(e.getKey()), o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.addProperty("name", str(s, "supplier_name"));
            o.addProperty("store_name", str(s, "store_name"));
            o.add("skus", e.getValue());
            suppliers.add(o);
        }
        r.addProperty("count", String.valueOf(count));
        r.addProperty("count_active", String.valueOf(active));
        r.addProperty("amount", amount.toPlainString());
        r.add("suppliers", suppliers);
        r.add("invalid_skus", new JsonArray());
        return r;
    }

    private JsonObject addCart(Map<String, String> f) {
        JsonObject k = sku(f.get("goods_sku_id"));
        if (k == null) return StubServer.fail("0003", "商品不存在");
        int n = num(f.get("num"));
        if (n < 1) return StubServer.fail("0003", "购买数量不能小于1");
        JsonObject row = cart.get(f.get("goods_sku_id"));
        int total = n + (row == null ? 0 : num(str(row, "num")));
        if (total > num(str(k, "stock"))) return StubServer.fail("0003", "库存不足");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("is_check", "1");
            cart.put(f.get("goods_sku_id"), row);
        }
        row.addProperty("num", String.valueOf(total));
        return StubServer.ok("已加入购物车", cartList());
    }

    private JsonObject changeCartNum(Map<String, String> f) {
        Map<String, String> nums = StubServer.GSON.fromJson(String.valueOf(f.get("sku_data")), new TypeToken<Map<String, String>>() {
        }.getType());
        for (Map.Entry<String, String> e : nums.entrySet()) {
            JsonObject row = cart.get(e.getKey()), k = sku(e.getKey());
            if (row == null || k == null) return StubServer.fail("0003", "购物车里没有该商品");
            int n = num(e.getValue());
            if (n < 1) return StubServer.fail("0003", "购买数量不能小于1");
            if (n > num(str(k, "stock"))) return StubServer.fail("0003", "库存不足");
        }
        for (Map.Entry<String, String> e : nums.entrySet()) cart.get(e.getKey()).addProperty("num", String.valueOf(num(e.getValue())));
        return StubServer.ok(cartList());
    }

    private JsonObject couponGroup(String id) {
        for (JsonElement e : data.getAsJsonArray("coupons")) if (str(e.getAsJsonObject(), "coupon_group_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private boolean hasCoupon(String groupId) {
        for (JsonObject c : myCoupons.values()) if (str(c, "coupon_group_id").equals(groupId)) return true;
        return false;
    }

    private JsonObject grant(JsonObject g) {
        g.addProperty("stock", String.valueOf(num(str(g, "stock")) - 1));
        JsonObject c = new JsonObject();
        String id = "cp" + next++;
        c.addProperty("coupon_id", id);
        c.addProperty("coupon_group_id", str(g, "coupon_group_id"));
        c.addProperty("coupon_sn", "SN" + (100000 + next));
        c.addProperty("status", "未使用");
        myCoupons.put(id, c);
        return c;
    }

    /** CouponsItem of a group, with the user's own coupon when one is given. */
    private JsonObject coupon(JsonObject g, JsonObject mine) {
        JsonObject c = new JsonObject(), condition = new JsonObject(), go = new JsonObject(), jump = new JsonObject(), params = new JsonObject();
        for (String k : new String[]{"coupon_group_id", "subject", "usage_value", "description", "pay_type", "pay_amount", "get_begin_time", "get_end_time"}) c.addProperty(k, str(g, k));
        boolean has = hasCoupon(str(g, "coupon_group_id"));
        c.addProperty("coupon_type", "1");
        c.addProperty("has_get", has ? "1" : "0");
        c.addProperty("can_get", !has && num(str(g, "stock")) > 0 ? "1" : "0");
        c.addProperty("has_collect", favouriteCoupons.contains(str(g, "coupon_group_id")) ? "1" : "0");
        c.addProperty("use_begin_time", "2024-01-01");
        c.addProperty("use_end_time", "2030-12-31");
        c.addProperty("usage_tip", str(g, "use_restriction"));
        c.addProperty("instruction", str(g, "description"));
        c.addProperty("pv_count", "10");
        c.addProperty("get_count", String.valueOf(num(str(g, "stock")) >= 0 ? 1 : 0));
        c.addProperty("outsite_link", "");
        if (mine != null) {
            c.addProperty("coupon_id", str(mine, "coupon_id"));
            c.addProperty("coupon_sn", str(mine, "coupon_sn"));
            c.addProperty("status", str(mine, "status"));
        }
        condition.addProperty("module", "邻里购");
        condition.addProperty("use_restriction", str(g, "use_restriction"));
        c.add("use_condition", condition);
        go.addProperty("title", "邻里购");
        jump.addProperty("className", "mall.MallMainActivity");
        params.addProperty("module", str(g, "module"));
        jump.add("params", params);
        go.add("jump_info", jump);
        JsonArray jumps = new JsonArray();
        jumps.add(go);
        c.add("jump_info", jumps);
        return c;
    }

    /** The user's unused coupons that an amount meets. */
    private JsonArray usable(BigDecimal amount) {
        JsonArray a = new JsonArray();
        for (JsonObject mine : myCoupons.values()) {
            JsonObject g = couponGroup(str(mine, "coupon_group_id"));
            if ("未使用".equals(str(mine, "status")) && amount.compareTo(money(str(g, "condition_amount"))) >= 0) a.add(coupon(g, mine));
        }
        return a;
    }

    /** The discount of the chosen coupons (a JSON array of coupon ids), or null when one does not apply. */
    private BigDecimal discount(String couponIds, BigDecimal amount) {
        BigDecimal d = BigDecimal.ZERO.setScale(2);
        if (couponIds == null || couponIds.trim().isEmpty()) return d;
        List<String> l = StubServer.GSON.fromJson(couponIds, new TypeToken<List<String>>() {
        }.getType());
        for (String id : l == null ? new ArrayList<String>() : l) {
            JsonObject mine = myCoupons.get(id);
            JsonObject g = mine == null ? null : couponGroup(str(mine, "coupon_group_id"));
            if (g == null || !"未使用".equals(str(mine, "status")) || amount.compareTo(money(str(g, "condition_amount"))) < 0) return null;
            d = d.add(money(str(g, "usage_value")));
        }
        return d.min(amount);
    }

    private void useCoupons(String couponIds) {
        if (couponIds == null || couponIds.trim().isEmpty()) return;
        List<String> l = StubServer.GSON.fromJson(couponIds, new TypeToken<List<String>>() {
        }.getType());
        for (String id : l == null ? new ArrayList<String>() : l) if (myCoupons.containsKey(id)) myCoupons.get(id).addProperty("status", "已使用");
    }

    private JsonObject confirmOrder(Map<String, String> f) {
        if (!mine(f)) return null;
        JsonObject k = sku(f.get("goods_sku_id"));
        if (k == null) return StubServer.fail("0003", "商品不存在");
        int n = num(f.get("num"));
        if (n < 1) return StubServer.fail("0003", "购买数量不能小于1");
        if (n > num(str(k, "stock"))) return StubServer.fail("0003", "库存不足");
        JsonObject g = goodsOfSku(f.get("goods_sku_id"));
        BigDecimal amount = money(price(g, k)).multiply(new BigDecimal(n));
        BigDecimal d = discount(f.get("coupon_ids"), amount);
        if (d == null) return StubServer.fail("0003", "优惠券不满足使用条件");
        JsonObject c = new JsonObject(), goods = new JsonObject();
        c.addProperty("score", "0");
        c.addProperty("bangdou_can_use", "0");
        c.addProperty("bangdou_discount", "0");
        c.addProperty("consume_score", "0");
        c.addProperty("goods_total_price", amount.toPlainString());
        c.addProperty("total_price", amount.toPlainString());
        c.addProperty("coupon_discount", d.toPlainString());
        c.addProperty("real_total_price", amount.subtract(d).toPlainString());
        goods.add("info", skuInfo(f.get("goods_sku_id"), n));
        goods.add("sku_attr_values", skuAttr(f.get("goods_sku_id")));
        c.add("goods", goods);
        return StubServer.ok(c);
    }

    private JsonObject addOrder(Map<String, String> f) {
        if (!mine(f)) return null;
        JsonObject check = confirmOrder(f);
        if (!"0001".equals(str(check, "code"))) return check;
        JsonObject address = address(f, f.get("address_id"));
        if (address == null) return StubServer.fail("0003", "请选择收货地址");
        JsonObject c = check.getAsJsonObject("data");
        JsonObject o = newOrder("M", str(c, "real_total_price"));
        fillOrder(o, address, f.get("message"), str(c, "goods_total_price"), str(c, "coupon_discount"));
        if (f.get("module") != null) o.addProperty("module", f.get("module"));
        o.getAsJsonArray("goods_list").add(orderGoods(o, f.get("goods_sku_id"), num(f.get("num"))));
        useCoupons(f.get("coupon_ids"));
        return orderResult(o);
    }

    private List<JsonObject> skuData(String json) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = json == null ? null : JsonParser.parseString(json);
        if (e != null && e.isJsonArray()) for (JsonElement d : e.getAsJsonArray()) l.add(d.getAsJsonObject());
        return l;
    }

    private List<String> skusOf(JsonObject d) {
        List<String> l = new ArrayList<>();
        if (d.has("skus") && d.get("skus").isJsonArray()) for (JsonElement s : d.getAsJsonArray("skus")) l.add(s.getAsString());
        return l;
    }

    private BigDecimal total(JsonObject d) {
        BigDecimal t = BigDecimal.ZERO.setScale(2);
        for (String id : skusOf(d)) {
            JsonObject row = cart.get(id);
            if (row != null) t = t.add(money(price(goodsOfSku(id), sku(id))).multiply(new BigDecimal(num(str(row, "num")))));
        }
        return t;
    }

    /** confirmCartOrder (add false) and addCartOrder (add true): the checked cart goods of each supplier. */
    private JsonObject cartOrder(Map<String, String> f, boolean add) {
        List<JsonObject> groups = skuData(f.get("sku_data"));
        if (groups.isEmpty()) return StubServer.fail("0003", "请选择商品");
        JsonObject r = new JsonObject();
        JsonArray suppliers = new JsonArray();
        BigDecimal all = BigDecimal.ZERO.setScale(2), allDiscount = BigDecimal.ZERO.setScale(2);
        for (JsonObject d : groups) {
            BigDecimal t = total(d);
            String ids = d.has("coupon_ids") && d.get("coupon_ids").isJsonArray() ? d.get("coupon_ids").toString() : "";
            BigDecimal dis = discount(ids, t);
            if (dis == null) return StubServer.fail("0003", "优惠券不满足使用条件");
            for (String id : skusOf(d)) if (!cart.containsKey(id)) return StubServer.fail("0003", "购物车里没有该商品");
            if (add && address(f, str(d, "address_id")) == null) return StubServer.fail("0003", "请选择收货地址");
            JsonObject s = supplier(str(d, "supplier_id")), o = new JsonObject();
            JsonArray goods = new JsonArray();
            for (String id : skusOf(d)) {
                JsonObject row = new JsonObject();
                row.add("info", skuInfo(id, num(str(cart.get(id), "num"))));
                row.add("sku_attr_values", skuAttr(id));
                row.addProperty("supplier_id", str(d, "supplier_id"));
                goods.add(row);
            }
            o.addProperty("supplier_id", str(d, "supplier_id"));
            o.addProperty("supplier_name", str(s, "supplier_name"));
            o.addProperty("store_name", str(s, "store_name"));
            o.addProperty("sku_num", String.valueOf(goods.size()));
            o.addProperty("goods_total_price", t.toPlainString());
            o.addProperty("total_price", t.toPlainString());
            o.addProperty("coupon_discount", dis.toPlainString());
            o.addProperty("real_total_price", t.subtract(dis).toPlainString());
            o.addProperty("bangdou_can_use", "0");
            o.addProperty("bangdou_discount", "0");
            o.addProperty("consume_score", "0");
            o.addProperty("score", "0");
            o.add("can_use_coupons", usable(t));
            o.add("goods", goods);
            suppliers.add(o);
            all = all.add(t);
            allDiscount = allDiscount.add(dis);
        }
        if (!add) {
            r.addProperty("score", "0");
            r.addProperty("real_total_price", all.subtract(allDiscount).toPlainString());
            r.add("suppliers", suppliers);
            r.add("invalid_skus", new JsonArray());
            return StubServer.ok(r);
        }
        JsonObject o = newOrder("M", all.subtract(allDiscount).toPlainString());
        fillOrder(o, address(f, str(groups.get(0), "address_id")), str(groups.get(0), "message"), all.toPlainString(), allDiscount.toPlainString());
        for (JsonObject d : groups) {
            for (String id : skusOf(d)) o.getAsJsonArray("goods_list").add(orderGoods(o, id, num(str(cart.remove(id), "num"))));
            if (d.has("coupon_ids") && d.get("coupon_ids").isJsonArray()) useCoupons(d.get("coupon_ids").toString());
        }
        return orderResult(o);
    }

    private JsonObject newOrder(String kind, String amount) {
        JsonObject o = new JsonObject();
        String id = String.valueOf(next++);
        o.addProperty("order_id", kind + id);
        o.addProperty("order_sn", kind + (20240000 + Integer.parseInt(id)));
        o.addProperty("real_total_price", amount);
        o.addProperty("status", "1");
        o.addProperty("status_info", "待付款");
        orders.put(str(o, "order_id"), o);
        return o;
    }

    /** The user's address of that id (CommonActions' state) in the order's fields, or null when the user has none such. */
    private JsonObject address(Map<String, String> f, String id) {
        JsonObject common = server.seed.getAsJsonObject("common");
        for (JsonElement e : common == null ? new JsonArray() : common.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject(), o = new JsonObject();
            if (!str(a, "id").equals(id) || !str(a, "user_id").equals(f.get("user_id"))) continue;
            o.addProperty("address_id", id);
            for (String k : new String[]{"contact_name", "mobile", "province", "city", "district", "address"}) o.addProperty(k, a.has(k + "_name") ? str(a, k + "_name") : str(a, k));
            return o;
        }
        return null;
    }

    private void fillOrder(JsonObject o, JsonObject address, String message, String goodsTotal, String couponDiscount) {
        for (Map.Entry<String, JsonElement> e : address.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("module", "1");
        o.addProperty("message", message == null ? "" : message);
        o.addProperty("goods_total_price", goodsTotal);
        o.addProperty("consume_score", "0");
        o.addProperty("score_deduction_price", "0");
        o.addProperty("coupon_deduction_price", couponDiscount);
        o.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("auto_cancel_time", "");
        o.addProperty("can_comment", "0");
        o.addProperty("is_comment_all", "0");
        o.add("goods_list", new JsonArray());
    }

    private JsonObject orderGoods(JsonObject o, String skuId, int n) {
        JsonObject g = goodsOfSku(skuId), row = new JsonObject();
        row.addProperty("icon", "");
        row.addProperty("goods_name", str(g, "goods_name"));
        row.addProperty("goods_id", str(g, "goods_id"));
        row.addProperty("goods_sku_id", skuId);
        row.addProperty("goods_status", "1");
        row.addProperty("price", price(g, sku(skuId)));
        row.addProperty("num", String.valueOf(n));
        row.addProperty("order_id", str(o, "order_id"));
        row.addProperty("order_goods_status", "4");
        row.addProperty("can_refund", "0");
        row.addProperty("goods_type", str(g, "goods_type"));
        row.add("sku", skuAttr(skuId));
        JsonObject k = sku(skuId);
        k.addProperty("stock", String.valueOf(num(str(k, "stock")) - n));
        return row;
    }

    /** The order with its water goods (goods_type "1") telling the buckets not yet delivered (NeighbourActions keeps the deliveries). */
    private JsonObject remain(JsonObject o) {
        JsonObject n = server.seed.getAsJsonObject("neighbour");
        for (JsonElement e : o.getAsJsonArray("goods_list")) {
            JsonObject g = e.getAsJsonObject();
            int left = num(str(g, "num"));
            for (JsonElement d : n == null || !"1".equals(str(g, "goods_type")) ? new JsonArray() : n.getAsJsonArray("deliveries")) {
                if (!str(d.getAsJsonObject(), "order_id").equals(str(o, "order_id"))) continue;
                for (JsonElement x : d.getAsJsonObject().getAsJsonArray("goods_list")) if (str(x.getAsJsonObject(), "goods_sku_id").equals(str(g, "goods_sku_id"))) left -= num(str(x.getAsJsonObject(), "goods_num"));
            }
            if ("1".equals(str(g, "goods_type"))) g.addProperty("remain_num", String.valueOf(left));
        }
        return o;
    }

    private JsonObject orderGoods(JsonObject o, String goodsId) {
        for (JsonElement e : o.getAsJsonArray("goods_list")) if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject orderResult(JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("order_id", str(o, "order_id"));
        r.addProperty("order_sn", str(o, "order_sn"));
        r.addProperty("amount", str(o, "real_total_price"));
        JsonArray ways = new JsonArray();
        ways.add(1);
        ways.add(3);
        r.add("pay_way_list", ways);
        return StubServer.ok(r);
    }

    private JsonObject bySn(String sn) {
        for (JsonObject o : orders.values()) if (str(o, "order_sn").equals(sn)) return o;
        return null;
    }

    private void setStatus(JsonObject o, String status, String info) {
        o.addProperty("status", status);
        o.addProperty("status_info", info);
        if (!status.matches("[125]")) o.add("express_info", data.getAsJsonArray("express").get(0)); // shipped: the latest event, as ExpressInfo answers
        for (JsonElement e : o.has("goods_list") ? o.getAsJsonArray("goods_list") : new JsonArray()) {
            e.getAsJsonObject().addProperty("can_refund", "2".equals(status) || "3".equals(status) || "4".equals(status) ? "1" : "0");
        }
    }

    private void paid(JsonObject o) {
        if (o.has("coupon_group_id")) {
            orders.remove(str(o, "order_id"));
            grant(couponGroup(str(o, "coupon_group_id")));
        } else {
            setStatus(o, "2", "待发货");
        }
    }

    /** Orders to start from: one shipped, one received and not yet commented, an unpaid trip, a paid water order. */
    private void seedOrders() {
        JsonObject shipped = newOrder("M", "45.00");
        fillOrder(shipped, data.getAsJsonObject("address"), "", "45.00", "0");
        shipped.getAsJsonArray("goods_list").add(orderGoods(shipped, "k21", 1));
        setStatus(shipped, "3", "待收货");
        JsonObject received = newOrder("M", "39.90");
        fillOrder(received, data.getAsJsonObject("address"), "", "39.90", "0");
        received.getAsJsonArray("goods_list").add(orderGoods(received, "k11", 1));
        setStatus(received, "4", "已完成");
        received.addProperty("can_comment", "1");
        JsonObject trip = newOrder("M", "168.00");
        fillOrder(trip, data.getAsJsonObject("address"), "", "168.00", "0");
        trip.addProperty("module", "11");
        trip.getAsJsonArray("goods_list").add(orderGoods(trip, "ktr1", 1));
        JsonObject water = newOrder("M", "45.00");
        fillOrder(water, data.getAsJsonObject("address"), "", "45.00", "0");
        water.addProperty("module", "2");
        water.getAsJsonArray("goods_list").add(orderGoods(water, "kw1", 3));
        setStatus(water, "2", "待发货");
    }

    private JsonObject listOrders(Map<String, String> f) {
        String want = f.get("order_status");
        JsonArray a = new JsonArray();
        List<JsonObject> l = new ArrayList<>(orders.values());
        java.util.Collections.reverse(l);
        for (JsonObject o : l) {
            if (o.has("coupon_group_id") || f.get("module") != null && !f.get("module").equals(str(o, "module"))) continue;
            boolean all = want == null || want.isEmpty() || "0".equals(want);
            if (all || ("4".equals(want) ? "4".equals(str(o, "status")) && "1".equals(str(o, "can_comment")) : want.equals(str(o, "status")))) a.add(remain(o));
        }
        return page(a, f);
    }

    private JsonObject move(Map<String, String> f, String from, String to, String info, String refusal) {
        if (!mine(f)) return null;
        JsonObject o = orders.get(f.get("order_id"));
        if (o == null) return null;
        if (!from.equals(str(o, "status"))) return StubServer.fail("0003", refusal);
        setStatus(o, to, info);
        if ("4".equals(to)) o.addProperty("can_comment", "1");
        return StubServer.ok("操作成功", null);
    }

    private JsonObject addComment(Map<String, String> f) {
        JsonElement list = JsonParser.parseString(String.valueOf(f.get("data_list")));
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) return StubServer.fail("0003", "请填写评价");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject(), o = orders.get(str(c, "order_id"));
            if (o == null || !"1".equals(str(o, "can_comment"))) return StubServer.fail("0003", "该订单不能评价");
            if (str(c, "content").trim().isEmpty()) return StubServer.fail("0003", "请填写评价内容");
        }
        String name = "";
        for (JsonElement u : server.seed.getAsJsonArray("users")) if (str(u.getAsJsonObject(), "id").equals(f.get("user_id"))) name = str(u.getAsJsonObject(), "full_name");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject(), o = orders.get(str(c, "order_id"));
            for (JsonElement ge : o.getAsJsonArray("goods_list")) {
                JsonObject g = ge.getAsJsonObject();
                if (str(g, "goods_sku_id").equals(str(c, "goods_sku_id"))) g.addProperty("comment", str(c, "content"));
            }
            JsonObject saved = new JsonObject();
            saved.addProperty("comment_id", "cm" + next++);
            saved.addProperty("goods_id", str(c, "goods_id"));
            saved.addProperty("full_name", "1".equals(str(c, "is_anonymous")) ? "匿名用户" : name);
            saved.addProperty("grade", String.valueOf((int) Float.parseFloat(str(c, "grade"))));
            saved.addProperty("content", str(c, "content"));
            saved.addProperty("estate_name", "幸福小区");
            saved.addProperty("is_anonymous", str(c, "is_anonymous"));
            data.getAsJsonArray("comments").add(saved);
            o.addProperty("can_comment", "0");
            o.addProperty("is_comment_all", "1");
        }
        return StubServer.ok("评价成功", orders.get(str(list.getAsJsonArray().get(0).getAsJsonObject(), "order_id")));
    }

    private JsonObject applyRefund(Map<String, String> f) {
        JsonObject o = orders.get(f.get("order_id")), g = o == null ? null : orderGoods(o, f.get("goods_id"));
        if (g == null) return StubServer.fail("0003", "订单不存在");
        if (!"1".equals(str(g, "can_refund")) || !"4".equals(str(g, "order_goods_status"))) return StubServer.fail("0003", "该商品不能申请退款");
        if (f.get("refund_reason") == null || f.get("refund_reason").trim().isEmpty()) return StubServer.fail("0003", "请填写退款原因");
        g.addProperty("order_goods_status", "6");
        g.addProperty("reason", f.get("refund_reason"));
        g.addProperty("refund_time", now());
        return StubServer.ok("申请已提交", null);
    }

    private JsonObject refundDetail(JsonObject g) {
        JsonObject r = new JsonObject();
        r.addProperty("icon", "");
        r.addProperty("name", str(g, "goods_name"));
        r.addProperty("num", str(g, "num"));
        r.addProperty("price", str(g, "price"));
        r.addProperty("original_price", str(g, "price"));
        r.addProperty("refund_price", money(str(g, "price")).multiply(new BigDecimal(num(str(g, "num")))).toPlainString());
        r.addProperty("last_update_time", str(g, "refund_time"));
        r.addProperty("order_goods_status", str(g, "order_goods_status"));
        r.addProperty("audit_opinion", "6".equals(str(g, "order_goods_status")) ? "等待商家处理" : "");
        r.addProperty("reason", str(g, "reason"));
        r.addProperty("goods_status", "1");
        r.add("pic_list", new JsonArray());
        r.add("goods_sku", g.get("sku"));
        return r;
    }

    private JsonObject collect(Map<String, String> f, boolean add) {
        if (!mine(f)) return null;
        if (goods(f.get("goods_id")) == null) return StubServer.fail("0003", "商品不存在");
        if (add) collected.add(f.get("goods_id"));
        else collected.remove(f.get("goods_id"));
        return StubServer.ok(add ? "收藏成功" : "已取消收藏", null);
    }

    private JsonObject favourite(Map<String, String> f, boolean add) {
        if (couponGroup(f.get("coupon_group_id")) == null) return StubServer.fail("0003", "优惠券不存在");
        if (add) favouriteCoupons.add(f.get("coupon_group_id"));
        else favouriteCoupons.remove(f.get("coupon_group_id"));
        return StubServer.ok(add ? "收藏成功" : "已取消收藏", null);
    }

    /** What the app hands the pay channel, for this part's orders and the older shop's (others are PayActions'). */
    private JsonObject prepay(Map<String, String> f) throws Exception {
        JsonObject o = bySn(f.get("order_sn"));
        boolean shop = o == null;
        for (JsonObject so : shopOrders.values()) if (o == null && str(so, "order_sn").equals(f.get("order_sn"))) o = so;
        if (o == null) return null;
        if (!"1".equals(str(o, "status"))) return StubServer.fail("0003", "该订单不需要支付");
        String key = NativeUtil.getEncryAndDecryKey(5, "DES");
        JsonObject p = new JsonObject();
        p.addProperty("amount", str(o, "real_total_price"));
        if ("1".equals(f.get("pay_way"))) {
            p.addProperty("pay_info", DES.encryptDES("out_trade_no=" + str(o, "order_sn") + "&total_amount=" + str(o, "real_total_price"), key));
        } else if ("2".equals(f.get("pay_way"))) {
            p.addProperty("prepay_id", "TN" + str(o, "order_sn"));
        } else if ("3".equals(f.get("pay_way"))) {
            p.addProperty("appid", "wx-stand-in");
            p.addProperty("mch_id", "stand-in");
            p.addProperty("prepay_id", "WX" + str(o, "order_sn"));
            p.addProperty("nonce_str", str(o, "order_sn"));
            p.addProperty("package_value", "Sign=WXPay");
            p.addProperty("sign", DES.encryptDES("sign-" + str(o, "order_sn"), key));
        } else {
            return StubServer.fail("0003", "该支付方式暂不可用");
        }
        // the older shop's pay dialog decrypts a sign for every pay way, with its own key
        if (shop) p.addProperty("sign", DES.encryptDES("sign-" + str(o, "order_sn"), "DES_KEY_HERE"));
        return StubServer.ok(p);
    }

    // ---- the older shop (ui/linlishop, NewMall/*): plain-text answers; order status "1" unpaid, "2" to ship,
    // "3" shipped, "4" received (commentable), "5" cancelled, "6" return asked. Paid only by the pay event "2".

    private void registerOlderShop(StubServer server) {
        String n = "NewMall/";
        for (String a : new String[]{"Banner", "Category", "ListGoods", "GetSearchRecommendKeyword", "Search", "GoodsDetail",
                "ListComment", "ConfirmOrder", "AddOrder", "ListOrder", "OrderDetail", "PayOrder", "CancelOrder", "DeleteOrder",
                "GetNoCommentGoods", "AddComment", "ReturnOrder", "ListMessage"}) {
            server.plainActions.add(n + a);
        }
        server.plainActions.add("Pay/setPayEvent");
        server.plainActions.add("Pay/prepay");
        server.plainActions.add("");
        on(server, "Pay/prepay", this::prepay);
        on(server, n + "Banner", f -> {
            JsonObject b = new JsonObject();
            b.addProperty("banner_id", "b1");
            b.addProperty("img", "");
            b.addProperty("detail_id", "g3");
            b.addProperty("content", "限时秒杀");
            JsonArray a = new JsonArray();
            a.add(b);
            return StubServer.ok(a);
        });
        on(server, n + "Category", f -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("categories")) {
                JsonObject c = new JsonObject();
                c.addProperty("category_id", str(e.getAsJsonObject(), "category_id"));
                c.addProperty("name", str(e.getAsJsonObject(), "category_name"));
                a.add(c);
            }
            return StubServer.ok(a);
        });
        on(server, n + "ListGoods", f -> {
            List<JsonObject> l = goodsWhere(g -> inModule(g, f.get("module")) && (String.valueOf(f.get("category_id")).isEmpty() || str(g, "category_id").equals(f.get("category_id"))));
            // sort "2": price low to high; "3": most sold first; else as listed
            if ("2".equals(f.get("sort"))) l.sort((x, y) -> money(shopPrice(x)).compareTo(money(shopPrice(y))));
            if ("3".equals(f.get("sort"))) l.sort((x, y) -> num(str(y, "buy_count")) - num(str(x, "buy_count")));
            return page(shopGoods(l), f);
        });
        on(server, n + "GetSearchRecommendKeyword", f -> StubServer.ok(new String[]{"大米", "牛奶", "洗衣液"}));
        on(server, n + "Search", f -> {
            if (num(f.get("page")) > 1) return StubServer.fail("0002", "暂无数据");
            JsonObject d = new JsonObject();
            JsonArray found = shopGoods(goodsWhere(g -> inModule(g, f.get("module")) && str(g, "goods_name").contains(String.valueOf(f.get("keyword")))));
            d.add("search_result", found);
            d.add("recommand_result", found.size() > 0 ? new JsonArray() : shopGoods(goodsWhere(g -> "1".equals(str(g, "is_hot")))));
            return StubServer.ok(d);
        });
        on(server, n + "GoodsDetail", f -> {
            JsonObject g = goods(f.get("goods_id"));
            if (g == null) return StubServer.fail("0003", "商品不存在");
            JsonObject info = shopGoodsInfo(g);
            info.addProperty("title", str(g, "goods_name"));
            info.addProperty("subtitle", str(g, "subtitle"));
            info.addProperty("status", "1");
            info.addProperty("stock", shopSku(g).get("stock").getAsString());
            info.addProperty("spec", str(g, "attr_name") + ": " + str(shopSku(g), "value"));
            info.add("images", new JsonArray());
            int[] grades = new int[4];
            for (JsonObject c : goodsComments(str(g, "goods_id"))) grades[commentType(c)]++;
            info.addProperty("good_comment_count", String.valueOf(grades[1]));
            info.addProperty("medium_comment_count", String.valueOf(grades[2]));
            info.addProperty("bad_comment_count", String.valueOf(grades[3]));
            JsonObject s = supplier(str(g, "supplier_id")), si = new JsonObject();
            si.addProperty("name", str(s, "supplier_name"));
            si.addProperty("address", str(s, "supplier_address"));
            si.addProperty("phone", str(s, "supplier_mobile"));
            si.addProperty("introduction", str(s, "supplier_description"));
            JsonObject d = new JsonObject();
            d.add("info", info);
            d.add("supplier_info", si);
            return StubServer.ok(d);
        });
        on(server, n + "ListComment", f -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : goodsComments(f.get("goods_id"))) {
                if (!"0".equals(f.get("type")) && !String.valueOf(commentType(c)).equals(f.get("type"))) continue;
                JsonObject o = c.deepCopy();
                o.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                a.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("comment_list", num(f.get("page")) > 1 ? new JsonArray() : a);
            return StubServer.ok(d);
        });
        on(server, n + "ConfirmOrder", f -> {
            JsonObject g = goods(f.get("goods_id"));
            if (g == null) return StubServer.fail("0003", "商品不存在");
            int count = num(f.get("num"));
            if (count < 1 || count > num(str(shopSku(g), "stock"))) return StubServer.fail("0003", "库存不足");
            JsonObject goods = shopGoodsInfo(g);
            goods.addProperty("num", String.valueOf(count));
            goods.addProperty("goos_comment_precent", str(goods, "goods_comment_percent"));
            JsonObject d = new JsonObject();
            d.addProperty("amount", money(shopPrice(g)).multiply(BigDecimal.valueOf(count)).toPlainString());
            d.addProperty("score_deduction", "500");
            d.add("goods", goods);
            return StubServer.ok(d);
        });
        on(server, n + "AddOrder", f -> {
            JsonObject g = goods(f.get("goods_id"));
            if (g == null) return StubServer.fail("0003", "商品不存在");
            int count = num(f.get("num"));
            if (count < 1 || count > num(str(shopSku(g), "stock"))) return StubServer.fail("0003", "库存不足");
            if (String.valueOf(f.get("province")).isEmpty() || String.valueOf(f.get("address")).isEmpty()) return StubServer.fail("0003", "请完善收货地址");
            BigDecimal total = money(shopPrice(g)).multiply(BigDecimal.valueOf(count));
            BigDecimal score = BigDecimal.valueOf(Math.min(num(f.get("consume_score")), 500)).movePointLeft(2);
            JsonObject o = shopOrder(g, count, "1", "待付款");
            for (String k : new String[]{"consignee_name", "consignee_phone", "province", "city", "address", "message"}) o.addProperty(k, String.valueOf(f.get(k)));
            o.addProperty("district", String.valueOf(f.get("district")));
            o.addProperty("distract", String.valueOf(f.get("district")));
            o.addProperty("consume_score", String.valueOf(num(f.get("consume_score"))));
            o.addProperty("goods_total_price", total.toPlainString());
            o.addProperty("real_total_price", total.subtract(score).max(BigDecimal.ZERO).toPlainString());
            return StubServer.ok(o.get("order_sn"));
        });
        on(server, n + "ListOrder", f -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : shopOrders.values()) {
                String want = f.get("order_status");
                if (want == null || want.isEmpty() || want.equals(str(o, "status"))) a.add(o);
            }
            return page(a, f);
        });
        on(server, n + "OrderDetail", f -> shopOrders.containsKey(f.get("order_id")) ? StubServer.ok(shopOrders.get(f.get("order_id"))) : StubServer.fail("0003", "订单不存在"));
        on(server, n + "PayOrder", f -> {
            for (JsonObject o : shopOrders.values()) {
                if (str(o, "order_sn").equals(f.get("order_sn"))) {
                    return "1".equals(str(o, "status")) ? StubServer.ok(o.get("order_sn")) : StubServer.fail("0003", "订单已支付或已取消");
                }
            }
            return StubServer.fail("0003", "订单不存在");
        });
        on(server, n + "CancelOrder", f -> shopMove(f.get("order_id"), "1", "5", "已取消", "只有待付款的订单可以取消"));
        on(server, n + "DeleteOrder", f -> {
            JsonObject o = shopOrders.get(f.get("order_id"));
            if (o == null) return StubServer.fail("0003", "订单不存在");
            if (Arrays.asList("1", "2", "3", "6").contains(str(o, "status"))) return StubServer.fail("0003", "进行中的订单不能删除");
            shopOrders.remove(f.get("order_id"));
            return StubServer.ok("删除成功", null);
        });
        on(server, n + "GetNoCommentGoods", f -> {
            JsonObject o = shopOrders.get(f.get("order_id"));
            if (o == null) return StubServer.fail("0003", "订单不存在");
            JsonObject gl = o.getAsJsonObject("goods_list"), a = new JsonObject();
            a.addProperty("order_goods_id", str(o, "order_id"));
            a.addProperty("name", str(gl, "name"));
            a.addProperty("icon", str(gl, "icon"));
            boolean can = Arrays.asList("4", "6").contains(str(o, "status")) && !"1".equals(str(o, "is_comment_all"));
            a.addProperty("can_comment", can ? "1" : "0");
            a.addProperty("can_not_comment_reason", can ? "" : "该商品已评价或订单尚未收货");
            JsonArray l = new JsonArray();
            l.add(a);
            return StubServer.ok(l);
        });
        on(server, n + "AddComment", f -> {
            JsonObject o = shopOrders.get(f.get("order_goods_id"));
            if (o == null) return StubServer.fail("0003", "订单不存在");
            if (String.valueOf(f.get("content")).trim().length() < 5) return StubServer.fail("0003", "评价内容不少于5个字");
            if ("1".equals(str(o, "is_comment_all"))) return StubServer.fail("0003", "该商品已评价");
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", "cm" + next++);
            c.addProperty("goods_id", str(o.getAsJsonObject("goods_list"), "goods_id"));
            c.addProperty("full_name", str(o, "consignee_name"));
            c.addProperty("grade", String.valueOf((int) Float.parseFloat(String.valueOf(f.get("grade")))));
            c.addProperty("content", f.get("content"));
            c.addProperty("estate_name", "幸福小区");
            c.addProperty("is_anonymous", "1".equals(f.get("is_anonymous")) ? "1" : "0");
            data.getAsJsonArray("comments").add(c);
            o.addProperty("is_comment_all", "1");
            return StubServer.ok("评价成功", null);
        });
        on(server, n + "ReturnOrder", f -> {
            if (String.valueOf(f.get("return_reason")).trim().isEmpty()) return StubServer.fail("0003", "请输入退货理由");
            return shopMove(f.get("order_id"), "4", "6", "申请售后中", "只有已收货的订单可以申请退货");
        });
        on(server, n + "ListMessage", f -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : shopOrders.values()) {
                JsonObject m = new JsonObject();
                m.addProperty("order_id", str(o, "order_id"));
                m.addProperty("content", "您的订单" + str(o, "order_sn") + "：" + str(o, "status_info"));
                m.addProperty("add_time", str(o, "add_time"));
                m.addProperty("is_read", "2".equals(str(o, "status")) ? "0" : "1");
                a.add(m);
            }
            return page(a, f);
        });
        on(server, "Pay/setPayEvent", f -> {
            for (JsonObject o : shopOrders.values()) {
                if (str(o, "order_sn").equals(f.get("order_sn"))) {
                    if ("2".equals(f.get("pay_event")) && "1".equals(str(o, "status"))) shopStatus(o, "2", "待发货");
                    return StubServer.ok(null);
                }
            }
            return null;
        });
        // the older "my orders" (controller User): the shop's orders and their states in time
        on(server, "", f -> {
            if (!"User".equals(f.get("c"))) return null;
            if ("myOrderList".equals(f.get("a"))) {
                JsonArray l = new JsonArray();
                for (JsonObject o : shopOrders.values()) {
                    JsonObject m = new JsonObject(), t = new JsonObject();
                    m.addProperty("id", str(o, "order_id"));
                    m.addProperty("order_sn", str(o, "order_sn"));
                    m.addProperty("total_price", str(o, "real_total_price"));
                    m.addProperty("create_time", now());
                    m.addProperty("status", str(o, "status_info"));
                    m.addProperty("pay_status", "1".equals(str(o, "status")) || "5".equals(str(o, "status")) ? "0" : "1");
                    t.addProperty("goods_thumb", str(o.getAsJsonObject("goods_list"), "icon"));
                    JsonArray gl = new JsonArray();
                    gl.add(t);
                    m.add("goods_list", gl);
                    l.add(m);
                }
                JsonObject d = new JsonObject();
                d.addProperty("count", String.valueOf(l.size()));
                d.add("list", num(f.get("page")) > 1 ? new JsonArray() : l);
                return StubServer.ok(d);
            }
            if ("OrderDetail".equals(f.get("a"))) {
                JsonObject o = shopOrders.get(f.get("order_id"));
                if (o == null) return StubServer.fail("0003", "订单不存在");
                return StubServer.ok(o.getAsJsonArray("track"));
            }
            return null;
        });
    }

    private JsonObject shopSku(JsonObject g) {
        return g.getAsJsonArray("skus").get(0).getAsJsonObject();
    }

    private String shopPrice(JsonObject g) {
        return price(g, shopSku(g));
    }

    /** "1" good (4 or 5 stars), "2" medium (3), "3" bad (1 or 2). */
    private static int commentType(JsonObject c) {
        int grade = num(str(c, "grade"));
        return grade >= 4 ? 1 : grade == 3 ? 2 : 3;
    }

    private JsonObject shopGoodsInfo(JsonObject g) {
        JsonObject o = new JsonObject();
        List<JsonObject> comments = goodsComments(str(g, "goods_id"));
        int good = 0;
        for (JsonObject c : comments) if (commentType(c) == 1) good++;
        o.addProperty("goods_id", str(g, "goods_id"));
        o.addProperty("name", str(g, "goods_name"));
        o.addProperty("icon", "");
        o.addProperty("price", shopPrice(g));
        o.addProperty("original_price", str(shopSku(g), "original_price"));
        o.addProperty("is_hot", str(g, "is_hot"));
        o.addProperty("is_limit", "0");
        o.addProperty("is_promotion", g.has("seckill") ? "1" : "0");
        o.addProperty("comment_count", String.valueOf(comments.size()));
        o.addProperty("goods_comment_percent", comments.isEmpty() ? "" : (good * 100 / comments.size()) + "%");
        return o;
    }

    private JsonArray shopGoods(List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) a.add(shopGoodsInfo(g));
        return a;
    }

    private JsonObject shopOrder(JsonObject g, int count, String status, String info) {
        String id = "so" + shopNext++;
        JsonObject o = new JsonObject(), gl = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_sn", "LS" + (20240000 + shopNext));
        o.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("is_comment_all", "0");
        gl.addProperty("goods_id", str(g, "goods_id"));
        gl.addProperty("name", str(g, "goods_name"));
        gl.addProperty("icon", "");
        gl.addProperty("num", String.valueOf(count));
        o.add("goods_list", gl);
        o.add("track", new JsonArray());
        shopStatus(o, status, info);
        shopOrders.put(id, o);
        return o;
    }

    private void shopStatus(JsonObject o, String status, String info) {
        o.addProperty("status", status);
        o.addProperty("status_info", info);
        JsonObject t = new JsonObject();
        t.addProperty("content", info);
        t.addProperty("create_time", now());
        o.getAsJsonArray("track").add(t);
    }

    private JsonObject shopMove(String orderId, String from, String to, String info, String refusal) {
        JsonObject o = shopOrders.get(orderId);
        if (o == null) return StubServer.fail("0003", "订单不存在");
        if (!from.equals(str(o, "status"))) return StubServer.fail("0003", refusal);
        shopStatus(o, to, info);
        return StubServer.ok(info, null);
    }

    /** One received order (to comment on or return) and one shipped, from the address in mall.json. */
    private void seedShopOrders() {
        JsonObject a = data.getAsJsonObject("address");
        String[][] seeds = {{"g1", "4", "已收货"}, {"g2", "3", "已发货"}};
        for (String[] s : seeds) {
            JsonObject g = goods(s[0]);
            JsonObject o = shopOrder(g, 1, s[1], s[2]);
            o.addProperty("consignee_name", str(a, "contact_name"));
            o.addProperty("consignee_phone", str(a, "mobile"));
            o.addProperty("province", "");
            o.addProperty("city", "");
            o.addProperty("district", "");
            o.addProperty("address", str(a, "address"));
            o.addProperty("message", "");
            o.addProperty("consume_score", "0");
            o.addProperty("goods_total_price", shopPrice(g));
            o.addProperty("real_total_price", shopPrice(g));
            if ("3".equals(s[1])) {
                o.addProperty("express_name", "邻里快递");
                o.addProperty("express_order", "LL100200300");
            }
        }
    }
}
