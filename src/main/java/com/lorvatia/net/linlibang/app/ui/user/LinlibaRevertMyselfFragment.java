/*
 * Lists the current user's own comments in a list that can load more pages but cannot be pulled to
 * refresh. The ListFragment base posts to TieComment/ShowMyList with user_id and the page number.
 * onSuccessCallBack merges the parsed comments into revertList, which the BaseListAdapter shows
 * through LinliquanGroupRevertItemView. On a refresh the parsed user info goes to an optional
 * HasUserInfoListener. Tapping a row opens the post detail for that comment.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ListFragment;
import com.lorvatia.net.linlibang.app.bean.LinliquanRevertList;
import com.lorvatia.net.linlibang.app.bean.LinliquanRevertList.Data.UserInfo;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaTieziDetailActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanGroupRevertItemView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class LinlibaRevertMyselfFragment extends ListFragment implements OnRefreshListener {

	private LinearLayout emptyLayout;
	private HasUserInfoListener userInfoListener;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private ArrayList<String> stringList = new ArrayList<String>();
	private LinliquanRevertList revertList = new LinliquanRevertList();
	private boolean initialized = false;

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		
		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void configUpdate() {
		// Pull-down refresh is off and only load-more is enabled.
		listView.isEnabledPullDownRefresh(false);
		listView.isEnabledLoadingMore(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_list;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		if (!Func.isEmpty(ac.userId)) {
			params.addBodyParameter("user_id", ac.userId);
		}
		// currentPage comes from the base class and is sent as text.
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), revertList,
				LinliquanGroupRevertItemView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("TieComment/ShowMyList", params);
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isRefresh) throws AppException {
		LinliquanRevertList parsedObject = LinliquanRevertList.parse(result);
		
		if (parsedObject.hasData()) {
			// A refresh clears the comments before appending, so a refresh replaces the list and a
			// load-more extends it.
			if (isRefresh) {
				revertList.getData().getCommentlist().clear();
			}
				revertList.getData().getCommentlist()
						.addAll(parsedObject.getData().getCommentlist());
				// User info is forwarded only on a refresh, and only when a listener has been set.
				if (userInfoListener != null) {
					if (isRefresh) {
						userInfoListener.setUserinfo(parsedObject.getData().getUserinfo());
					}
				}
				if (revertList.getData().getCommentlist().size()>0) {
					adapter.notifyDataSetChanged();
					emptyLayout.setVisibility(View.INVISIBLE);
				}else{
					emptyLayout.setVisibility(View.VISIBLE);
				}
		}else{
			onErrorCompleted();
		}
		// This check runs after both branches, so the empty layout always matches the whole
		// accumulated list, even after a failed load.
		if (revertList.getData().getCommentlist().size()>0) {
			adapter.notifyDataSetChanged();
			emptyLayout.setVisibility(View.INVISIBLE);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	public void sethasUserInfoListener(HasUserInfoListener userInfoListener){
		this.userInfoListener = userInfoListener;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Rows are shifted by one against the comment list. Both the post id and the comment's own
		// id go to the detail screen.
		bundle.putString("tid", revertList.getData().getCommentlist().get(position -1).getTid());
		bundle.putString("commentlist_tid", revertList.getData().getCommentlist().get(position -1).getId());
		bundle.putString("user_id", ac.userId);
		UIHelper.jumpTo(getActivity(), LinliBaTieziDetailActivity.class, bundle);
	}
	
	@Override
	public void onPullDownRefresh() {
		loadData(true);
	}
	
	@Override
	public void onLoadingMore() {
		loadData(false);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The activity check skips the broadcast while the fragment is detached.
		if (isVisibleToUser && getActivity() != null) {
			// Each time this page becomes visible while attached, a broadcast with hasNewComment=false is sent.
			Intent intent = new Intent();
			intent.setAction("com.llb.app.HASNEWCOMMENT");
			intent.putExtra("hasNewComment", false);
			getActivity().sendBroadcast(intent);
		}
	}

	/**
	 * Set through sethasUserInfoListener; it receives the user info parsed from each refresh.
	 */
	public interface HasUserInfoListener {

		public void setUserinfo(UserInfo userinfo);
	}
}
