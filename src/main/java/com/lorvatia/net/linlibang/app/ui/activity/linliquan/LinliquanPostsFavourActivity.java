/*
 * Lists the users who liked a post, using the like info another screen passes in the bundle under
 * "favourinfo" rather than a network request, since the data type, URL and params are all null.
 * onViewReady reads that info and titles the bar with the like count; onListReady then loads its
 * list into the adapter and turns off both refresh and paging. Tapping a user opens the user's own
 * posts screen when it is the signed-in user, or that user's page otherwise.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsDetailFavourInfo;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanPostsFavourListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;

/**
 * 点赞列表
 */
public class LinliquanPostsFavourActivity extends BaseListActivity {

	public LinliquanPostsDetailFavourInfo favourInfo;

	@Override
	public void init() {
	}

	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new LinliquanPostsFavourListAdapter(activity);
	}

	@Override
	public void onViewReady() {
		super.onViewReady();

		// With no bundle, an empty info object is used so onListReady and onItemClick still have
		// an object to read.
		if (mBundle != null) {
			favourInfo = (LinliquanPostsDetailFavourInfo) mBundle
					.getSerializable("favourinfo");
			if (favourInfo != null) {
				// The title shows the like count followed by the word for likes.
				topBarView.config(favourInfo.getCount() + "人点赞", true);
			} else {
				BaseApplication.showToast("点赞列表信息获取失败");
				favourInfo = new LinliquanPostsDetailFavourInfo();
			}

		} else {
			topBarView.config("点赞", true);
			favourInfo = new LinliquanPostsDetailFavourInfo();
		}
	}

	@Override
	public Type onGetDataType() {
		return null;
	}

	@Override
	public String onGetDataUrl() {
		return null;
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams params) {
		return null;
	}

	@Override
	public void onSuccessCallBack(Object entity, boolean isRefresh, String url) {
	}

	@Override
	public void onListReady() {
		super.onListReady();
		// A divider one px1dp high separates the rows.
		listView.setDivider(ContextCompat.getDrawable(this,R.drawable.d_f2f2f2));
		listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.px1dp));

		adapter.addNewDatas(favourInfo.getFavourlist());
		// The whole list arrives at once, so refreshing and paging are both off.
		mRefreshLayout.setPullDownRefreshEnable(false);
		mRefreshLayout.setIsLoadingMoreEnabled(false);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The list has no header, so position indexes the like list directly.
		String user_id = favourInfo.getFavourlist().get(position).getUser_id();
        if(user_id.equals(ac.getUserId_2())){
            UIHelper.jumpTo(this, LinliquanMyPostActivity.class);
        }else {
            Bundle bundle = new Bundle();
            // Other users' pages take the target user through "t_user_id".
            bundle.putString("t_user_id", user_id);
            UIHelper.jumpTo(this, LinliquanTaPostActivity.class, bundle);
        }

	}

}
