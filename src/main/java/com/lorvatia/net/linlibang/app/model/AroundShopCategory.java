/*
 * Groups a list of shop categories with a contact entry holding a manager name and phone.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.model.BaseItem;

import java.util.List;

public class AroundShopCategory extends Base{
	
	public List<BaseItem> category;
	public ContactEntity contact;
	public String test;

	public static class ContactEntity extends Base{
		public String manager;
		public String phone;
	}

}
