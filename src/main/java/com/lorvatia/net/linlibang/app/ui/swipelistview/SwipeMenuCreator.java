/*
 * A callback that receives a SwipeMenu and fills it with items.
 */
package com.lorvatia.net.linlibang.app.ui.swipelistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
