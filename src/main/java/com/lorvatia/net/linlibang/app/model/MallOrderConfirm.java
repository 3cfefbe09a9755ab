/*
 * Models the order confirmation data for a mall purchase. It holds top-level totals and point and
 * coupon amounts, the goods being bought (Goods wrapping an Info record plus its chosen SKU
 * attributes), an optional list of fee items (JiaofeilistEntity, each with its own DetailEntity
 * rows) and optional parking data. Every amount, count and time is stored as a String, so
 * arithmetic on totals needs parsing first and must cope with null, since only sku_attr_values and
 * isCheck have initial values. Goods, Info and SkuAttr are inner classes tied to an enclosing
 * MallOrderConfirm, while the two fee classes are static and can be built on their own.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Description     : 微商城订单确认
 */
public class MallOrderConfirm extends Base{
	/**
	 * These top-level amounts are separate from the per-goods amounts in Info, since
	 * coupon_discount and bangdou_discount exist at both levels, so code reading a discount must
	 * choose which level it means.
	 */
	public String score;
	public String total_price;
	public String goods_total_price;
	public String consume_score;
	public String bangdou_discount;
	public String coupon_discount;	// 可用优惠券
	public String real_total_price;
	public String bangdou_can_use;	// 可使用磅逗
	/**
	 * Null until set and never initialised to an empty list here, so callers iterating it must
	 * check for null first.
	 */
	public List<JiaofeilistEntity> jiaofeilist;
	public Goods goods;
	/**
	 * This is the same ParkingInfo type that OrderMallInfo carries, so parking data can move
	 * between a confirmation and an order record without conversion.
	 */
	public ParkingInfo parkingInfo;//增加停车业务相关参数
	
	
	/**
	 * Non-static inner class: code that creates one directly needs an enclosing instance, as in
	 * confirm.new Goods().
	 */
	public class Goods extends Base{
		public Info info;
		/**
		 * Starts as an empty list when a Goods is constructed, so a goods item with no SKU
		 * attributes loops zero times instead of throwing.
		 */
		public ArrayList<SkuAttr> sku_attr_values = new ArrayList<MallOrderConfirm.SkuAttr>();
	}
	
	/**
	 * Non-static inner class holding every detail of one goods item. Ordinary and seckill values
	 * sit side by side as separate strings, for example price and seckill_price, stock and
	 * seckill_stock, and the two pairs of quota fields.
	 */
	public class Info extends Base{
		public String original_price;	// 原价
		public String price;		// 实际支付价格
		public String seckill_price;	// 秒杀价格
		public String unit;			// 计量单位
		public String num;			// 总量
		public String stock;		// 剩余羸家库存
		public String seckill_stock;	// 剩余秒杀库存
		public String seckill_id;		// 秒杀单位id
		public String seckill_begin_time;	// 秒杀开始时间
		public String seckill_end_time;		// 秒杀结束时间
		public String description;	// 描述
		public String icon;	// 图标Url
		public String pic_url;	
		public String pic_list;
		public String sn;
		public String category_id;
		public String supplier_id;
		public String goods_status;
		public String is_hot;
		public String last_update_time;
		public String can_comment;
		public String can_refund;
		public String begin_time;	// 参加的活动开始时间(如有)
		public String end_time;		// 参加的活动结束时间(如有)
		public String goods_id;
		public String goods_name;
		public String module;
		public String icon_url;
		public String cost_price;
		public String is_promotion;	// 是否处于活动促销
		public String discount_sort_type;
		public String goods_sku_id;	// 规格id
		public String channel;		// 频道
		public String is_multi_use;	// 参与的活动是否支持优惠券和磅逗叠加
		public String is_coupon;	// 是否有优惠券
		public String coupon_discount;	// 优惠券可用总额
		public String coupon_cash;	// 优惠券抵扣金额
		public String bangdou_discount;	// 磅逗可用总额
		public String is_seckill;	// 是否处于秒杀(用于区分普通商品)
		public String seckill_bangdou_discount;	// 秒杀活动可用磅逗
		public String seckill_coupon_discount;	// 秒杀活动可用优惠券
		public String seckill_coupon_cash;	// 秒杀活动优惠券抵扣金额
		public String seckill_title;	// 秒杀活动名称
		public String seckill_buy_quota_each_day;	// 秒杀活动每日限购数
		public String seckill_buy_quota_each_person; // 秒杀活动个人限购数
		public String buy_quota_each_day;	// 正常活动每日限购数
		public String buy_quota_each_person;	// 正常活动个人限购数
		public String seckill_identity;		// 秒杀用户身份（普通、种子、会员）
		public String price_type;	// 价格类型 0点击价格后跳转详情页面，1点击价格后调用appsdk
		public String buy_information;	// 购买说明
	}

	/**
	 * Non-static inner class; OrderMallInfo.GoodsInfo also uses it for its sku list, so changes
	 * here reach order records too.
	 */
	public class SkuAttr extends Base{
		public String attr_name;	// 属性名称
		public String attr_value;	// 属性值
		public String goods_sku_id;	// 属性sku_id
	}

