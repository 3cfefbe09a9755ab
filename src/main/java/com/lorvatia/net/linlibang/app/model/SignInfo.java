package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.Check;

import java.util.ArrayList;

/**
 * 签到信息
 * 
 */
public class SignInfo extends Base {

	public String ranking = "";// 排名
	public String percent = "";
	public String sign_in_days = "";// 签到天数
	/**
	 * Holds "1" when today's sign-in is done; per the field comment, "0" means not yet.
	 */
	public String is_sign_in_today = "";// 今天是否签到0 未1是
	/**
	 * The capacity of four is only a sizing hint; the list can hold any number of entries.
	 */
	public ArrayList<String> price_list = new ArrayList<String>(4);// 可以得到的积分
	/**
	 * A list of lists, one inner list per group; 6 is only the starting capacity.
	 */
	public ArrayList<ArrayList<SignRankInfo>> top_ten_list = new ArrayList<ArrayList<SignRankInfo>>(
			6);// 前十名信息
	/**
	 * Kept separately from top_ten_list; nothing here ties the month entries to the groups by
	 * index.
	 */
	public ArrayList<String> top_ten_list_month = new ArrayList<String>(4);// 月份结构

	/**
	 * @return the is_sign_in_today
	 */
	public String getIs_sign_in_today() {
		return is_sign_in_today;
	}

	/**
	 * @return the percent
	 */
	public String getPercent() {
		return percent;
	}

	/**
	 * @return the price_list
	 */
	public ArrayList<String> getPrice_list() {
		return price_list;
	}

	/**
	 * @return the ranking
	 */
	public String getRanking() {
		return ranking;
	}

	/**
	 * @return the sign_in_days
	 */
	public String getSign_in_days() {
		return sign_in_days;
	}

	/**
	 * @return the top_ten_list
	 */
	public ArrayList<ArrayList<SignRankInfo>> getTop_ten_list() {
		return top_ten_list;
	}

	/**
	 * @return the top_ten_list_month
	 */
	public ArrayList<String> getTop_ten_list_month() {
		return top_ten_list_month;
	}

	/**
	 * True only when is_sign_in_today equals "1" per Check.compareString. Values such as "0", ""
	 * or "true" count as not signed.
	 */
	public boolean isSigned() {
		return Check.compareString("1", getIs_sign_in_today());
	}

	/**
	 * @param is_sign_in_today
	 *            the is_sign_in_today to set
	 */
	public void setIs_sign_in_today(String is_sign_in_today) {
		this.is_sign_in_today = is_sign_in_today;
	}

	/**
	 * @param percent
	 *            the percent to set
	 */
	public void setPercent(String percent) {
		this.percent = percent;
	}

	/**
	 * @param price_list
	 *            the price_list to set
	 */
	public void setPrice_list(ArrayList<String> price_list) {
		// Setters accept null and replace the empty default lists, so getters may then return
		// null.
		this.price_list = price_list;
	}

	/**
	 * @param ranking
	 *            the ranking to set
	 */
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	/**
	 * @param sign_in_days
	 *            the sign_in_days to set
	 */
	public void setSign_in_days(String sign_in_days) {
		this.sign_in_days = sign_in_days;
	}

	/**
	 * @param top_ten_list
	 *            the top_ten_list to set
	 */
	public void setTop_ten_list(ArrayList<ArrayList<SignRankInfo>> top_ten_list) {
		this.top_ten_list = top_ten_list;
	}

	/**
	 * @param top_ten_list_month
	 *            the top_ten_list_month to set
	 */
	public void setTop_ten_list_month(ArrayList<String> top_ten_list_month) {
		this.top_ten_list_month = top_ten_list_month;
	}
}
