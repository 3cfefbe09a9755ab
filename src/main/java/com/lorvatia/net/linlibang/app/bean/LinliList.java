package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/** Services of the neighbourhood: name, stars, hotline and what residents said ("data" is the array). */
public class LinliList extends RowList<LinliList.Linli> {
	public static LinliList parse(String json) throws AppException {
		return parse(json, LinliList.class);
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
