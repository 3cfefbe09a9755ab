package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * 买卖信息详情
 */
public class PurchaseGoodsInfo extends Base {

	public String id;// 商品标识
	public String u_user_id;// 发布用户标识
	public String gender;// 用户性别
	/**
	 * Fields with an empty-string default avoid null in display; id, description, prices, times
	 * and status have no default and may be null.
	 */
	public String user_name = "";// 用户昵称
	public String touxiang = "";// 用户头像
	public String cate_id = "";// 商品类别标识，对应字典
	public String cate_name = "";// 商品类别名称
	public String description;// 商品描述
	public String old_level_id = "";// 商品成色标识
	public String old_level = "";// 商品成色
	/**
	 * pic and picBig are separate lists, and nothing here keeps their lengths in step.
	 */
	public ArrayList<String> pic = new ArrayList<String>();// 商品图片
	public ArrayList<String> picBig = new ArrayList<String>();// 商品大图
	public String pv = "";// 浏览次数
	public String mobile = "";// 联系电话
	public String full_name = "";// 联系人姓名
	public String latitude = "";// 商品买卖位置，对应的 纬度值
	public String longitude = "";// 商品买卖位置，对应的 经度值
	public String original_price;// 原价
	public String price;// 售价
	public String add_time;// 添加时间
	public String status;// 状态
	public String is_favorite = "";// 是否被收藏
	public String grade_score_count = "";// 评论总星级数
	public String grade_name;// 成色名称
	public String last_refresh_time;// 上次刷新时间
	public String comment_num;// 留言总数量
	public String is_refresh;// 是否刷新过
	public String grade;// 成色等级标识
	public String distance;// 距离
	public String estate_name;// 所属小区
	public String receiving_type;// 领取方式信息
	public String favorite_time;// 收藏时间
	public String pic_list = "";// 买卖详情的列表图片使用
	public String s_user_id = "";// 卖家的user_id

	/**
	 * 图片列表为空时放入一个空字符串占位
	 */
	public ArrayList<String> getPic() {
		if (pic == null || pic.size() == 0) {
			pic = new ArrayList<String>();
			pic.add("");
		}
		return pic;
	}

}
