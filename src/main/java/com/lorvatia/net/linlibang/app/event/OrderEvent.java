package com.lorvatia.net.linlibang.app.event;

import com.lorvatia.net.linlibang.app.model.MallGoodsComment;
import com.lorvatia.net.linlibang.app.model.SkuInfo;

import java.util.Map;

public class OrderEvent extends BaseEvent {

	/**
	 * 订单支付
	 */
	public static final String ORDER_PAY_LIST = "ORDER_PAY_LIST";

	/**
	 * 商城订单付款
	 */
	public static final String MALL_ORDER_PAY = "MALL_ORDER_PAY";

	/**
	 * 商城订单付款后数据刷新
	 */
	public static final String MALL_ORDER_PAY_SUCCEED = "MALL_ORDER_PAY_SUCCEED";

	/**
	 * 取消商城订单
	 */
	public static final String MALL_CANCEL_ORDER = "MALL_CANCEL_ORDER";

	/**
	 * 取消商城订单支付
	 */
	public static final String MALL_ORDER_PAY_CANCEL = "MALL_ORDER_PAY_CANCEL";

	/**
	 * 删除商城订单
	 */
	public static final String MALL_DEL_ORDER = "MALL_DEL_ORDER";

	/**
	 * 确认商城订单收货
	 */
	public static final String MALL_CONFIRM_RECEIPT = "MALL_CONFIRM_RECEIPT";

	/**
	 * 商品申请退款
	 */
	public static final String MALL_GOODS_REFUND = "MALL_GOODS_REFUND";
	/**
	 * 商品评论
	 */
	public static final String MALL_GOODS_COMMENT = "MALL_GOODS_COMMENT";

	/**
	 * 进入商城订单评价
	 */
	public static final String ORDER_PAY_DETAIL = "ORDER_PAY_DETAIL";

	/**
	 * 选择规格
	 */
	public static final String SKU_CHECKED = "SKU_CHECKED";



	/**
	 * orderId, skuId, num, value and price default to "". orderSn, orderStatus, module, fromType,
	 * the maps, skuInfo and commentInfo default to null. Which ones are filled depends on the
	 * constructor.
	 */
	public String tag = "";
	public String orderId = "";
	public String orderSn;
	public String orderStatus;
	public String module;
	public String fromType;
	public String skuId = "";
	public String num = "";
	public String value = "";
	public String price = "";
	public Map<String, String> skuInfoIdMap;
	public Map<String, String> skuInfoValueMap;
	public SkuInfo skuInfo;
	public MallGoodsComment.Info commentInfo;

	public Map<String, String> getSkuInfoIdMap() {
		return skuInfoIdMap;
	}

	public Map<String, String> getSkuInfoValueMap() {
		return skuInfoValueMap;
	}

	public MallGoodsComment.Info getCommentInfo() {
		return commentInfo;
	}

	/**
	 * 删除商城订单事件
	 * 
	 * @param tag
	 * @param orderSn
	 * @param orderStatus
	 * @param module
	 * @param fromType
	 */
	public OrderEvent(String tag, String orderSn, String orderStatus,
			String module, String fromType) {
		super();
		this.tag = tag;
		this.orderSn = orderSn;
		this.orderStatus = orderStatus;
		this.module = module;
		this.fromType = fromType;
	}

	/**
	 * 删除订单，支付订单
	 * 
	 * @param tag
	 * @param orderId
	 */
	public OrderEvent(String tag, String orderId) {
		super();
		this.tag = tag;
		this.orderId = orderId;
	}
	
	/**
	 * 买家评论
	 * @param tag
	 * @param info
	 */
	public OrderEvent(String tag,MallGoodsComment.Info info) {
		super();
		this.tag = tag;
		this.commentInfo = info;
	}


	/**
	 * 订单详情
	 * 
	 * @param tag
	 * @param skuId
	 * @param num
	 * @param value
	 * @param skuInfoIdMap
	 * @param skuInfoValueMap
	 * @param skuInfo
	 */
	public OrderEvent(String tag, String skuId, String num, String value,
			String price, Map<String, String> skuInfoIdMap,
			Map<String, String> skuInfoValueMap, SkuInfo skuInfo) {

		super();
		this.tag = tag;
		this.skuId = skuId;
		this.num = num;
		this.value = value;
		this.price = price;
		this.skuInfoIdMap = skuInfoIdMap;
		this.skuInfoValueMap = skuInfoValueMap;
		this.skuInfo = skuInfo;

	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}



	/**
	 * @return the order_id
	 */
	public String getOrder_id() {
		return orderId;
	}


	public String getOrder_sn() {
		return orderSn;
	}

	/**
	 * @return the order_status
	 */
	public String getOrder_status() {
		return orderStatus;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}



	/**
	 * @return the fromType
	 */
	public String getFromType() {
		return fromType;
	}

	/**
	 * @return the skuInfo
	 */
	public SkuInfo getSkuInfo() {
		return skuInfo;
	}

	/**
	 * @return the skuId
	 */
	public String getSku_id() {
		return skuId;
	}

	/**
	 * @param skuInfo
	 *            the skuInfo to set
	 */
	public void setSkuInfo(SkuInfo skuInfo) {
		this.skuInfo = skuInfo;
	}

	/**
	 * @return the num
	 */
	public String getNum() {
		return num;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return the module
	 */
	public String getModule() {
		return module;
	}

	/**
	 * Always true.
	 */
	@Override
	public boolean isAction() {
		return true;
	}


}
