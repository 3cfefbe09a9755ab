/*
 * Wheel picker data source that wraps an ArrayList. getItem returns "" for any index outside the
 * list. getItemsCount replaces a null list with an empty one. isStr reports whether the first item
 * is a non-empty String.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.ui.view.pickerview.WheelAdapter;

import java.util.ArrayList;

/**
 * 描述: 滚轮
 */
public class ArrayAdapter<T> implements WheelAdapter {

	public ArrayList<T> itemList;

	public ArrayAdapter(ArrayList<T> itemList) {
		this.itemList = itemList;
	}

	@Override
	public Object getItem(int index) {
		// Out-of-range indexes, including any index into an empty list, give "" instead of
		// throwing.
		if (index >= 0 && index < itemList.size()) {
			return itemList.get(index);
		}
		return "";
	}

	public ArrayList<T> getItems() {
		return itemList;
	}

	@Override
	public int getItemsCount() {
		// A null list is replaced here, so later calls to other methods see an empty list.
		if (itemList == null) {
			itemList = new ArrayList<T>();
		}
		return itemList.size();
	}

	/**
	 * The cast converts no elements; it only changes the static type.
	 */
	public ArrayList<String> getItemsStr() {
		//noinspection unchecked
		return (ArrayList<String>) itemList;
	}

	@Override
	public int indexOf(Object Object) {
		return itemList.indexOf(Object);
	}

	/**
	 * An empty list gives "" from getItem(0), which Check.isEmpty rejects, so the result is false.
	 */
	public boolean isStr() {
		if (getItem(0) != null){
			if (!Check.isEmpty(getItem(0).toString())) {
				return getItem(0) instanceof String;
			}
		}
		return false;
	}
}
