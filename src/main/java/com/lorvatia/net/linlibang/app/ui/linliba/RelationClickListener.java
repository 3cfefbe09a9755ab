package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;

/**
 * The relation icon beside the poster: follows or unfollows the poster; on success the change is
 * broadcast with the relationship it had before, which the screen's receiver turns into the new one.
 */
class RelationClickListener implements View.OnClickListener {
	private final LinliBaTieziDetailActivity activity;

	RelationClickListener(LinliBaTieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mTieziDetailData == null)
			return;
		final String before = activity.mTieziDetailData.getData().getRelationship();
		String action = "1".equals(before) || "3".equals(before) ? "TieFollow/Add" : "TieFollow/Delete";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", activity.ac.userId);
		params.addBodyParameter("follow_user_id", activity.mTieziDetailData.getData().getUser_id());
		activity.ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl(action, params), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Result result = Result.parse(responseInfo.result);
					if (!result.isOK()) {
						AppContext.showToast(result.msg);
						return;
					}
					Intent intent = new Intent("com.llb.app.TIEZILIST_CHANGE");
					intent.putExtra("type", before);
					activity.sendBroadcast(intent);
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
