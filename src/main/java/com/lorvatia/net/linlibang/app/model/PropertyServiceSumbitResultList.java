package com.lorvatia.net.linlibang.app.model;

import java.util.List;

/**
 * Groups progress steps under one billno and addtime. Every field starts as null.
 */
public class PropertyServiceSumbitResultList extends Base {
	public String billno;
	public String addtime;
	public List<PropertyServiceSumbitResult> progress;

	/**
	 * @return the addtime
	 */
	public String getAddtime() {
		return addtime;
	}

	/**
	 * @return the billno
	 */
	public String getBillno() {
		return billno;
	}

	/**
	 * @return the progress
	 */
	public List<PropertyServiceSumbitResult> getProgress() {
		return progress;
	}

	/**
	 * @param addtime
	 *            the addtime to set
	 */
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	/**
	 * @param billno
	 *            the billno to set
	 */
	public void setBillno(String billno) {
		this.billno = billno;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(List<PropertyServiceSumbitResult> progress) {
		// Stores the list reference without copying it, so later changes to the caller's list show
		// up here.
		this.progress = progress;
	}

}
