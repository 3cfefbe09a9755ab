/*
 * Holds a shop's overall grade, impression count and list of individual impressions; ListEntity
 * entries do not extend Base, unlike the outer class.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class AroundShopImpressionList extends Base{
	
	public String total_grade;
	public String impression_cnt;
	public List<ListEntity> list;
	public static class ListEntity{
		public String touxiang;
		public String name;
		public String grade;
		public String add_time;
		public String label;//印象标签
		public String mood;//心情
		public String full_name;
	}

}
