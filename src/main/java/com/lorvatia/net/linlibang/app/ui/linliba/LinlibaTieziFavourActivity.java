/*
 * Shows the users who liked a post from a list passed in the bundle, with no network request.
 * loadData only makes the list visible, the URL is null and the callbacks are empty. Tapping a
 * user opens the current user's own group page, or that user's post page.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.TieziFavourList;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanTieziFavourView;
import com.lidroid.xutils.http.RequestParams;

public class LinlibaTieziFavourActivity extends ReconstructListActivity {

	private TieziFavourList favourList = new TieziFavourList();

	@Override
	protected void onViewReady() {
		super.onViewReady();
		if (mBundle != null) {
			// Replaces the default empty list with the serialized one from the launching screen.
			favourList = (TieziFavourList) mBundle.getSerializable("favourlist");
		}
		// The title counts the passed users, so three likers give "3人点赞".
		topbar.config(favourList.getData().getFavourlist().size() + "人点赞", true);
	}

	@Override
	public void loadData(boolean is_success) {
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {

	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, favourList,
				LinliquanTieziFavourView.class);
	}

	@Override
	protected void configListView() {
		listView.isEnabledLoadingMore(false);
		listView.isEnabledPullDownRefresh(false);
	}

	@Override
	protected String onGetDataUrl() {
		return null;
	}

	@Override
	protected void onSuccessCallBack(String resultJson, boolean is_success) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is skipped and later rows map to index position-1.
		if (position >= 1) {
			String other_user_id = favourList.getData().getFavourlist().get(
					position - 1).getUser_id();
			// Tapping yourself opens your own group page; anyone else opens their post page, keyed
			// by t_user_id.
			if (other_user_id.equals(ac.userId)) {
				UIHelper.jumpTo(this, LinliBaMyGroupActivity.class);
			}else {
				Bundle bundle = new Bundle();
				bundle.putString("t_user_id", other_user_id);
				UIHelper.jumpTo(this, LinliBaHisTieActivity.class, bundle);
			}
		}
	}

}
