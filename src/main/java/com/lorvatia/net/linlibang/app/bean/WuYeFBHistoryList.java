package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 物业投诉报修历史：the user's reports, one page, with the server's total count.
 */
public class WuYeFBHistoryList extends ResultList {
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public static WuYeFBHistoryList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, WuYeFBHistoryList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	@Override
	public int getSize() {
		return data.getList().size();
	}

	@Override
	public Result getItem(int i) {
		return data.getList().get(i);
	}

	public static class Data {
		private String count = "0";
		private ArrayList<WuYeFBHistory> list = new ArrayList<WuYeFBHistory>();

		public String getCount() {
			return count;
		}

		public ArrayList<WuYeFBHistory> getList() {
			return list;
		}
	}

	/** One report; is_handle 0 is still being handled. */
	public static class WuYeFBHistory extends Result {
		private String billno, addtime, title, content, img1, img2, img3, img4, img5;
		private int is_handle;

		public String getBillno() {
			return billno;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public int getIs_handle() {
			return is_handle;
		}

		public String getImg1() {
			return img1;
		}

		public String getImg2() {
			return img2;
		}

		public String getImg3() {
			return img3;
		}

		public String getImg4() {
			return img4;
		}

		public String getImg5() {
			return img5;
		}
	}
}
