package com.lorvatia.net.linlibang.app.ui.linliba;

import android.view.View;

/**
 * The input bar moved (keyboard or emoji panel opened or closed): the list goes back to where it
 * was, or to the comment being answered.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
	private final LinliBaTieziDetailActivity activity;

	LayoutChangeListener(LinliBaTieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (oldBottom == 0 || bottom == oldBottom)
			return;
		if (activity.isCommentClicked) {
			activity.isCommentClicked = false;
			activity.listview.setSelection(activity.currentPositionWithListView);
		} else if (activity.isSoftInList && activity.mListViewstate != null) {
			activity.isSoftInList = false;
			activity.listview.onRestoreInstanceState(activity.mListViewstate);
		}
	}
}
