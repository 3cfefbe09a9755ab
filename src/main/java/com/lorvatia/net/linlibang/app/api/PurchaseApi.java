/*
 * Sends the requests for purchase listings: price and category lists, publishing, loading for
 * edit, viewing, refreshing, marking sold, deleting, sensitive word checks and messages, and it
 * also builds the fixed items of the more menu locally. Most methods go through AppRequest with
 * parameters from getDefaultParams. getGoodInfo starts from getLocParams instead, and the
 * three-argument addGoods checks its input and posts through OkHttpUtils with a DialogCallback
 * itself. The two-argument addGoods fills in the add URL, so publishing a new listing always runs
 * the category check.
 */
package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.okhttputils.OkHttpUtils;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.PostRequest;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.CommentResult;
import com.lorvatia.net.linlibang.app.model.PurchaseDetailMsg;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.DialogCallback;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 求购信息相关
 */

public class PurchaseApi extends BaseParams {

    /**
     * 获取发布求购信息所需价格列表
     */
    public static void getPriceList(ResultCallback callback){
        // Price items come back as a list of the shared BaseItem type, the same shape getCateList
        // uses.
        Type type = new TypeToken<BaseResult<ArrayList<BaseItem>>>(){}.getType();
        HttpParams params = BaseParams.getDefaultParams();
        AppRequest.buildRequest(URLs.PURCHASE_PRICE_LIST, params, type, callback);
    }

    /**
     * 获取分类列表
     */
    public static void getCateList(ResultCallback callback){
        Type type = new TypeToken<BaseResult<ArrayList<BaseItem>>>(){}.getType();
        HttpParams params = BaseParams.getDefaultParams();
        AppRequest.buildRequest(URLs.PURCHASE_CATE_LIST, params, type, callback);
    }

    /**
     * 添加求购信息
     */
    public static void addGoods(PurchaseGoodsInfo info, ResultCallback callback){
        // Delegates with the add URL, so the cate_id check in the three-argument form applies.
        addGoods(URLs.PURCHASE_ADD_GOODS, info, callback);
    }

    // 获取待修改的物品信息
    public static void editGoods(String goodsId, ResultCallback callback) {
        // Loads an existing listing by goods_id and parses it as PurchaseGoodsInfo.
        Type type = new TypeToken<BaseResult<PurchaseGoodsInfo>>(){}.getType();
        HttpParams params = BaseParams.getDefaultParams();
        params.put("goods_id", goodsId);
        AppRequest.buildRequest(URLs.PURCHASE_EDIT_GOODS, params, type, callback);
    }

    // 更多菜单的选项
    public static ArrayList<BaseItem> getMorePopDatas() {
        ArrayList<BaseItem> datas = new ArrayList<>();

        BaseItem item1 = new BaseItem();
        item1.id = "1";
        item1.name = "搜索";
        item1.icon = "res:///" + R.mipmap.ic_purchase_search;
        item1.num = "0";

        BaseItem item2 = new BaseItem();
        item2.id = "2";
        item2.name = "评论";
        item2.icon = "res:///" + R.mipmap.ic_purchase_comment;
        item2.num = "0";

        BaseItem item3 = new BaseItem();
        item3.id = "3";
        item3.name = "私信";
        item3.icon = "res:///" + R.mipmap.ic_purchase_message;
        item3.num = "0";

        BaseItem item4 = new BaseItem();
        item4.id = "4";
        item4.name = "我发布的";
        item4.icon = "res:///" + R.mipmap.ic_purchase_my_publish;
        item4.num = "0";

        // Adding at indexes 0 to 3 in turn gives the same order as plain appends.
        datas.add(0, item1);
        datas.add(1, item2);
        datas.add(2, item3);
        datas.add(3, item4);

        return datas;
    }

    public static void getGoodInfo(String id, ResultCallback callback){
        Type type = new TypeToken<BaseResult<PurchaseGoodsInfo>>(){}.getType();
        // Starts from getLocParams rather than getDefaultParams.
        HttpParams params = BaseParams.getLocParams();
        params.put("goods_id", id);
        AppRequest.buildRequest(URLs.PURCHASE_GOOD_INFO, params, type, callback);
    }

