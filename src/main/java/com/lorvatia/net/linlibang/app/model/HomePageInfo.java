/*
 * Holds the lists that make up one home page response: banners, buttons, categories, grid notices,
 * head items, star staff entries and several lists typed as JumpInfo. Every field is public and
 * also has a plain getter and setter, so code can read or replace a list either way with the same
 * effect. No field has an initializer, so any list the data leaves out stays null and must be
 * checked before iterating.
 */
package com.lorvatia.net.linlibang.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomePageInfo extends Base {

	public ArrayList<JumpInfo> banner;
	public ArrayList<HomePageModule> button;
    public ArrayList<BulletinCategory> category;
	public ArrayList<HomepageNotice> grid;
	public ArrayList<HomeHead> head;
	/**
	 * Gson's SerializedName binds the JSON key notice_foot_banner to this field instead of its
	 * Java name.
	 */
	@SerializedName("notice_foot_banner")
	public ArrayList<JumpInfo> noticeFootBanner;
	/**
	 * The JSON key single_product fills singleStuff, so the key and the field name differ and both
	 * must stay in step if either is renamed.
	 */
	@SerializedName("single_product")
	public ArrayList<JumpInfo> singleStuff;
	public ArrayList<HomepageStarStaff> star;
	public ArrayList<JumpInfo> welfare;
	/**
	 * Read from the JSON key welfare_banner, kept apart from the plain welfare list above.
	 */
	@SerializedName("welfare_banner")
	public ArrayList<JumpInfo> welfareBanner;

	public ArrayList<JumpInfo> getBanner() {
		return this.banner;
	}

	public ArrayList<HomePageModule> getButton() {
		return this.button;
	}

	public ArrayList<BulletinCategory> getCategory() {
		return this.category;
	}

	public ArrayList<HomepageNotice> getGrid() {
		return this.grid;
	}

	public ArrayList<HomeHead> getHead() {
		return this.head;
	}

	public ArrayList<JumpInfo> getNoticeFootBanner() {
		return this.noticeFootBanner;
	}

	public ArrayList<JumpInfo> getSingleStuff() {
		return this.singleStuff;
	}

	public ArrayList<HomepageStarStaff> getStar() {
		return this.star;
	}

	public ArrayList<JumpInfo> getWelfare() {
		return this.welfare;
	}

	public ArrayList<JumpInfo> getWelfareBanner() {
		return this.welfareBanner;
	}

	public void setBanner(ArrayList<JumpInfo> banner) {
		this.banner = banner;
	}

	public void setButton(ArrayList<HomePageModule> button) {
		this.button = button;
	}

	public void setCategory(ArrayList<BulletinCategory> category) {
		this.category = category;
	}

	public void setGrid(ArrayList<HomepageNotice> grid) {
		this.grid = grid;
	}

	public void setHead(ArrayList<HomeHead> head) {
		this.head = head;
	}

	public void setNoticeFootBanner(ArrayList<JumpInfo> noticeFootBanner) {
		this.noticeFootBanner = noticeFootBanner;
	}

	public void setSingleStuff(ArrayList<JumpInfo> singleStuff) {
		this.singleStuff = singleStuff;
	}

	public void setStar(ArrayList<HomepageStarStaff> star) {
		this.star = star;
	}

	public void setWelfare(ArrayList<JumpInfo> welfare) {
		this.welfare = welfare;
	}

	public void setWelfareBanner(ArrayList<JumpInfo> welfareBanner) {
		this.welfareBanner = welfareBanner;
	}
}
