/*
 * Builds and sends the mall's HTTP requests for categories, goods, cart, ordering, refunds,
 * comments and messages. Most static methods start from mallParams, which takes
 * BaseParams.getDefaultParams and adds module and a fixed channel. Each method then puts its own
 * fields and hands the URL, params, a Gson TypeToken type and the caller's ResultCallback to
 * AppRequest, which sends the request and lets the callback parse the response as that BaseResult
 * payload. The short confirmOrder and addOrder overloads fill the fields they lack with null,
 * empty or fixed values and forward to the full versions. orderAction is different: it handles the
 * response itself, showing toasts and posting OrderEvents on EventBus.
 */
package com.lorvatia.net.linlibang.app.api;

import android.content.Context;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.okhttputils.OkHttpUtils;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.okhttputils.request.PostRequest;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.CartList;
import com.lorvatia.net.linlibang.app.model.CartOrder;
import com.lorvatia.net.linlibang.app.model.ListCartCanUseCoupon;
import com.lorvatia.net.linlibang.app.model.LogisticsList;
import com.lorvatia.net.linlibang.app.model.MallAdSearch;
import com.lorvatia.net.linlibang.app.model.MallGoodsAttrs;
import com.lorvatia.net.linlibang.app.model.MallGoodsDetail;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.MallIndex;
import com.lorvatia.net.linlibang.app.model.MallMainInfo;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderCommentSubmit;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.model.OrderResult;
import com.lorvatia.net.linlibang.app.model.RefundDetail;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.DialogCallback;
import com.lorvatia.net.linlibang.app.network.callback.JsonCallback;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MallApi extends BaseParams {

    /**
     * 邻里商城获取分类
     */
    public static void getCateList(String module, final ResultCallback callback) {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseResult<ArrayList<BaseItem>> at runtime, so the response can be parsed into a list of
        // BaseItem rather than raw maps. The other methods here use the same pattern with their
        // own payload types.
        final Type type = new TypeToken<BaseResult<ArrayList<BaseItem>>>() {
        }.getType();
        HttpParams params = mallParams(module);
        AppRequest.buildRequest(URLs.LINLIMALL_CATEGORY, params, type, callback);
    }

    /**
     * 邻里商城获取首页数据
     */
    public static void getMallIndex(String module, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<MallIndex>>() {
        }.getType();
        HttpParams params = mallParams(module);
        // Unlike the other getters, this method builds the URL and posts directly through
        // OkHttpUtils so it can set a 30 000 ms connect timeout. JsonCallback then parses the body
        // with the same type and forwards the result to callback.
        String url = AppRequest.getApiUrl(URLs.LINLIMALL_GET_INDEX, params, false);
        ((PostRequest) (PostRequest) OkHttpUtils.post(url).params(params)
                .connTimeOut(30 * 1000)).execute(new JsonCallback(type, callback));
    }

    /**
     * 邻里商城获取搜索关键词
     */
    public static void getSearchKeyword(String module, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<ArrayList<String>>>() {
        }.getType();
        HttpParams params = mallParams(module);
        AppRequest.buildRequest(URLs.LINLIMALL_GET_SEARCH_KEYWORD, params, type, callback);
    }

    /**
     * 邻里商城获取搜索广告关键词
     */
    public static void getSearchAdKeyword(String module, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<MallAdSearch>>() {
        }.getType();
        HttpParams params = mallParams(module);
        AppRequest.buildRequest(URLs.LINLIMALL_GET_SEARCH_AD_KEYWORD, params, type, callback);
    }

    /**
     * 邻里商城获取banner和广告
     */
    public static void getBannerAndAd(String module, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<MallMainInfo>>() {
        }.getType();
        HttpParams params = mallParams(module);
        // The type field is always sent as the fixed comma-separated value "1,3"; callers cannot
        // choose it.
        params.put("type", "1,3");
        AppRequest.buildRequest(URLs.LINLIMALL_GET_BANNER_AND_AD, params, type, callback);
    }

    /**
     * 邻里商城按分类获取商品列表
     */
    public static void getCateGoodsList(String module, String cateId, String sort_type, String supplier_id, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<ArrayList<MallGoodsInfo>>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("category_id", cateId);
        params.put("sort_type", sort_type);
        params.put("supplier_id", supplier_id);
        // The page is fixed at "1" and there is no page argument, so this method can only fetch
        // the first page of a category.
        params.put("page", "1");
        AppRequest.buildRequest(URLs.LINLIMALL_LIST_GOODS, params, type, callback);
    }

    /**
     * 邻里商城商品详情
     */
    public static void goodsDetail(String module, String goods_id, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<MallGoodsDetail>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("goods_id", goods_id);
        AppRequest.buildRequest(URLs.LINLIMALL_GOODS_DETAIL, params, type, callback);
    }

    /**
     * 邻里商城商品规格
     */
    public static void goodsAttr(String module, String goods_id, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<ArrayList<MallGoodsAttrs>>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("goods_id", goods_id);
        AppRequest.buildRequest(URLs.LINLIMALL_GOODS_ATTR, params, type, callback);
    }

    /**
     * 商品详情-相似推荐
     */
    public static void goodsRecommend(String module, String goods_id, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<ArrayList<MallGoodsInfo>>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("goods_id", goods_id);
        AppRequest.buildRequest(URLs.LINLIMALL_GOODS_RECOMMEND, params, type, callback);
    }

    /**
     * 邻里商城秒杀设置提醒
     */
    public static void goodsSeckillSetRemind(String module, String seckill_id, String status, final ResultCallback callback) {
        // No TypeToken is passed, so this uses the buildRequest overload without a result type.
        // The same goes for addOrderComment and the three message methods.
        HttpParams params = mallParams(module);
        params.put("seckill_id", seckill_id);
        params.put("status", status);
        AppRequest.buildRequest(URLs.LINLIMALL_GOODS_SET_REMIND, params, callback);
    }

    /**
     * 邻里商城获取购物车列表
     */
    public static void listCart(String module, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<CartList>>() {
        }.getType();
        HttpParams params = mallParams(module);
        AppRequest.buildRequest(URLs.LINLIMALL_LIST_CART, params, type, callback);
    }

    /**
     * 邻里商城购物车中选中的商品规格有哪些优惠券可用
     */
    public static void listCartCanUseCoupon(String module, String sku_data, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<ListCartCanUseCoupon>>() {
        }.getType();
        HttpParams params = mallParams(module);
        // sku_data arrives already encoded as one string and is sent unchanged; the response is
        // parsed as ListCartCanUseCoupon.
        params.put("sku_data", sku_data);
        AppRequest.buildRequest(URLs.COUPON_LIST_CART_CAN_USE_LIST, params, type, callback);
    }

    /**
     * 邻里商城购物车添加商品规格
     */
    public static void addCartSku(String module, String sku_id, String num, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<CartList>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("goods_sku_id", sku_id);
        params.put("num", num);
        // buildDialogRequest shows the given loading text while the request runs. The response is
        // parsed as a CartList, like the other cart calls.
        AppRequest.buildDialogRequest(URLs.LINLIMALL_ADD_CARTSKU, params, type, callback, "添加中...");
    }

    /**
     * 邻里商城购物车删除商品规格
     */
    public static void removeCartSku(String module, String skuIds, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<CartList>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("goods_sku_ids", skuIds);
        AppRequest.buildDialogRequest(URLs.LINLIMALL_REMOVE_CARTSKU, params, type, callback, "删除中...");
    }

    /**
     * 邻里商城购物车修改选中商品
     */
    public static void checkCartSku(String module, String indexSkuStr, String isCheck, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<CartList>>() {
        }.getType();
        HttpParams params = mallParams(module);
        // Several sku ids travel in the one goods_sku_ids string, and the single is_check value is
        // applied to all of them. The dialog text is null here, whereas add and remove pass a
        // message.
        params.put("goods_sku_ids", indexSkuStr);
        params.put("is_check", isCheck);
        AppRequest.buildDialogRequest(URLs.LINLIMALL_CHECK_CARTSKU, params, type, callback, null);
    }

    /**
     * 邻里商城购物车修改商品数量
     */
    public static void changeCartSkuNum(String module, String newSkuNumStr, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<CartList>>() {
        }.getType();
        HttpParams params = mallParams(module);
        // The new quantities for any number of skus go in one pre-built sku_data string. This
        // overload uses plain buildRequest with no dialog.
        params.put("sku_data", newSkuNumStr);
        AppRequest.buildRequest(URLs.LINLIMALL_CHANGE_CARTSKUNUM, params, type, callback);
    }

    /**
     * 邻里商城购物车修改规格
     */
    public static void changeCartSkuNum(String module, String originalSkuId, String newSkuId, final ResultCallback callback) {
        // This overload has the same name as the quantity overload, but it replaces one sku with
        // another and posts to LINLIMALL_CHANGE_CARTSKU. Java picks between them by arity: three
        // strings here, two in the quantity version.
        final Type type = new TypeToken<BaseResult<CartList>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("original_sku_id", originalSkuId);
        params.put("new_sku_id", newSkuId);
        AppRequest.buildRequest(URLs.LINLIMALL_CHANGE_CARTSKU, params, type, callback);
    }

    //////////////////////////////////////购物车下单/////////////////////////////////////////////////////////

    /**
     * 邻里商城提交购物车订单
     */
    public static void addCartOrder(String module, String sku_data, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<OrderResult>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("sku_data", sku_data);
        // Submits the checked-out sku_data and parses the reply as OrderResult. confirmCartOrder,
        // by contrast, returns a CartOrder for the same sku_data.
        AppRequest.buildDialogRequest(URLs.LINLIMALL_CONFIRM_ADDCARTORDER, params, type, callback, "添加中...");
    }

    /**
     * 邻里商城确认购物车订单
     */
    public static void confirmCartOrder(String module, String sku_data, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<CartOrder>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("sku_data", sku_data);
        AppRequest.buildDialogRequest(URLs.LINLIMALL_CONFIRM_CARTORDER, params, type, callback, "确认中...");
    }


    //////////////////////////////////////直接下单/////////////////////////////////////////////////////////

    public static void confirmOrder(String module, String num, String coupon_ids, String bangdou, String sku_id,
                                    String car_no, String park_code, ResultCallback callback) {
        // Forwards with pk_housecusid and phone set to null. The full overload puts those optional
        // fields only when Check.isEmpty does not report them empty.
        confirmOrder(module, num, coupon_ids, bangdou, sku_id, car_no, park_code, null, null, callback);
    }

    public static void confirmOrder(String module, String num, String coupon_ids, String bangdou, String sku_id, final ResultCallback callback) {
        confirmOrder(module, num, coupon_ids, bangdou, sku_id, null, null, null, null, callback);
    }

    public static void confirmOrder(String module, String num, String coupon_ids, String bangdou, String sku_id, String phoneOrCarNo, final ResultCallback callback) {
        // The one extra value is routed by module: "4" sends it as phone and "13" as car_no. For
        // any other module neither branch runs and no request is made. A null module throws
        // NullPointerException from equals.
        if(module.equals("4")){
            // 模块4：作为手机号传递
            confirmOrder(module, num, coupon_ids, bangdou, sku_id, null, null, null, phoneOrCarNo, callback);
        } else if(module.equals("13")) {
            // 模块13：作为车牌号传递
            confirmOrder(module, num, coupon_ids, bangdou, sku_id, phoneOrCarNo, null, null, null, callback);
        }

    }

    /**
     * 邻里商城确认订单
     */
    public static void confirmOrder(String module,
                                    String num,//购买数量
                                    String coupon_ids,//优惠券
                                    String bangdou,//邦豆
                                    String sku_id,//规格id
                                    String car_no,//车牌号
                                    String park_code,//车位号
                                    String pk_housecusid,
                                    String phone,//用户手机号
                                    final ResultCallback callback) {
        // The response is parsed as MallOrderConfirm, the priced preview shown before addOrder
        // submits the order.
        final Type type = new TypeToken<BaseResult<MallOrderConfirm>>() {
        }.getType();
        // Built from getDefaultParams with module and channel put explicitly, which gives the same
        // two keys that mallParams adds.
        HttpParams params = BaseParams.getDefaultParams();
        params.put("module", module);
        params.put("num", num);
        // num, coupon_ids, bangdou and goods_sku_id are always put, even when null. The four
        // fields below are added only when non-empty.
        params.put("coupon_ids", coupon_ids);
        params.put("bangdou", bangdou);
        params.put("goods_sku_id", sku_id);
        params.put("channel", "2");
        if (!Check.isEmpty(car_no)) {
            // The car and park values are sent under the camelCase keys carNo and parkCode, unlike
            // the snake_case keys around them.
            params.put("carNo", car_no);
        }
        if (!Check.isEmpty(park_code)) {
            params.put("parkCode", park_code);
        }
        if (!Check.isEmpty(pk_housecusid)) {
            params.put("pk_housecusid", pk_housecusid);
        }
        if (!Check.isEmpty(phone)) {
            params.put("phone", phone);
        }

        // Confirmation passes a 60 000 ms timeout, twice the 30 000 ms connect timeout that
        // getMallIndex sets.
        AppRequest.buildRequest(URLs.LINLIMALL_ORDER_CONFIRM, params, type, 60 * 1000, callback);
    }

    //////////////////////////////////////下单提交/////////////////////////////////////////////////////////

    /**
     * 邻里商城提交订单
     */
    public static void addOrder(String module, String couponIds, String bangdou, String skuId, String carNo, String parkCode, ResultCallback callback) {
        // Sends an empty phone and a quantity of "1", with message, address_id and pk_housecusid
        // null. The carNo and parkCode arguments fill the push_flag and push_order_sn slots, which
        // the full addOrder sends under the keys carNo and parkCode.
        addOrder(module, "", "1", couponIds, bangdou, skuId, null, null, null, carNo, parkCode, callback);
    }

    public static void addOrderLatefee(String module, String couponIds, String bangdou, String skuId, String pkHousecusid, String latefee, ResultCallback callback) {
        // Forwards with latefee moved to the first position, an empty phone and a quantity of "1".
        // pkHousecusid is the only optional field filled.
        addOrderLatefee(latefee, module, "", "1", couponIds, bangdou, skuId, null, null, pkHousecusid, null, null, callback);
    }

    public static void addOrder(String module, String couponIds, String bangdou, String skuId, String pkHousecusid, ResultCallback callback) {
        // This overload is told apart from the car overload by arity: five strings here, six
        // there. pkHousecusid fills the housecus slot and the car fields stay null.
        addOrder(module, "", "1", couponIds, bangdou, skuId, null, null, pkHousecusid, null, null, callback);
    }

    /**
     * 邻里商城提交订单
     */
    public static void addOrder(String module, String num, String couponIds, String bangdou, String skuId, String message, String address_id, ResultCallback callback) {
        // Used where the caller supplies the quantity, a message and address_id. phone is empty
        // and the three optional fields are null, so none of them is sent.
        addOrder(module, "", num, couponIds, bangdou, skuId, message, address_id, null, null, null, callback);
    }

    /**
     * 邻里商城滞纳金缴费
     */
    public static void addOrderLatefee(String latefee, String module, String phone, String num, String couponIds, String bangdou, String skuId, String message, String address_id, String pkHousecusid, String push_flag, String push_order_sn, ResultCallback callback) {
        // Posts to the same LINLIMALL_ORDER_ADD URL as the full addOrder and adds one latefee
        // field. Because latefee comes first in the parameter list, every later argument sits one
        // position further along than in addOrder.
        final Type type = new TypeToken<BaseResult<OrderResult>>() {
        }.getType();
        HttpParams params = BaseParams.getDefaultParams();
        params.put("latefee", latefee);
        params.put("module", module);
        params.put("num", num);
        params.put("phone", phone);
        params.put("bangdou", bangdou);
        params.put("coupon_ids", couponIds);
        params.put("goods_sku_id", skuId);
        params.put("message", message);
        params.put("address_id", address_id);
        params.put("channel", "2");
        if (!Check.isEmpty(pkHousecusid)) {
            params.put("pk_housecusid", pkHousecusid);
        }
        if (!Check.isEmpty(push_flag)) {
            // As in addOrder, push_flag is sent under carNo and push_order_sn under parkCode.
            params.put("carNo", push_flag);
        }
        if (!Check.isEmpty(push_order_sn)) {
            params.put("parkCode", push_order_sn);
        }
        AppRequest.buildRequest(URLs.LINLIMALL_ORDER_ADD, params, type, callback);
    }

    /**
     * 邻里商城提交订单
     */
    public static void addOrder(String module, String phone, String num, String couponIds, String bangdou, String skuId, String message, String address_id, String pkHousecusid, String push_flag, String push_order_sn, ResultCallback callback) {
        // Every field up to channel is put even when null or empty. Only pk_housecusid, carNo and
        // parkCode depend on Check.isEmpty.
        final Type type = new TypeToken<BaseResult<OrderResult>>() {
        }.getType();
        HttpParams params = BaseParams.getDefaultParams();
        params.put("module", module);
        params.put("num", num);
        params.put("phone", phone);
        params.put("bangdou", bangdou);
        params.put("coupon_ids", couponIds);
        params.put("goods_sku_id", skuId);
        params.put("message", message);
        params.put("address_id", address_id);
        params.put("channel", "2");
        if (!Check.isEmpty(pkHousecusid)) {
            params.put("pk_housecusid", pkHousecusid);
        }
        if (!Check.isEmpty(push_flag)) {
            // The push_flag and push_order_sn parameters reach the server as carNo and parkCode.
            // The six-string addOrder overload passes its carNo and parkCode arguments through
            // these two slots.
            params.put("carNo", push_flag);
        }
        if (!Check.isEmpty(push_order_sn)) {
            params.put("parkCode", push_order_sn);
        }

        // No timeout argument is passed here, unlike the 60 000 ms that confirmOrder passes.
        AppRequest.buildRequest(URLs.LINLIMALL_ORDER_ADD, params, type, callback);
    }

    //////////////////////////////////////单商品订单流程相关/////////////////////////////////////////////////////////

    /**
     * 邻里商城获取支持支付方式列表
     */
    public static void getPayWayList(String order_sn, String module, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<ArrayList<String>>>() {
        }.getType();
        // Built without mallParams, so only module and order_sn are added to the defaults and no
        // channel field is sent. orderDetail follows the same pattern.
        HttpParams params = BaseParams.getDefaultParams();
        params.put("module", module);
        params.put("order_sn", order_sn);
        AppRequest.buildDialogRequest(URLs.LINLIMALL_GET_PAY_WAY_LIST, params, type, callback, "加载中...");
    }

    /**
     * 邻里商城获取订单详情
     */
    public static void orderDetail(String module, String orderIds, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<OrderMallInfo>>() {
        }.getType();
        HttpParams params = BaseParams.getDefaultParams();
        params.put("module", module);
        // The orderIds argument is sent under the singular key order_id.
        params.put("order_id", orderIds);
        AppRequest.buildRequest(URLs.LINLIMALL_ORDER_DETAIL, params, type, callback);
    }

    /**
     * 商城相关订单操作
     */
    public static void orderAction(String module, final Context context, final String url, final String orderId) {
        // This method takes no caller callback. The endpoint is whatever url is given, and the
        // anonymous ResultCallback shows a dialog, closes it on both outcomes, and maps the url to
        // a toast and an OrderEvent. No result type is passed.
        HttpParams params = mallParams(module);
        params.put("order_id", orderId);
        AppRequest.buildRequest(url, params, new ResultCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // A loading dialog opens before the request and is closed in onResponse or onError.
                DialogHelper.showLoadingDialog(context, "处理中...");
            }

            @Override
            public void onError(Call call, Exception e) {
                // The dialog is closed before the error toast, so a failed request does not leave
                // it open.
                super.onError(call, e);
                DialogHelper.closeLoadingDialog();
                BaseApplication.errorToast(context, e);
            }

            @Override
            public void onResponse(Object o) {
                DialogHelper.closeLoadingDialog();
                // The response object is cast to BaseResult; anything else would throw
                // ClassCastException here.
                BaseResult result = (BaseResult) o;
                if (result.isOk()) {
                    // url is compared by content against the order endpoints in turn, and the
                    // first match decides the toast and the event name. A url matching none of
                    // them succeeds silently, with no toast or event.
                    if (Check.compareString(url, URLs.LINLIMALL_ORDER_DELETE)) {
                        BaseApplication.showToast("删除订单成功");
                        EventBus.getDefault().post(new OrderEvent("MALL_DEL_ORDER", orderId));
                    } else if (Check.compareString(url, URLs.LINLIMALL_ORDER_CANCEL)) {
                        BaseApplication.showToast("取消订单成功");
                        EventBus.getDefault().post(new OrderEvent("MALL_CANCEL_ORDER", orderId));
                    } else if (Check.compareString(url, URLs.LINLIMALL_ORDER_DELETE)) {
                        BaseApplication.showToast("删除订单成功");
                        EventBus.getDefault().post(new OrderEvent("MALL_DEL_ORDER", orderId));
                    } else if (Check.compareString(url, URLs.LINLIMALL_CONFIRM_RECEIPT)) {
                        BaseApplication.showToast("确认收货成功");
                        EventBus.getDefault().post(new OrderEvent("MALL_CONFIRM_RECEIPT", orderId));
                    }
                } else {
                    // The server's msg is toasted for every failed action, whichever endpoint was
                    // called.
                    BaseApplication.showToast(result.msg);
                    // 取消订单失败时同样通知移除该订单
                    if (Check.compareString(url, URLs.LINLIMALL_ORDER_CANCEL)) {
                        EventBus.getDefault().post(new OrderEvent("MALL_CANCEL_ORDER", orderId));
                    }

                }
            }
        });
    }

    /**
     * 邻里商城物流查看
     */
    public static void getLogisticsInfo(String module, String order_sn, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<ArrayList<LogisticsList>>>() {
        }.getType();
        HttpParams params = mallParams(module);
        // Logistics are keyed by order_sn, not the order_id used by orderDetail and orderAction.
        params.put("order_sn", order_sn);
        params.put("module", module);
        AppRequest.buildRequest(URLs.LINLIMALL_EXPRESS_INFO, params, type, callback);
    }

    //////////////////////////////////////退款/////////////////////////////////////////////////////////

    public static void refundOrder(String module, String goodId, String orderId, String reason, List<String> strList, final ResultCallback callback) {
        // Sends the refund reason together with images: each path in strList becomes a File param.
        // For example, two paths give the keys upload_image0 and upload_image1. The response is
        // parsed as OrderMallInfo.
        final Type type = new TypeToken<BaseResult<OrderMallInfo>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("goods_id", goodId);
        params.put("order_id", orderId);
        params.put("refund_reason", reason);
        // A null or empty list adds no image keys. Paths are wrapped in File without any check
        // here that they exist.
        if (!Check.isEmpty(strList)) {
            for (int i = 0; i < strList.size(); i++) {
                File file = new File(strList.get(i));
                String apk = "upload_image" + i;
                params.put(apk, file);
            }
        }
        // The request is built by hand so it can carry a tag and a 60 000 ms connect timeout. The
        // same URL constant serves as the request tag and is handed to DialogCallback, which shows
        // "提交中..." while the request runs.
        String url = AppRequest.getApiUrl(URLs.LINLIMALL_ORDER_REFUND, params, false);
        ((PostRequest) (PostRequest) OkHttpUtils.post(url).tag(URLs.LINLIMALL_ORDER_REFUND).params(params)
                .connTimeOut(60 * 1000)).execute(new DialogCallback(type, URLs.LINLIMALL_ORDER_REFUND, "提交中...", callback));
    }

    /**
     * 邻里商城获取退款详情信息
     */
    public static void refundDetail(String module, String goodId, String orderId, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<RefundDetail>>() {
        }.getType();
        // Takes the same goods_id and order_id pair as refundOrder and repialRefund.
        HttpParams params = mallParams(module);
        params.put("goods_id", goodId);
        params.put("order_id", orderId);
        AppRequest.buildRequest(URLs.LINLIMALL_REFUND_DETAIL, params, type, callback);
    }

    /**
     * 邻里商城订单商品评价接口
     */
    public static void addOrderComment(String module, ArrayList<OrderCommentSubmit> list, final ResultCallback callback) {
        HttpParams params = mallParams(module);
        if (!Check.isEmpty(list)) {
            // The comment list is serialised by Gson into one JSON string under data_list. With a
            // null or empty list the key is omitted, but the request is still sent.
            params.put("data_list", new Gson().toJson(list));
        }
        AppRequest.buildRequest(URLs.LINLIMALL_COMMENT_ADD, params, callback);
    }

    /**
     * 撤销退款申请接口
     */
    public static void repialRefund(String module, String goods_id, String order_id, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<RefundDetail>>() {
        }.getType();
        // The response is parsed as RefundDetail, the same type that refundDetail returns.
        HttpParams params = mallParams(module);
        params.put("goods_id", goods_id);
        params.put("order_id", order_id);
        AppRequest.buildRequest(URLs.LINLIMALL_REPEAL_REFUND, params, type, callback);
    }

    /**
     * 邻里商城获取文章的商品
     */
    public static void getRadierCommodity(String module, final String id, final ResultCallback callback) {
        final Type type = new TypeToken<BaseResult<ArrayList<MallGoodsInfo>>>() {
        }.getType();
        HttpParams params = mallParams(module);
        params.put("id", id);
        // Although it uses the mall params, this posts to URLs.LINLITRAVEL_GETARTICLE_GOODS with
        // the id under key id, and parses a MallGoodsInfo list.
        AppRequest.buildRequest(URLs.LINLITRAVEL_GETARTICLE_GOODS, params, type, callback);
    }

    /**
     * 邻里商城获取新消息
     */
    public static void getNewMessage(String module, final ResultCallback callback) {
        HttpParams params = mallParams(module);
        // Only the mall params are sent, and the typeless overload delivers the response to
        // callback.
        AppRequest.buildRequest(URLs.LINLIMALL_GET_MESSAGE, params, callback);
    }

    /**
     * 邻里商城已读消息
     */
    public static void readedMessage(String module, final String message_id, final ResultCallback callback) {
        HttpParams params = mallParams(module);
        params.put("message_id", message_id);
        // readedMessage and deleteMessage send the same message_id field and differ only in URL.
        AppRequest.buildRequest(URLs.LINLIMALL_READ_MESSAGE, params, callback);
    }

    /**
     * 邻里商城删除消息
     */
    public static void deleteMessage(String module, final String message_id, final ResultCallback callback) {
        HttpParams params = mallParams(module);
        params.put("message_id", message_id);
        AppRequest.buildRequest(URLs.LINLIMALL_DELETE_MESSAGE, params, callback);
    }

    /**
     * Most methods here start from this map and then put their own keys into it. It adds module
     * and a channel that is always "2" to BaseParams.getDefaultParams.
     */
    public static HttpParams mallParams(String module) {
        HttpParams params = BaseParams.getDefaultParams();
        params.put("module", module);
        params.put("channel", "2");
        return params;
    }

}
