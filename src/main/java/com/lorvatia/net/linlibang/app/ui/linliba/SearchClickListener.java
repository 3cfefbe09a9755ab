package com.lorvatia.net.linlibang.app.ui.linliba;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.utils.Func;

/** The search button: hands the words to both tabs (users, posts); the tab in sight loads now. */
class SearchClickListener implements View.OnClickListener {
	private final LinlibaTopicSearcActivity activity;

	SearchClickListener(LinlibaTopicSearcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keyword = activity.searchEdit.getText().toString().trim();
		if (Func.isEmpty(keyword)) {
			AppContext.showToast("请输入搜索内容");
			return;
		}
		activity.userSearchFragment.getSearchInfo(keyword, activity.userSearchFragment.getUserVisibleHint());
		activity.tieziSearchFragment.getSearchInfo(keyword, activity.tieziSearchFragment.getUserVisibleHint());
	}
}
