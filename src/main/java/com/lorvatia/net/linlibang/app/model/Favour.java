/*
 * Carries one count value as a String on top of Base; it is null until set.
 */
package com.lorvatia.net.linlibang.app.model;

public class Favour extends Base {
	public String favour_count;

	public String getFavour_count() {
		return favour_count;
	}

	public void setFavour_count(String favour_count) {
		this.favour_count = favour_count;
	}

}