    public static void refreshGoods(String id, int type, ResultCallback callback){
        HttpParams params = BaseParams.getDefaultParams();
        params.put("goods_id", id);
        params.put("type", type + "");
        // Type 1 sends no bangdou field, and any other value adds bangdou 100. For example, type 2
        // sends type=2 and bangdou=100.
        if (type != 1) {
            params.put("bangdou", "100");
        }
        AppRequest.buildRequest(URLs.PURCHASE_REFRESH_GOODS, params, callback);
    }

    public static void sendGoodMsg(String goodId, String receiver_id, String content, ResultCallback callback){
        Type type = new TypeToken<BaseResult<PurchaseDetailMsg>>(){}.getType();

        HttpParams params = BaseParams.getDefaultParams();
        params.put("goods_id", goodId);
        params.put("receiver_id", receiver_id);
        // The business value is fixed at 7 for every message from this method, and the request
        // posts to the shared ADD_COMMENT URL.
        params.put("business", "7");
        params.put("content", content);

        AppRequest.buildDialogRequest(URLs.ADD_COMMENT, params, type, callback, "发送中...");
    }

    /**
     * Publishes a listing at the given URL and builds the POST itself instead of using AppRequest.
     * The URL comes from AppRequest.getApiUrl with false as its last argument. The request is
     * tagged with url and has a connect timeout of 60*1000 ms, which is 60 seconds. A
     * DialogCallback with the text 发布中... delivers the parsed CommentResult to callback.
     */
    public static void addGoods(String url, PurchaseGoodsInfo info, ResultCallback callback) {

        // A null info shows a toast and returns without a request, so callback is never called.
        if (info == null) {
            BaseApplication.showToast("数据为空,请返回上一层编辑");
            return;
        }

        // Only the add URL requires a category, and any other URL skips this check. url must not
        // be null, since equals is called on it.
        if (url.equals(URLs.PURCHASE_ADD_GOODS)) {
            if (Check.isEmpty(info.cate_id)) {
                BaseApplication.showToast("请选择分类");
                return;
            }
        }

        Type type = new TypeToken<BaseResult<CommentResult>>(){}.getType();

        HttpParams params = BaseParams.getDefaultParams();
        params.put("description", info.description);
        params.put("original_price", info.original_price);
        params.put("price", info.price);
        params.put("old_level", info.old_level_id);
        params.put("full_name", info.full_name);
        params.put("mobile", info.mobile);
        params.put("receiving_type", info.receiving_type);
        params.put("category_id", info.cate_id);
        // goods_id is sent only when info.id is non-empty, so a listing without an id goes out
        // without that field.
        if(!Check.isEmpty(info.id)) {
            params.put("goods_id", info.id);
        }

        ArrayList<String> pic = info.pic;
        // A null or empty pic list adds no files. Otherwise each path becomes a file part named
        // img0, img1 and so on in list order.
        if(pic!=null && pic.size()>0){
            for (int i = 0; i < info.pic.size(); i++) {
                File file = new File(info.pic.get(i));
                params.put("img" + i, file);
            }
        }

        ((PostRequest) OkHttpUtils.post(AppRequest.getApiUrl(url, params, false)).tag(url).params(params).connTimeOut(60*1000L))
                .execute(new DialogCallback(type, url, "发布中...", callback));
    }

    /**
     * Marks a listing sold by goods_id, with no result type.
     */
    public static void soldGoods(String id, ResultCallback callback) {
        HttpParams params = BaseParams.getDefaultParams();
        params.put("goods_id", id);
        AppRequest.buildRequest(URLs.PURCHASE_SOLD_GOODS, params, callback);
    }

    /**
     * Deletes a listing by goods_id, with no result type.
     */
    public static void delGoods(String goodsId, ResultCallback callback) {
        HttpParams params = BaseParams.getDefaultParams();
        params.put("goods_id", goodsId);

        AppRequest.buildRequest(URLs.PURCHASE_DEL_GOODS, params, callback);
    }

    /**
     * Sends the word to the sensitive word URL with no result type, so the answer comes back
     * through the callback's default parsing.
     */
    public static void isSensitiveWord(String word, ResultCallback callback) {
        HttpParams params = BaseParams.getDefaultParams();
        params.put("word", word);
        AppRequest.buildRequest(URLs.PURCHASE_IS_SENSITIVE_WORD, params, callback);
    }
}
