package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Favour;

/**
 * The answer to a like or an unlike on the post detail: the heart and the count change, the lists
 * of posts hear of it, and the likers' avatars are fetched again.
 */
class FavourUpdateCallback extends RequestCallBack<String> {
	private final LinliBaTieziDetailActivity activity;

	FavourUpdateCallback(LinliBaTieziDetailActivity activity, int requestType) {
		super(requestType);
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Favour favour = Favour.parse(responseInfo.result);
			if (!favour.isOK()) {
				AppContext.showToast(favour.msg);
				return;
			}
			String isFavour = "1".equals(activity.mTieziDetailData.getData().getIs_favour()) ? "0" : "1";
			String count = favour.getData().getFavour_count();
			activity.mTieziDetailData.getData().setIs_favour(isFavour);
			activity.mTieziDetailData.getData().setFavour_count(count);
			activity.zanIs.setImageResource("1".equals(isFavour) ? R.drawable.iszan : R.drawable.nidianzan);
			activity.zanPeoplesNum.setText(count);
			Intent intent = new Intent("com.llb.app.TIEZILIST_CHANGE");
			intent.putExtra("type", "2131362491");
			intent.putExtra("tid", activity.tid);
			intent.putExtra("is_favour", isFavour);
			intent.putExtra("parise_number", count);
			activity.sendBroadcast(intent);
			activity.loadFavourList();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppContext.showToast(msg);
	}
}
