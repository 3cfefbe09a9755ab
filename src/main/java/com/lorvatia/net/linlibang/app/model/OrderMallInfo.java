/*
 * Models one mall order as returned for display. It holds the status and its text, the price
 * breakdown, the delivery address, several goods lists and express details, plus optional fee,
 * parking and outside-order data. Most string fields start as "" and the four goods lists start as
 * empty lists, so screens can read them without null checks. extra_info, jiaofei_list and
 * parkingInfo have no initial value and stay null unless set. JiaofeiListBean and its DetailBean
 * hold fee totals and line items, with every amount kept as a String.
 */
package com.lorvatia.net.linlibang.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description     : 商城订单信息
 */
public class OrderMallInfo extends Base{
	public String order_id = "";
	public String order_sn = "";
	public String status = "";	// 订单状态 1-待付款; 2-待发货; 3-待收货; 4-待评价; 5-退货; 6-取消; 7-六退换; 8-已完成（已评价）
	public String status_info = "";	// 状态中文描述
	public String message = "";
	public String is_comment_all = "";	// 该订单标记的商品是否已全部评价
	public String can_comment = "";		// 是否可评价(已完成并且有未评价的商品) 1:是 0:否
	public String reason = "";
	public String description = "";
	public String goods_total_price = "";	// 商品总价(不含运费)
	public String consume_score = "";	// 磅逗抵用金额
	public String score_deduction_price = "";
	public String coupon_deduction_price = "";	// 优惠券抵用金额
	public String real_total_price = "";	// 实际总价
	public String add_time = "";	// 下单时间(秒)
	public String auto_cancel_time = "";	// 未支付自动取消的时间(秒)
	public String address_id = "";	// 收货地址ID
	public String province = "";
	public String city = "";
	public String district = "";
	public String address = "";
	public String contact_name = "";
	public String mobile = "";
	/**
	 * The four lists share the GoodsInfo shape, so code showing goods, gifts, packages or coupons
	 * can reuse one item layout.
	 */
	public ArrayList<GoodsInfo> goods_list = new ArrayList<GoodsInfo>();
	public ArrayList<GoodsInfo> gift_goods_list = new ArrayList<GoodsInfo>();
	public ArrayList<GoodsInfo> package_goods_list = new ArrayList<GoodsInfo>();
	public ArrayList<GoodsInfo> coupon_list = new ArrayList<GoodsInfo>();
	/**
	 * Created empty up front, so express_info is non-null right after construction.
	 */
	public LogisticsInfo express_info = new LogisticsInfo();
	/**
	 * Null until set. ExtraInfo is a non-static inner class, so building one directly needs an
	 * OrderMallInfo instance.
	 */
	public ExtraInfo extra_info;
	public List<JiaofeiListBean> jiaofei_list;
	public ParkingInfo parkingInfo;
	// 站外(出行)订单：is_outsite_order 为 1 时，business 1-6 为票务、酒店、签证、门票、旅游等
	public String is_outsite_order = "";
	public String outsite_detail_url = "";
	public String business = "";
	public String item = "";	// 出行商品名称
	public String pay_amount = "";
	public String begin_date = "";	// 秒
	public String end_date = "";	// 秒
	public String begin_place = "";
	public String num = "";

	public List<JiaofeiListBean> getJiaofei_list() {
		return jiaofei_list;
	}

	public void setJiaofei_list(List<JiaofeiListBean> jiaofei_list) {
		this.jiaofei_list = jiaofei_list;
	}

	// 商品信息
	public static class GoodsInfo extends Base{
		public String icon = "";
		public String goods_name = "";
		public String goods_id = "";
		public String goods_status = "";
		public String description = "";
		public String goods_sku_id = "";
		public String price = "";
		public String num = "";
		public String remain_num = "";
		public String goods_type = "";
		/**
		 * Reuses MallOrderConfirm.SkuAttr, a non-static inner class, so creating an element in
		 * code needs a MallOrderConfirm instance, as in confirm.new SkuAttr().
		 */
		public ArrayList<MallOrderConfirm.SkuAttr> sku = new ArrayList<MallOrderConfirm.SkuAttr>();
		public String order_id = "";
		public String order_goods_status = "";
		public String can_refund = "";		// 是否可申请退款
	}

	public class ExtraInfo extends Base {
		public String contact_phone;
	}

	/**
	 * Static and not derived from Base; detail is null until set.
	 */
	public static class JiaofeiListBean {
		/**
		 * detail : [{"goods_name":"固定费","month":"2月","price":419},{"goods_name":"中水费","month":"1-2月","price":50}]
		 * month : 2468
		 * price : 63112
		 */

		public String month;
		public String price;
		public List<DetailBean> detail;

		public List<DetailBean> getDetail() {
			return detail;
		}

		public String getMonth() {
			return month;
		}

		public String getPrice() {
			return price;
		}

		public void setDetail(List<DetailBean> detail) {
			this.detail = detail;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		/**
		 * Serializable line item; values such as the price 419 in the sample above are stored as a
		 * String.
		 */
		public static class DetailBean implements Serializable {
			/**
			 * goods_name : 固定费
			 * month : 2月
			 * price : 419
			 */

			public String goods_name;
			public String month;
			public String price;

			public String getGoods_name() {
				return goods_name;
			}

			public String getMonth() {
				return month;
			}

			public String getPrice() {
				return price;
			}

			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}

			public void setMonth(String month) {
				this.month = month;
			}

			public void setPrice(String price) {
				this.price = price;
			}
		}
	}
}
