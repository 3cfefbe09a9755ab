package com.lorvatia.net.linlibang.app.adapter;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.LinliquanFansFocus;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Follow or unfollow a fan's or follow's row: relationship 1 none, 2 I follow, 3 follows me,
 * 4 both; "1" and "3" send TieFollow/Add, "2" and "4" TieFollow/Delete.
 */
class FansFocusActionClickListener implements View.OnClickListener {
	private final FansFcousPlazaFragmentAdapter adapter;
	private final LinliquanFansFocus.Info info;

	FansFocusActionClickListener(FansFcousPlazaFragmentAdapter adapter, LinliquanFansFocus.Info info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		final String before = info.getRelationship();
		String action = "1".equals(before) || "3".equals(before) ? "TieFollow/Add" : "TieFollow/Delete";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", adapter.ac.userId);
		params.addBodyParameter("follow_user_id", info.getUser_id());
		adapter.ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl(action, params), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Result result = Result.parse(responseInfo.result);
					if (!result.isOK()) {
						AppContext.showToast(result.msg);
						return;
					}
					info.setRelationship(new String[]{"", "2", "1", "4", "3"}[Integer.parseInt(before)]);
					adapter.notifyDataSetChanged();
				} catch (AppException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AppContext.showToast(msg);
			}
		});
	}
}
