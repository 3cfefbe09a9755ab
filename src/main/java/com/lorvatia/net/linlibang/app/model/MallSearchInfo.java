/*
 * Carries a goods search response as two MallGoodsInfo lists, general results and recommendations,
 * both starting empty rather than null.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * Description     : 商品搜索结果
 */
public class MallSearchInfo extends Base{
	public ArrayList<MallGoodsInfo> search_result = new ArrayList<MallGoodsInfo>();	// 搜索一般结果
	public ArrayList<MallGoodsInfo> recommand_result = new ArrayList<MallGoodsInfo>();
}
