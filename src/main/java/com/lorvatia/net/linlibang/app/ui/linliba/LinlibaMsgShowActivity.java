/*
 * Lists the current user's private message conversations, fetched from TiePM/ShowList with the
 * user and estate ids. The parsed reply goes through DBManager.initMsgShowList, and its returned
 * list is what gets shown. Paging and pull-down are turned off. Tapping a row opens the chat for
 * result 100, broadcasts that conversation's unread count, and refreshes again when the chat
 * returns.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.MsgShowList;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.MsgShowView;
import com.lidroid.xutils.http.RequestParams;

public class LinlibaMsgShowActivity extends ReconstructListActivity {
	private MsgShowList msgList = new MsgShowList();

	@Override
	protected void onViewReady() {
		super.onViewReady();
		topbar.config("私信我的");
		no_data_iv.setImageResource(R.drawable.icon_wusiyu);
		no_data_msg.setText("还没有任何人私信您");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_linlibamsgshow;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, msgList, MsgShowView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("TiePM/ShowList", params);
	}

	@Override
	protected void configListView() {
		listView.isEnabledLoadingMore(false);
		listView.isEnabledPullDownRefresh(false);
	}

	@Override
	protected void onSuccessCallBack(String resultJson, boolean isSuccess)
			throws AppException {
		MsgShowList tmpList = MsgShowList.parse(resultJson);
		if (tmpList.isOK()) {
			
		
			// The displayed rows come from DBManager's result for this user, not directly from the
			// server reply; null or empty shows the no-data view.
			MsgShowList alreadyExist = DBManager.initMsgShowList(this,
					tmpList,ac.userId);
				
				if (alreadyExist == null || alreadyExist.getSize() == 0) {
					ll_no_data.setVisibility(View.VISIBLE);
				}//为没有数据就显示 没数据界面
				else {
					
					listView.setVisibility(View.VISIBLE);
					ll_no_data.setVisibility(View.GONE);
					
					// Contents are replaced in place because the adapter holds this msgList
					// object.
					msgList.getData().clear();
					msgList.getData().addAll(alreadyExist.getData());
					
					adapter.notifyDataSetChanged();
				}

		} else {
			// A failed response shows the server's msg instead of changing the list.
			AppContext.showToast(tmpList.msg);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳转至聊天页面
		super.onItemClick(parent, view, position, id);
		Bundle bundle = new Bundle();
		String user_id = "";
		
			// The chat partner is the receiver when the current user sent the message, otherwise
			// the sender. position-1 maps the list row to the data index.
			if(msgList.getData().get(position-1).getSender_id().equals(ac.userId)) {
				user_id=msgList.getData().get(position-1).getReceiver_id();
			}
			else {
				user_id=msgList.getData().get(position-1).getSender_id();
			}
			bundle.putString("fromid",user_id);
			bundle.putString("unread_count", msgList.getData().get(position-1).getUnread_count());
			UIHelper.jumpToForResult(this, LinliBaChatActivity.class,bundle,100);
			//清空小纸条的未读新消息
			Intent intent2 = new Intent();
			// Tells listeners to drop this conversation's unread count from the private-message
			// badge.
			intent2.setAction("com.llb.app.MSGNUMBER_CHANGE");
			intent2.putExtra("type", "sxin");
			intent2.putExtra("number", msgList.getData().get(position-1).getUnread_count());
			sendBroadcast(intent2);
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used when opening the chat. Any result code triggers a refresh.
		if (requestCode == 100) {
			onPullDownRefresh();
		}
	}
}
