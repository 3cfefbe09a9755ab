package com.lorvatia.net.linlibang.app.view;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;

/**
 * The answer to TieFollow/Add or TieFollow/Delete from a row of people: on success the row's
 * relationship moves on (1 none, 2 I follow, 3 follows me, 4 both) and the list is redrawn.
 */
abstract class FollowCallBack extends RequestCallBack<String> {
	private final BaseView view;
	private final String before;

	FollowCallBack(BaseView view, String before) {
		this.view = view;
		this.before = before;
	}

	abstract void setRelationship(String relationship);

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Result result = Result.parse(responseInfo.result);
			if (!result.isOK()) {
				AppContext.showToast(result.msg);
				return;
			}
			// following adds "I follow" to the pair, unfollowing takes it away
			String[] next = {"", "2", "1", "4", "3"};
			setRelationship(next[Integer.parseInt(before)]);
			if (view.adapter != null)
				view.adapter.notifyDataSetChanged();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppContext.showToast(msg);
	}
}
