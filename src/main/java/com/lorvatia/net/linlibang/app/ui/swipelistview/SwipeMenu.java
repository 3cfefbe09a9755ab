/*
 * Holds the ordered buttons of one swipe menu together with a view type number. Items keep their
 * insertion order. getMenuItems returns the live list, so changes made through it change the menu.
 * getMenuItem throws IndexOutOfBoundsException for an index outside the list.
 */
package com.lorvatia.net.linlibang.app.ui.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	    private Context mContext;
	    private List<SwipeMenuItem> mItems;
	    /**
	     * Stays 0 until setViewType is called.
	     */
	    private int mViewType;

	    public SwipeMenu(Context context) {
	        mContext = context;
	        mItems = new ArrayList<SwipeMenuItem>();
	    }

	    public Context getContext() {
	        return mContext;
	    }

	    public void addMenuItem(SwipeMenuItem item) {
	        mItems.add(item);
	    }

	    public void removeMenuItem(SwipeMenuItem item) {
	        mItems.remove(item);
	    }

	    public List<SwipeMenuItem> getMenuItems() {
	        return mItems;
	    }

	    public SwipeMenuItem getMenuItem(int index) {
	        return mItems.get(index);
	    }

	    public int getViewType() {
	        return mViewType;
	    }

	    public void setViewType(int viewType) {
	        this.mViewType = viewType;
	    }
	}
