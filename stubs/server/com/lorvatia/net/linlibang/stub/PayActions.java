// Stand-in server actions for property fees, phone top-up, finance and payment, seeded
// from pay.json beside seed.json. State is kept in memory.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.common.DES;

import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders of module "13" (property fee) and "4" (top-up) are made here; each keeps its pay state
 * (is_pay "0" unpaid, "1" paid, "4" failed), which only the app's pay event report changes ("2"
 * paid, "3" failed). A house's unpaid order waits order_minutes for payment (confirming the house
 * again answers 5001 with it) and is then cancelled, as is one the user cancels. Pay ways offered: Alipay "1", UnionPay "2", WeChat "3", bank card "4",
 * Allinpay's WeChat "5", the bank's web pay page "7", WeChat's mini program "8"; a prepay answers what the app hands that
 * channel (its DES fields under the app's own key). The web pay page (/pay/page) ends at the notify address that the app's
 * web view watches, on this server; the order stays unpaid.
 * Mall actions answer only for modules 13, 4 and 14 (finance); other modules are not theirs.
 */
public class PayActions implements StubServer.Actions {
    private JsonObject data;
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int nextOrder = 1001;

    @Override
    public void register(StubServer server) {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        try (Reader r = Files.newBufferedReader(Paths.get(seed).resolveSibling("pay.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        this.server = server;
        server.on("LinliPropertyPay/PropertyPay/getUserHouseList", f -> StubServer.ok(houses()));
        server.on("LinliPropertyPay/PropertyPay/PayHistory", f -> history());
        server.on("PropertyPay/PayHistory", f -> history()); // the older record list (ui/propertypay), read in plain text
        server.plainActions.add("PropertyPay/PayHistory");
        server.on("LinliPropertyPay/PropertyPay/getPropertyPayList", this::houseHistory);
        server.on("LinliMall/Mall/ConfirmOrder", this::confirm);
        server.on("LinliMall/Mall/AddOrder", this::addOrder);
        server.on("LinliMall/Mall/OrderDetail", f -> "13".equals(f.get("module")) ? houseOrderDetail(f.get("order_id")) : null);
        server.on("LinliMall/Mall/CancelOrder", f -> {
            if (!"13".equals(f.get("module"))) return null;
            JsonObject o = orders.get(f.get("order_id"));
            if (o == null || !pending(o)) return StubServer.fail("0003", "订单不存在或已取消");
            o.addProperty("cancelled", true);
            return StubServer.ok(null);
        });
        server.on("LinliMall/Mall/getPayWayList", f -> StubServer.ok(new String[]{"1", "2", "3", "4", "5", "7", "8"}));
        server.page("/pay/page", f -> ("<html><body><a href=\"" + server.base() + "/yaoyao.cebbank.com/LifePaymentSocket/frontAlipayPayResultNotify?order_sn="
                + f.get("order_sn") + "\">支付宝支付</a></body></html>").getBytes(StandardCharsets.UTF_8));
        server.on("LinliMall/Mall/getOrderInfo", f -> {
            JsonObject o = orders.get(f.get("order_sn"));
            if (o == null) return StubServer.fail("0002", "订单不存在");
            JsonObject status = new JsonObject();
            status.addProperty("is_pay", o.get("is_pay").getAsString());
            return StubServer.ok(status);
        });
        server.on("Index/Pay/prepay", this::prepay);
        server.on("LinliBanner/Banner/getBanner", f -> "14".equals(f.get("position")) ? StubServer.ok(finance("banner")) : null);
        StubServer.Handler payEvent = f -> {
            JsonObject o = orders.get(f.get("order_sn"));
            if (o == null) return StubServer.fail("0002", "订单不存在");
            if ("2".equals(f.get("pay_event"))) o.addProperty("is_pay", "1");
            if ("3".equals(f.get("pay_event"))) o.addProperty("is_pay", "4");
            return StubServer.ok(null);
        };
        server.on("Index/Pay/setPayEvent", payEvent);
        registerOlder(server, payEvent);
        server.on("LinliMobileRecharge/mobileRecharge/mobileIndex", f -> {
            JsonObject info = new JsonObject();
            info.addProperty("score", "500");
            info.addProperty("bangdou_percent", "0");
            JsonArray goods = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("top_ups")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("is_coupon", "0");
                goods.add(g);
            }
            info.add("good", goods);
            return StubServer.ok(info);
        });
        server.on("LinliMobileRecharge/mobileRecharge/mobileOrderListAll", f -> {
            // type "1": finished (paid), "0": not finished
            JsonArray list = new JsonArray();
            for (JsonObject o : orders.values()) {
                if ("4".equals(str(o, "module")) && "1".equals(str(o, "is_pay")) == "1".equals(f.get("type"))) list.add(topUpInfo(o));
            }
            return list.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(list);
        });
        server.on("LinliMobileRecharge/mobileRecharge/mobileOrderDetail", f -> {
            JsonObject o = orders.get(f.get("order_id"));
            return o == null || !"4".equals(str(o, "module")) ? StubServer.fail("0002", "订单不存在") : StubServer.ok(topUpInfo(o));
        });
        server.on("LinliMall/Mall/Category", f -> "14".equals(f.get("module")) ? StubServer.ok(finance("categories")) : null);
        server.on("LinliMall/Mall/ListGoods", this::financeGoods);
        server.on("LinliMall/Mall/GoodsDetail", this::financeDetail);
        server.on("LinliMall/Mall/getGoodsAttr", f -> "14".equals(f.get("module")) ? StubServer.fail("0002", "暂无数据") : null);
        server.on("Index/Reservation/add", f -> {
            if (empty(f.get("contact_name")) || !String.valueOf(f.get("contact_phone")).matches("1[3-9]\\d{9}")) {
                return StubServer.fail("0003", "请填写正确的姓名和手机号");
            }
            return StubServer.ok("预约成功，稍后会有专人联系您", null);
        });
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String sum(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private JsonObject house(String id) {
        for (JsonElement e : data.getAsJsonArray("houses")) {
            if (str(e.getAsJsonObject(), "pk_housecusid").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean paid(String house) {
        for (JsonObject o : orders.values()) {
            if (house.equals(str(o, "house")) && "1".equals(str(o, "is_pay"))) return true;
        }
        return false;
    }

    /** An unpaid order of a house still waiting for payment: not cancelled and not past its time. */
    private boolean pending(JsonObject o) {
        return !"1".equals(str(o, "is_pay")) && !o.has("cancelled")
                && Long.parseLong(str(o, "auto_cancel_time")) > System.currentTimeMillis() / 1000;
    }

    private JsonObject pendingOrder(String house) {
        for (JsonObject o : orders.values()) {
            if (house.equals(str(o, "house")) && pending(o)) return o;
        }
        return null;
    }

    private JsonObject houseOrderDetail(String orderSn) {
        JsonObject o = orders.get(orderSn);
        if (o == null || !"13".equals(str(o, "module"))) return StubServer.fail("0003", "订单不存在");
        JsonObject h = house(str(o, "house")), info = o.deepCopy();
        info.addProperty("order_id", str(o, "order_sn"));
        info.addProperty("real_total_price", str(o, "amount"));
        info.addProperty("coupon_deduction_price", "0.00");
        info.addProperty("score_deduction_price", "0.00");
        JsonArray months = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject(), m = new JsonObject(), item = new JsonObject();
            m.addProperty("month", str(b, "month"));
            m.addProperty("price", str(b, "fee"));
            item.addProperty("goods_name", "物业服务费");
            item.addProperty("month", str(b, "month"));
            item.addProperty("price", str(b, "fee"));
            JsonArray detail = new JsonArray();
            detail.add(item);
            m.add("detail", detail);
            months.add(m);
        }
        info.add("jiaofei_list", months);
        return StubServer.ok(info);
    }

    /** What the house owes: its bills' fees, none once an order for it is paid. */
    private String due(JsonObject house) {
        String total = "0.00";
        if (paid(str(house, "pk_housecusid"))) return total;
        for (JsonElement b : house.getAsJsonArray("bills")) total = sum(total, str(b.getAsJsonObject(), "fee"));
        return total;
    }

    private JsonArray houses() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("houses")) {
            JsonObject h = e.getAsJsonObject(), row = new JsonObject();
            row.addProperty("pk_housecusid", str(h, "pk_housecusid"));
            row.addProperty("room", str(h, "room"));
            row.addProperty("name", str(h, "name"));
            row.addProperty("identity", "1");
            row.addProperty("money", due(h));
            list.add(row);
        }
        return list;
    }

    private static JsonObject goods(String name) {
        JsonObject info = new JsonObject(), goods = new JsonObject();
        info.addProperty("is_coupon", "0");
        info.addProperty("goods_name", name);
        goods.add("info", info);
        return goods;
    }

    private JsonObject topUp(String sku) {
        for (JsonElement e : data.getAsJsonArray("top_ups")) {
            if (str(e.getAsJsonObject(), "goods_sku_id").equals(sku)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject confirm(Map<String, String> f) {
        JsonObject c = new JsonObject();
        c.addProperty("score", "0");
        c.addProperty("bangdou_can_use", "0");
        c.addProperty("coupon_discount", "0");
        if ("13".equals(f.get("module"))) {
            JsonObject h = house(f.get("pk_housecusid"));
            if (h == null) return StubServer.fail("0003", "房屋不存在");
            JsonObject waiting = pendingOrder(str(h, "pk_housecusid"));
            if (waiting != null) return StubServer.envelope("5001", "您有一笔待支付的订单", str(waiting, "order_sn"));
            JsonArray bills = new JsonArray();
            if (!paid(str(h, "pk_housecusid"))) {
                for (JsonElement e : h.getAsJsonArray("bills")) {
                    JsonObject b = e.getAsJsonObject(), row = new JsonObject();
                    row.addProperty("month", str(b, "month"));
                    row.addProperty("pk_faretyname", "物业服务费");
                    row.addProperty("pk_housecusid", str(h, "pk_housecusid"));
                    row.addProperty("nrevmny", str(b, "fee"));
                    row.addProperty("total_price", str(b, "fee"));
                    row.addProperty("nrevnlatefeemny", str(b, "late_fee"));
                    row.addProperty("late_rate", "0.0005");
                    row.addProperty("late_day", "60");
                    bills.add(row);
                }
            }
            c.add("jiaofeilist", bills);
            c.addProperty("total_price", due(h));
            c.addProperty("real_total_price", due(h));
            c.add("goods", goods("物业缴费"));
            return StubServer.ok(c);
        }
        if ("4".equals(f.get("module"))) {
            JsonObject g = topUp(f.get("goods_sku_id"));
            if (g == null) return StubServer.fail("0003", "商品不存在");
            c.addProperty("score", "500");
            c.addProperty("total_price", str(g, "price"));
            c.addProperty("real_total_price", str(g, "price"));
            c.add("goods", goods(str(g, "goods_name")));
            return StubServer.ok(c);
        }
        return null;
    }

    private JsonObject newOrder(String module, String amount, String goods) {
        JsonObject o = new JsonObject();
        o.addProperty("order_sn", (module.equals("13") ? "E" : "P") + nextOrder++);
        o.addProperty("module", module);
        o.addProperty("amount", amount);
        o.addProperty("goods", goods);
        o.addProperty("is_pay", "0");
        long now = System.currentTimeMillis() / 1000;
        o.addProperty("add_time", String.valueOf(now));
        o.addProperty("auto_cancel_time", String.valueOf(now + 60 * data.get("order_minutes").getAsLong()));
        orders.put(str(o, "order_sn"), o);
        return o;
    }

    private static JsonObject orderResult(JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("order_id", str(o, "order_sn"));
        r.addProperty("order_sn", str(o, "order_sn"));
        r.addProperty("amount", str(o, "amount"));
        return StubServer.ok(r);
    }

    private JsonObject addOrder(Map<String, String> f) {
        if ("13".equals(f.get("module"))) {
            JsonObject h = house(f.get("pk_housecusid"));
            if (h == null) return StubServer.fail("0003", "房屋不存在");
            if ("0.00".equals(due(h))) return StubServer.fail("0003", "该房屋的缴费账单已缴清");
            if (pendingOrder(str(h, "pk_housecusid")) != null) return StubServer.fail("0003", "您有一笔待支付的订单");
            String lateMonths = "," + (f.get("latefee") == null ? "" : f.get("latefee")) + ",";
            String amount = "0.00";
            for (JsonElement e : h.getAsJsonArray("bills")) {
                JsonObject b = e.getAsJsonObject();
                amount = sum(amount, str(b, "fee"));
                if (lateMonths.contains("," + str(b, "month") + ",")) amount = sum(amount, str(b, "late_fee"));
            }
            JsonObject o = newOrder("13", amount, "物业缴费");
            o.addProperty("house", str(h, "pk_housecusid"));
            return orderResult(o);
        }
        if ("4".equals(f.get("module"))) {
            JsonObject g = topUp(f.get("goods_sku_id"));
            if (g == null) return StubServer.fail("0003", "商品不存在");
            if (!String.valueOf(f.get("phone")).matches("1[3-9]\\d{9}")) return StubServer.fail("0003", "手机号码不正确");
            JsonObject o = newOrder("4", str(g, "price"), str(g, "goods_name"));
            o.addProperty("mobile", f.get("phone"));
            return orderResult(o);
        }
        return null;
    }

    private StubServer server;

    private JsonObject prepay(Map<String, String> f) throws Exception {
        JsonObject o = orders.get(f.get("order_sn"));
        if (o == null) return StubServer.fail("0003", "订单不存在");
        String key = NativeUtil.getEncryAndDecryKey(5, "DES");
        o.addProperty("pay_way", String.valueOf(f.get("pay_way")));
        JsonObject p = new JsonObject();
        p.addProperty("amount", str(o, "amount"));
        switch (String.valueOf(f.get("pay_way"))) {
            case "1":
                p.addProperty("pay_info", DES.encryptDES("out_trade_no=" + str(o, "order_sn") + "&total_amount=" + str(o, "amount"), key));
                break;
            case "2":
                p.addProperty("prepay_id", "TN" + str(o, "order_sn"));
                break;
            case "3":
            case "5":
                p.addProperty("appid", "wx-stand-in");
                p.addProperty("mch_id", "stand-in");
                p.addProperty("prepay_id", "WX" + str(o, "order_sn"));
                p.addProperty("nonce_str", str(o, "order_sn"));
                p.addProperty("package_value", "Sign=WXPay");
                p.addProperty("sign", DES.encryptDES("sign-" + str(o, "order_sn"), key));
                break;
            case "4":
                JsonObject info = new JsonObject();
                info.addProperty("merchantId", "stand-in");
                info.addProperty("productName", str(o, "goods"));
                p.add("allinpay_info", info);
                p.addProperty("mode", "00");
                break;
            case "7":
                p.addProperty("url", server.base() + "/pay/page?order_sn=" + str(o, "order_sn"));
                break;
            case "8":
                p.addProperty("appid", "gh_stand_in");
                p.addProperty("url", "pages/pay/pay?order_sn=" + str(o, "order_sn"));
                p.addProperty("sign", DES.encryptDES("sign-" + str(o, "order_sn"), key));
                break;
            default:
                return StubServer.fail("0003", "该支付方式暂不可用");
        }
        return StubServer.ok(p);
    }

    private JsonObject history() {
        JsonArray list = new JsonArray();
        for (JsonObject o : orders.values()) {
            if (!"13".equals(str(o, "module")) || !"1".equals(str(o, "is_pay"))) continue;
            JsonObject h = house(str(o, "house")), r = new JsonObject();
            String[] room = room(h);
            r.addProperty("order_sn", str(o, "order_sn"));
            r.addProperty("own_estate_name", str(data, "estate_name"));
            r.addProperty("building_name", room[1]);
            r.addProperty("unit", room[2]);
            r.addProperty("house", room[3]);
            r.addProperty("owner", str(h, "name"));
            r.addProperty("pay_time", day(o, "yyyy-MM-dd HH:mm"));
            r.addProperty("coupon_deduction_price", "0.00");
            r.addProperty("realtotalprice", str(o, "amount"));
            r.addProperty("totalprice", str(o, "amount"));
            r.addProperty("is_pay", "1");
            JsonArray goods = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("bills")) {
                JsonObject g = new JsonObject();
                g.addProperty("months", str(e.getAsJsonObject(), "month"));
                g.addProperty("pk_faretyname", "物业服务费");
                g.addProperty("nrevmny", str(e.getAsJsonObject(), "fee"));
                g.addProperty("month", str(e.getAsJsonObject(), "month"));
                g.addProperty("price", str(e.getAsJsonObject(), "fee"));
                goods.add(g);
            }
            r.add("goods_list", goods);
            r.addProperty("type", "0"); // rows by month ("1": one fixed text, monthnum, for every row)
            r.addProperty("monthnum", String.valueOf(goods.size()));
            r.addProperty("bangdouprice", "0.00");
            list.add(r);
        }
        if (list.size() == 0) return StubServer.fail("0002", "暂无数据");
        JsonObject d = new JsonObject();
        d.add("jiaofei_list", list);
        return StubServer.ok(d);
    }

    private static String day(JsonObject o, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(Long.parseLong(str(o, "add_time")) * 1000));
    }

    /** A house's bills paid (its orders paid here, newest first, then the seeded history), in one year, or (recent_year "1"/"2") in the last half year or year. */
    private JsonObject houseHistory(Map<String, String> f) {
        String since = "1".equals(f.get("recent_year")) ? java.time.LocalDate.now().minusMonths(6).toString()
                : "2".equals(f.get("recent_year")) ? java.time.LocalDate.now().minusYears(1).toString() : null;
        JsonArray all = new JsonArray(), list = new JsonArray();
        List<JsonObject> paid = new ArrayList<>(orders.values());
        java.util.Collections.reverse(paid);
        for (JsonObject o : paid) {
            if (!"13".equals(str(o, "module")) || !"1".equals(str(o, "is_pay"))) continue;
            JsonObject h = house(str(o, "house")), r = new JsonObject();
            r.addProperty("pk_housecusid", str(h, "pk_housecusid"));
            r.addProperty("toll_date", day(o, "yyyy-MM-dd"));
            r.addProperty("account_name", str(h, "name"));
            r.addProperty("total_money", str(o, "amount"));
            JsonArray detail = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("bills")) {
                JsonObject d = new JsonObject();
                d.addProperty("project_name", "物业服务费");
                d.addProperty("charge_year", str(e.getAsJsonObject(), "month"));
                d.addProperty("pay_way", WAYS.getOrDefault(str(o, "pay_way"), ""));
                d.addProperty("had_money", str(e.getAsJsonObject(), "fee"));
                detail.add(d);
            }
            r.add("detail", detail);
            all.add(r);
        }
        all.addAll(data.getAsJsonArray("history"));
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject();
            String date = str(r, "toll_date");
            if (!str(r, "pk_housecusid").equals(f.get("pk_housecusid"))) continue;
            if (since != null ? date.compareTo(since) < 0 : !empty(f.get("year")) && !date.startsWith(f.get("year"))) continue;
            list.add(r);
        }
        return list.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(list);
    }

    private static final Map<String, String> WAYS = new java.util.HashMap<>();
    static {
        String[] names = {"支付宝", "银联", "微信", "银行卡", "微信", "", "光大支付", "微信"};
        for (int i = 0; i < names.length; i++) WAYS.put(String.valueOf(i + 1), names[i]);
    }

    /** The number's carrier as the app codes it: "1" China Mobile, "2" China Telecom, "3" China Unicom (by its first three digits). */
    static String supplier(String mobile) {
        String head = mobile.length() < 3 ? "" : mobile.substring(0, 3);
        if (head.matches("13[0-2]|14[56]|15[56]|16[67]|17[156]|18[56]")) return "3";
        if (head.matches("133|149|153|17[37]|18[019]|19[0139]")) return "2";
        return "1";
    }

    private static JsonObject topUpInfo(JsonObject o) {
        boolean paid = "1".equals(str(o, "is_pay"));
        JsonObject r = new JsonObject();
        r.addProperty("order_id", str(o, "order_sn"));
        r.addProperty("order_sn", str(o, "order_sn"));
        r.addProperty("add_time", str(o, "add_time"));
        r.addProperty("mobile", str(o, "mobile"));
        r.addProperty("mobile_supplier", supplier(str(o, "mobile")));
        r.addProperty("price", str(o, "goods"));
        r.addProperty("goods_total_price", str(o, "amount"));
        r.addProperty("real_total_price", str(o, "amount"));
        r.addProperty("status", paid ? "2" : "0");
        r.addProperty("recharge_status", paid ? "1" : "0");
        r.addProperty("status_info", paid ? "充值中" : "待付款");
        r.addProperty("bangdou", "0");
        r.addProperty("cupon", "0");
        return r;
    }

    private JsonArray finance(String key) {
        return data.getAsJsonObject("finance").getAsJsonArray(key);
    }

    private JsonObject financeGoods(Map<String, String> f) {
        if (!"14".equals(f.get("module"))) return null;
        JsonArray list = new JsonArray();
        for (JsonElement e : finance("goods")) {
            if (str(e.getAsJsonObject(), "category_id").equals(f.get("category_id"))) list.add(e);
        }
        // one page only
        return list.size() == 0 || !"1".equals(f.get("page")) ? StubServer.fail("0002", "暂无数据") : StubServer.ok(list);
    }

    private JsonObject financeDetail(Map<String, String> f) {
        if (!"14".equals(f.get("module"))) return null;
        for (JsonElement e : finance("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!str(g, "goods_id").equals(f.get("goods_id"))) continue;
            JsonObject detail = g.deepCopy(), sku = new JsonObject(), d = new JsonObject();
            sku.addProperty("goods_sku_id", str(g, "goods_sku_id"));
            JsonArray skus = new JsonArray();
            skus.add(sku);
            detail.add("sku", skus);
            d.add("detail", detail);
            return StubServer.ok(d);
        }
        return StubServer.fail("0003", "产品不存在");
    }


    /**
     * The older screens (ui/phonecharge, ui/propertypay, widget/PayDialog), read in plain text: a
     * top-up order takes the face price less its bean coins (100 a yuan); a house is found by
     * building, unit and room (its "room" such as 1栋2单元301), its owner's name checked, its
     * bills put in a cart and ordered, as the current screens' orders.
     */
    private void registerOlder(StubServer server, StubServer.Handler payEvent) {
        Map<String, StubServer.Handler> older = new LinkedHashMap<>();
        older.put("Pay/prepay", f -> { // widget/PayDialog decrypts a sign for every pay way, with its own key
            JsonObject a = prepay(f);
            if (a.has("data")) a.getAsJsonObject("data").addProperty("sign", DES.encryptDES("sign-" + f.get("order_sn"), "DES_KEY_HERE"));
            return a;
        });
        older.put("Pay/setPayEvent", payEvent);
        older.put("MobileRecharge/mobileRecharge", f -> {
            if (!String.valueOf(f.get("mobile")).matches("1[3-9]\\d{9}")) return StubServer.fail("0003", "手机号码不正确");
            if (!"50".equals(f.get("price")) && !"100".equals(f.get("price"))) return StubServer.fail("0003", "充值金额不正确");
            String bangdou = empty(f.get("bangdou")) ? "0" : f.get("bangdou");
            JsonObject o = newOrder("4", new BigDecimal(f.get("price")).subtract(new BigDecimal(bangdou).movePointLeft(2)).setScale(2).toPlainString(), "充" + f.get("price") + "元");
            o.addProperty("mobile", f.get("mobile"));
            o.addProperty("face", f.get("price"));
            o.addProperty("bangdou", bangdou);
            JsonObject r = new JsonObject();
            r.addProperty("order_sn", str(o, "order_sn"));
            r.addProperty("price", str(o, "amount"));
            return StubServer.ok(r);
        });
        older.put("MobileRecharge/mobileOrderList", f -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : orders.values()) {
                if ("4".equals(str(o, "module")) && !o.has("deleted")) list.add(olderTopUp(o));
            }
            return list.size() == 0 || !"1".equals(f.get("page")) ? StubServer.fail("0002", "暂无数据") : StubServer.ok(list);
        });
        older.put("MobileRecharge/mobileOrderInfo", f -> {
            JsonObject o = orders.get(f.get("order_sn"));
            return o == null || !"4".equals(str(o, "module")) ? StubServer.fail("0003", "订单不存在") : StubServer.ok(olderTopUp(o));
        });
        older.put("MobileRecharge/mobileOrderDelete", f -> {
            JsonObject o = orders.get(f.get("order_sn"));
            if (o == null || !"4".equals(str(o, "module"))) return StubServer.fail("0003", "订单不存在");
            o.addProperty("deleted", true);
            return StubServer.ok("删除成功", null);
        });
        older.put("PropertyPay/ListProperty", f -> {
            JsonObject p = new JsonObject();
            p.addProperty("management_id", "M1");
            p.addProperty("own_estate_name", str(data, "estate_name"));
            p.addProperty("is_current_estate", "1");
            JsonArray list = new JsonArray();
            list.add(p);
            return StubServer.ok(list);
        });
        older.put("PropertyPay/ListBuilding", f -> roomParts(f, 1));
        older.put("PropertyPay/ListUnit", f -> roomParts(f, 2));
        older.put("PropertyPay/ListHouse", f -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("houses")) {
                String[] room = room(e.getAsJsonObject());
                if (!room[1].equals(f.get("building_name")) || !room[2].equals(String.valueOf(f.get("unit_name")))) continue;
                JsonObject h = new JsonObject();
                h.addProperty("housecusid", str(e.getAsJsonObject(), "pk_housecusid"));
                h.addProperty("house_name", room[3]);
                list.add(h);
            }
            return list.size() == 0 ? StubServer.fail("0002", "暂无数据") : StubServer.ok(list);
        });
        older.put("PropertyPay/GetOwnerName", f -> {
            JsonObject h = house(f.get("housecusid"));
            return h == null ? StubServer.fail("0003", "房屋不存在") : StubServer.ok(str(h, "name"));
        });
        older.put("PropertyPay/VerifyOwnerName", f -> {
            JsonObject h = house(f.get("housecusid"));
            return h != null && str(h, "name").equals(f.get("owner_name")) ? StubServer.ok(null) : StubServer.fail("0003", "业主姓名与房屋不符");
        });
        older.put("PropertyPay/FangchaJiaofeiDetail", f -> {
            JsonObject h = house(f.get("pk_housecusid"));
            if (h == null) return StubServer.fail("0003", "房屋不存在");
            JsonObject d = new JsonObject(), wuye = new JsonObject();
            JsonArray bills = new JsonArray();
            if (!paid(str(h, "pk_housecusid"))) {
                for (JsonElement e : h.getAsJsonArray("bills")) {
                    JsonObject b = e.getAsJsonObject(), row = new JsonObject();
                    row.addProperty("pk_receivablesid", str(h, "pk_housecusid") + "-" + str(b, "month"));
                    row.addProperty("pk_housecusid", str(h, "pk_housecusid"));
                    row.addProperty("months", str(b, "month"));
                    row.addProperty("pk_faretyname", "物业服务费");
                    row.addProperty("nrevmny", str(b, "fee"));
                    row.addProperty("nrevlfmny", str(b, "late_fee"));
                    row.addProperty("total_price", str(b, "fee"));
                    bills.add(row);
                }
            }
            wuye.addProperty("PK_HOUSECUSID", str(h, "pk_housecusid"));
            d.add("wuye", wuye);
            d.add("jiaofeilist", bills);
            d.addProperty("totalnrevmny", due(h));
            d.addProperty("bangdou_deduction", "500");
            d.addProperty("user_name", str(h, "name"));
            return StubServer.ok(d);
        });
        older.put("PropertyPay/JiaofeiCart", f -> {
            JsonObject h = house(f.get("housecusid"));
            if (h == null || empty(f.get("receivablesid_list"))) return StubServer.fail("0003", "请选择缴费项目");
            JsonObject cart = new JsonObject();
            cart.addProperty("id", "C" + nextOrder++);
            cart.addProperty("house", str(h, "pk_housecusid"));
            cart.addProperty("total_price", due(h));
            carts.put(str(cart, "id"), cart);
            return StubServer.ok(cart);
        });
        older.put("PropertyPay/JiaofeiCreateOrder", f -> {
            JsonObject cart = carts.get(f.get("cart_id"));
            if (cart == null) return StubServer.fail("0003", "购物车不存在");
            if (pendingOrder(str(cart, "house")) != null) return StubServer.fail("0003", "您有一笔待支付的订单");
            String off = empty(f.get("bangdouprice")) ? "0" : f.get("bangdouprice");
            JsonObject o = newOrder("13", new BigDecimal(str(cart, "total_price")).subtract(new BigDecimal(off)).setScale(2).toPlainString(), "物业缴费");
            o.addProperty("house", str(cart, "house"));
            JsonObject r = new JsonObject();
            r.addProperty("order_sn", str(o, "order_sn"));
            r.addProperty("houseid", str(cart, "house"));
            r.addProperty("totalprice", str(cart, "total_price"));
            r.addProperty("realtotalprice", str(o, "amount"));
            return StubServer.ok(r);
        });
        for (Map.Entry<String, StubServer.Handler> e : older.entrySet()) {
            server.on(e.getKey(), e.getValue());
            server.plainActions.add(e.getKey());
        }
    }

    private final Map<String, JsonObject> carts = new LinkedHashMap<>();

    /** A house's room split: [whole, building "1栋", unit "2单元" or "", room "301"]. */
    private static String[] room(JsonObject house) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+栋)(\\d+单元)?(.*)").matcher(str(house, "room"));
        return m.matches() ? new String[]{m.group(), m.group(1), m.group(2) == null ? "" : m.group(2), m.group(3)} : new String[]{"", "", "", ""};
    }

    /** The buildings (part 1), or the units of the building asked (part 2), each once. */
    private JsonObject roomParts(Map<String, String> f, int part) {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (JsonElement e : data.getAsJsonArray("houses")) {
            String[] room = room(e.getAsJsonObject());
            if (part == 1 || room[1].equals(f.get("building_name"))) names.add(room[part]);
        }
        names.remove("");
        return names.isEmpty() ? StubServer.fail("0002", "暂无数据") : StubServer.ok(names);
    }

    private static JsonObject olderTopUp(JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("id", str(o, "order_sn"));
        r.addProperty("order_sn", str(o, "order_sn"));
        r.addProperty("mobile", str(o, "mobile"));
        r.addProperty("price", o.has("face") ? str(o, "face") : str(o, "amount"));
        r.addProperty("bangdou", o.has("bangdou") ? str(o, "bangdou") : "0");
        r.addProperty("actual_price", str(o, "amount"));
        r.addProperty("pay_status", str(o, "is_pay"));
        return r;
    }
}
