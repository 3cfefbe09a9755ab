package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** Services of the neighbourhood: name, stars, hotline and what residents said ("data" is the array). */
public class LinliList extends ResultList {
	private ArrayList<Linli> data = new ArrayList<Linli>();

	public ArrayList<Linli> getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int pos) {
		return data.get(pos);
	}

	public static LinliList parse(String json) throws AppException {
		try {
			LinliList list = gson.fromJson(json, LinliList.class);
			if (list.data == null)
				list.data = new ArrayList<Linli>();
			return list;
		} catch (JsonSyntaxException e) {
			throw AppException.json(e);
		}
	}

	/** One service: its name, its stars (a whole number), its hotline and the residents' words on it. */
	public class Linli extends Result {
		private String name, star, tel;
		private ArrayList<String> pingjia_list;

		public String getName() {
			return name;
		}

		public String getStar() {
			return star;
		}

		public String getTel() {
			return tel;
		}

		public ArrayList<String> getPingjia_list() {
			return pingjia_list;
		}
	}
}
