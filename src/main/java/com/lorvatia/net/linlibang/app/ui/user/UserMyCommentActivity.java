/*
 * Lists the user's reviews page by page using the same BaseListActivity hooks as the appointment
 * list. The request parameters carry estate, user and page, the URL comes from the c and a body
 * parameters, and the adapter works over commentList.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.bean.UserMyCommentList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.UserMyCommentView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 我的评价
 */
public class UserMyCommentActivity extends BaseListActivity
{
	private UserMyCommentList commentList = new UserMyCommentList();
	
	protected void onViewReady()
	{
		super.onViewReady();
		
		topbar.config("我的评价");
	}
	
	protected void onGetRequestParms(RequestParams params)
	{
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("page", "" + currentPage);
	}
	
	protected BaseListAdapter getBaseListAdapter()
	{
		return new BaseListAdapter(listView, this, commentList, UserMyCommentView.class);
	}
	
	@Override
	protected void onListReady()
	{
		super.onListReady();
		listView.setDivider(getResources().getDrawable(android.R.color.transparent));
		listView.setDividerHeight(0);
	}
	
	@Override
	protected String onGetDataUrl()
	{
		params.addBodyParameter("c", "User");
		params.addBodyParameter("a", "PingjiaList");
		return Func.getLkApiUrl("", params);
	}
	
	@Override
	protected void onSuccessCallBack(String result, boolean isRefresh) throws AppException
	{
		UserMyCommentList list = UserMyCommentList.parse(result);
		
		if (list.isOK())
		{
			if (isRefresh)
			{
				// A refresh empties commentList first; other loads append the page to what is
				// already there.
				commentList.getData().getList().clear();
			}
			commentList.getData().getList().addAll(list.getData().getList());
			adapter.notifyDataSetChanged();
		}
		else
		{
			onErrorCompleted();
		}
		
		// Loading stays on until the server's count string equals the local size, for example "12"
		// against 12 entries. A mismatch in either direction keeps it on.
		boolean canLoad = !list.getData().getCount().equals("" + commentList.getSize());
		plv.setHasMoreData(canLoad);
		// An empty list after any response, including a failed one, shows the 还没有评价 placeholder.
		if (commentList.getData().getList().size() == 0)
		{
			onNothing("还没有评价");
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
}
