package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;

/**
 * 投诉报修的历史记录
 */
public class EstateHistoryList extends ResultList {
	private ArrayList<Result> data = new ArrayList<Result>();

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		return data.get(i);
	}
}
