package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.util.ArrayList;

/**
 * 邻里到家接口
 */
public class LinlidaojiaApi extends BaseParams {

    /**
     * 预定送水：从已购的桶装水订单里选出这次要送的商品和数量
     */
    public static void addDeliverOrder(String orderId, ArrayList<OrderMallInfo.GoodsInfo> goods, ResultCallback callback) {
        JsonArray list = new JsonArray();
        for (OrderMallInfo.GoodsInfo info : goods) {
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", info.goods_id);
            item.addProperty("goods_sku_id", info.goods_sku_id);
            item.addProperty("num", info.num);
            list.add(item);
        }
        HttpParams params = MallApi.mallParams("2");
        params.put("order_id", orderId);
        params.put("goods_list", new Gson().toJson(list));
        AppRequest.buildRequest(URLs.DELIVER_ADD_ORDER, params, callback);
    }
}
