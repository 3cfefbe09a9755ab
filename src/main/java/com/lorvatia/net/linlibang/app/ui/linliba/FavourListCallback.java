package com.lorvatia.net.linlibang.app.ui.linliba;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.TieziFavourList;

/** The people who liked the post: kept for the likers' screen and shown as avatars. */
class FavourListCallback extends RequestCallBack<String> {
	private final LinliBaTieziDetailActivity activity;

	FavourListCallback(LinliBaTieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			TieziFavourList list = TieziFavourList.parse(responseInfo.result);
			if (list.isOK()) {
				activity.mTieziFavourList = list;
				activity.showFavourAvatars(list);
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
