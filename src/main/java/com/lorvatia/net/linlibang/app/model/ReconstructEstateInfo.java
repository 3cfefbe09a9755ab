/*
 * Splits estates into two lists, each created empty, so a new instance can be iterated without
 * null checks.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class ReconstructEstateInfo extends Base {

	/**
	 * 已开通的小区
	 */
	public ArrayList<EstateInfo> estates = new ArrayList<EstateInfo>();

	/**
	 * 其他所有小区
	 */
	public ArrayList<EstateInfo> elses = new ArrayList<EstateInfo>();
}
