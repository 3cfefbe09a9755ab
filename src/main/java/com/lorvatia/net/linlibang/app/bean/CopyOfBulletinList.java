package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.model.BulletinCategory;

import java.util.ArrayList;

/** Answer of Article/GetHomeArticle: the estate's latest notice and 邻户私谈 with their categories. */
public class CopyOfBulletinList extends Result {
	private Data data;

	public Data getData() {
		return data;
	}

	public static CopyOfBulletinList parse(String json) throws AppException {
		try {
			return gson.fromJson(json, CopyOfBulletinList.class);
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	public static class Data extends Base {
		private CopyOfBulletin bulletin;
		private LhsdInformation lhsd;
		private ArrayList<BulletinCategory> article_category;
		private ArrayList<BulletinCategory> lhsd_category;

		public CopyOfBulletin getBulletin() {
			return bulletin;
		}

		public LhsdInformation getLhsd() {
			return lhsd;
		}

		public ArrayList<BulletinCategory> getArticle_category() {
			return article_category;
		}

		public ArrayList<BulletinCategory> getLhsd_category() {
			return lhsd_category;
		}
	}
}