	/**
	 * Static nested class, so it can be created without a MallOrderConfirm. Its fields are public
	 * and also have getters and setters, so reading either way gives the same value.
	 */
	public static class JiaofeilistEntity extends Base {

		public String code;
		public String month;
		public String nrevmny;

		public String nlatefeemny;
		public String months;
		public String total_price;

		public String late_day;
		public String nmny;
		public String nrevnlatefeemny;

		public String pk_corp;
		/**
		 * Selection flag that starts false. It is separate from the String isChecked field, and
		 * setCheck changes only this one.
		 */
		public boolean isCheck = false;
		public String pk_customerid;

		public String pk_faretyname;
		public String pk_housecusid;
		public String nrevlfmny;

		public String late_rate;
		public String pk_faretypeid;
		public String zongji;

		public String pk_receivableid;
		public String msg;
		public String pk_managementsecid;
		public String pk_receivablesid;
		public String isChecked;
		/**
		 * Per-item breakdown rows; null until set.
		 */
		public List<DetailEntity> detail;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public String getNrevmny() {
			return nrevmny;
		}

		public void setNrevmny(String nrevmny) {
			this.nrevmny = nrevmny;
		}

		public String getNlatefeemny() {
			return nlatefeemny;
		}

		public void setNlatefeemny(String nlatefeemny) {
			this.nlatefeemny = nlatefeemny;
		}

		public String getMonths() {
			return months;
		}

		public void setMonths(String months) {
			this.months = months;
		}

		public String getTotal_price() {
			return total_price;
		}

		public void setTotal_price(String total_price) {
			this.total_price = total_price;
		}

		public String getLate_day() {
			return late_day;
		}

		public void setLate_day(String late_day) {
			this.late_day = late_day;
		}

		public String getNmny() {
			return nmny;
		}

		public void setNmny(String nmny) {
			this.nmny = nmny;
		}

		public String getNrevnlatefeemny() {
			return nrevnlatefeemny;
		}

		public void setNrevnlatefeemny(String nrevnlatefeemny) {
			this.nrevnlatefeemny = nrevnlatefeemny;
		}

		public String getPk_corp() {
			return pk_corp;
		}

		public void setPk_corp(String pk_corp) {
			this.pk_corp = pk_corp;
		}

		public String getPk_customerid() {
			return pk_customerid;
		}

		public void setPk_customerid(String pk_customerid) {
			this.pk_customerid = pk_customerid;
		}

		public String getPk_faretyname() {
			return pk_faretyname;
		}

		public void setPk_faretyname(String pk_faretyname) {
			this.pk_faretyname = pk_faretyname;
		}

		public String getPk_housecusid() {
			return pk_housecusid;
		}

		public void setPk_housecusid(String pk_housecusid) {
			this.pk_housecusid = pk_housecusid;
		}

		public String getNrevlfmny() {
			return nrevlfmny;
		}

		public void setNrevlfmny(String nrevlfmny) {
			this.nrevlfmny = nrevlfmny;
		}

		public String getLate_rate() {
			return late_rate;
		}

		public void setLate_rate(String late_rate) {
			this.late_rate = late_rate;
		}

		public String getPk_faretypeid() {
			return pk_faretypeid;
		}

		public void setPk_faretypeid(String pk_faretypeid) {
			this.pk_faretypeid = pk_faretypeid;
		}

		public String getZongji() {
			return zongji;
		}

		public void setZongji(String zongji) {
			this.zongji = zongji;
		}

		public String getPk_receivableid() {
			return pk_receivableid;
		}

		public void setPk_receivableid(String pk_receivableid) {
			this.pk_receivableid = pk_receivableid;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getPk_managementsecid() {
			return pk_managementsecid;
		}

		public void setPk_managementsecid(String pk_managementsecid) {
			this.pk_managementsecid = pk_managementsecid;
		}

		public String getPk_receivablesid() {
			return pk_receivablesid;
		}

		public void setPk_receivablesid(String pk_receivablesid) {
			this.pk_receivablesid = pk_receivablesid;
		}

		public String getIsChecked() {
			return isChecked;
		}

		public void setIsChecked(String isChecked) {
			this.isChecked = isChecked;
		}

		public List<DetailEntity> getDetail() {
			return detail;
		}

		public void setDetail(List<DetailEntity> detail) {
			this.detail = detail;
		}

		/**
		 * Boolean getter named after the field, paired with setCheck rather than setIsCheck.
		 */
		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}
	}

	/**
	 * Static row type with most of JiaofeilistEntity's string fields but without month, zongji,
	 * isCheck or detail, so a detail row cannot hold its own sub-rows.
	 */
	public static class DetailEntity extends Base{
		public String code;
		public String months;
		public String nrevmny;
		public String nlatefeemny;
		public String total_price;
		public String late_day;
		public String nmny;
		public String nrevnlatefeemny;
		public String pk_corp;
		public String pk_customerid;
		public String pk_faretyname;
		public String pk_housecusid;
		public String nrevlfmny;
		public String late_rate;
		public String pk_faretypeid;
		public String pk_receivableid;
		public String msg;
		public String pk_managementsecid;
		public String pk_receivablesid;
		public String isChecked;
	}
}
