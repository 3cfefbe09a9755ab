package com.lorvatia.net.linlibang.app.model;

import com.lorvatia.net.linlibang.app.network.BaseResult;

import java.util.ArrayList;

/**
 * @description 商圈-商铺详情
 */
  
public class AroundShopDetails extends Base {

	public String id;//商铺id
	public String name;//商铺名称
	public String icon;//商铺图标
	public String grade;//级别
	public String phone;//商铺电话
	public String is_home_delivery;//是否提供外卖服务 1是可以外卖
	public String is_phone_appoinment;//手机预定 1是可以手机预定
	public String address;//商铺地址
	public String province;//商铺所属的省
	public String city;//商铺所属的市
	public String district;//商铺所属的区
	public String longitude;//经度
	public String latitude;//纬度
	public String business_hour;// 营业时间
	public String is_vip;//vip专享 1是vip专享
	public String impression_cnt;//印象数量
	public String coupon_cnt;//优惠券数量
	/**
	 * The lists start empty so a missing key gives an empty list rather than null. Gson may still
	 * set them to null if the JSON holds an explicit null.
	 */
	public ArrayList<Impression> impression = new ArrayList<Impression>();//印象
	public ArrayList<String> imglist = new ArrayList<String>();//环境图片
	public ArrayList<Product> product = new ArrayList<Product>();//商城商品
	
	/**
	 * These are inner classes, not static ones, so each instance holds a reference to the outer
	 * AroundShopDetails. Creating one outside a details object needs an enclosing instance.
	 */
	public class Impression extends BaseResult{
		public String label;//特色标签
		public String mood; // 心情
	}
	public class Product extends BaseResult{
		 public String id;
		 public String shop_id;
		 public String name;
		 public String is_hot;//是否热门品牌
		 public String price;
		 public String unit;
	}
}
