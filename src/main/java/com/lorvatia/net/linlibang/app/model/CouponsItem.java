package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/*优惠券*/
public class CouponsItem extends Base{

    public String coupon_id = "";
    public String coupon_group_id = "";
    //首页图片
    public String pic = "";
    /**
     * coupon_type
     * 1 代金券
     * 2 折扣券
     * 3 优惠券
     * 4 打包券，一次购买N份
     */
    public String coupon_type = "";
    //面值
    public String usage_value = "";//面值
    public String subject = "";//选择的面额
    //描述
    public String description = "";//描述
    //使用说明
    public String usage_tip = "";//使用说明
    //获取开始时间
    public String get_begin_time = "";//领取开始时间
    //获取结束时间
    public String get_end_time = "";//领取结束时间
    //使用开始时间
    public String use_begin_time = "";//使用开始时间
    //使用结束时间
    public String use_end_time = "";//使用结束时间
    //已经领取了多少
    public String has_get = "";
    //还可以领取多少
    public String can_get = "";

    public String has_collect = "";//是否已领取（1是，0否）
    //支付类型
    public String pay_type = "";//1邦豆，2支付宝，3微信,0免费领取
    //支付金额
    public String pay_amount = "";//支付金额
    //商品id
    public String goods_id = "";//商品id
    //外部链接
    public String outsite_link = "";//活动链接

    public String status = "";//券状态

    /**
     * Client-side selection flag, not part of the server data.
     */
    public boolean isSelected = false;//是否已选择


    public String pv_count = "";//浏览次数
    public String get_count = "";//领取次数
    public String instruction = "";//使用说明
    public String coupon_sn = "";//券编号
    public String order_id = "";
    /**
     * Left null by default, unlike the other fields; check before iterating.
     */
    public ArrayList<CouponJumpInfo> jump_info = null;
    /**
     * Non-null default, but Condition is an inner class tied to this CouponsItem.
     */
    public Condition use_condition = new Condition();

    //使用限制list
    public static class CouponJumpInfo extends Base {

        //可使用范围
        public String title = "";
        //如果点击（查看“可使用范围”）则显示相关商品
        public JumpInfo jump_info;
    }

    //使用限制
    public class Condition extends Base{

        //活动类型
        public String module = "";
        //使用限制
        public String use_restriction = "";
    }

}
