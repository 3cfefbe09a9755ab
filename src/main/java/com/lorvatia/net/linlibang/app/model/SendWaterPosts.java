/*
 * Bundles a user id with a list of SendWaterPost entries that starts empty.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class SendWaterPosts {

	public String user_id = "";
	public ArrayList<SendWaterPost> list = new ArrayList<SendWaterPost>();

	@Override
	public String toString() {
		// The list is printed through each element's own toString.
		return "SendWaterPosts{" + "user_id='" + user_id + '\'' + ", list="
				+ list + '}';
	}
}
