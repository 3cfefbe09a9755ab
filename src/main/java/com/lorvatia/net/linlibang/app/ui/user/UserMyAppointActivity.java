/*
 * Lists the user's appointments page by page and lets a long press delete one. The overridden
 * hooks give BaseListActivity the request parameters, the URL and the adapter, and each list
 * response arrives in onSuccessCallBack(String, boolean), which merges it into appointList. A
 * delete posts DelGroupOrder with the entry carried in a Message. The Message-taking
 * onSuccessCallBack removes that entry once the server agrees.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UserMyAppointList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.UserMyAppointView;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 我的预约
 */
public class UserMyAppointActivity extends BaseListActivity implements CRequestCallBack.OnSuccessCallBack
{
	/**
	 * Single list instance shared with the adapter. Pages are appended to it and deletions removed
	 * from it, so the adapter is notified after each change.
	 */
	private UserMyAppointList appointList = new UserMyAppointList();
	
	@Override
	protected void onViewReady()
	{
		super.onViewReady();
		
		topbar.config("我的预约");
	}
	
	@Override
	protected void onGetRequestParms(RequestParams params)
	{
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("page", "" + currentPage);
	}
	
	@Override
	protected BaseListAdapter getBaseListAdapter()
	{
		return new BaseListAdapter(listView, this, appointList, UserMyAppointView.class);
	}
	
	@Override
	protected String onGetDataUrl()
	{
		// The controller and action go in as body parameters on the shared params, and an empty
		// path is passed to getLkApiUrl.
		params.addBodyParameter("c", "User");
		params.addBodyParameter("a", "YuyueList");
		return Func.getLkApiUrl("", params);
	}
	
	@Override
	protected void onListReady()
	{
		super.onListReady();
		listView.setDivider(getResources().getDrawable(android.R.color.transparent));
		listView.setDividerHeight(0);
	}
	
	@Override
	protected void onSuccessCallBack(String result, boolean isRefresh) throws AppException
	{
		UserMyAppointList list = UserMyAppointList.parse(result);
		
		if (list.isOK())
		{
			if (isRefresh)
			{
				appointList.getData().getList().clear();
			}
			appointList.getData().getList().addAll(list.getData().getList());
			adapter.notifyDataSetChanged();
		}
		else
		{
			onErrorCompleted();
		}
		
		// More pages are offered while the server's total differs from the local count. With count
		// "25", 20 loaded entries keep loading on and 25 turn it off. This check also runs after a
		// failed response.
		boolean canLoad = !list.getData().getCount().equals("" + appointList.getSize());
		plv.setHasMoreData(canLoad);
		if (appointList.getData().getList().size() == 0)
		{
			onNothing("还没有预约");
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
	{
		// Option 0 deletes the pressed entry. Option 1, 取消, matches no case and does nothing here.
		new BottomListDialog(UserMyAppointActivity.this, R.style.BottomDialog).configCancel(false).config(new String[] { "删除", "取消" }, new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item, long id)
			{
				switch (item)
				{
					case 0:
						delete(position);
						break;
				}
			}
		}).show();
		return false;
	}
	
	protected void delete(int position)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("order_id", appointList.getData().getList().get(position).getId());
		
		// 消息
		Message msg = new Message();
		// The entry itself travels in obj, so the success callback knows which entry to remove.
		msg.obj = appointList.getData().getList().get(position);
		
		params.addBodyParameter("c", "User");
		params.addBodyParameter("a", "DelGroupOrder");
		// This activity acts as the OnSuccessCallBack, and msg is handed back together with the
		// response.
		ac.httpUtils.send(POST, Func.getLkApiUrl("", params), params, new CRequestCallBack(UserMyAppointActivity.this, this, msg));
	}
	
	@Override
	public void onSuccessCallBack(String result, Message msg)
	{
		try
		{
			Result rs = Result.parse(result);
			
			if (rs.isOK())
			{
				// The entry removed is the one saved earlier, wherever it now sits in the list.
				appointList.getData().getList().remove(msg.obj);
				adapter.notifyDataSetChanged();
			}
			else
			{
				AppContext.showToast(rs.msg);
			}
		}
		catch (AppException e)
		{
			// 受检异常不经声明继续向外抛出
			throw UserMyAppointActivity.<RuntimeException>rethrow(e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode is read as the entry's position. For example, a RESULT_OK for request 2 sets
		// pay_status to "1" on the third entry.
		if (resultCode == RESULT_OK)
		{
			appointList.getData().getList().get(requestCode).setPay_status("1");
			adapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
