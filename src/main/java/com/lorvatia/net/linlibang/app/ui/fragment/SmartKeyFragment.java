/*
 * Shows one tab of smart-key grant records, chosen by the "type" string in the fragment's
 * arguments, using the paged list hooks of BaseListFragment. onViewReady reads the type and styles
 * the list, and the request hooks send type and page to the grant-list URL. The success and empty
 * callbacks fill the adapter and toggle a new-apply marker view that lives in the host activity.
 * EventBus events for the same type reload the list, mark items refused or remove one, and then
 * initLoading recounts pending items for type "2".
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.SmartKeyEvent;
import com.lorvatia.net.linlibang.app.model.GrantInfo;
import com.lorvatia.net.linlibang.app.model.SmartKeyGrantList;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.smartkey.SmartKeyDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.SmartKeyAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能钥匙列表
 * 
 */

public class SmartKeyFragment extends BaseListFragment {

	/**
	 * Found in the host activity's layout, not in this fragment's view; its visibility follows the
	 * server's new_apply value or, for type "2", the local count of items with status "0".
	 */
	public View newApplyView;
	// 列表类型，取值 1..4，对应 emptyMessages 的下标加一
	public String type;
	
    public String[] emptyMessages = {
    		"你还没有任何授权记录",
    		"暂无访客申请记录",
    		"暂无授权记录",
    		"暂无申请记录"
    		};
	
	@Override
	public void onViewReady() {
		super.onViewReady();
		// The assignment inside the condition stores type before it is checked; a missing or empty
		// value keeps the default empty message, while "3" picks emptyMessages[2].
		if (mBundle != null && !Check.isEmpty(type = mBundle.getString("type"))) {
			emptyMsg.setText(emptyMessages[Integer.parseInt(type)-1]);
		}
		newApplyView=getActivity().findViewById(R.id.view_new_apply);
		mRefreshLayout.setRefreshEnable(true);
		listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.c_f2f2f2)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px20dp));
		// The blank header shifts every data row down by one list position, which is why
		// onItemClick subtracts one.
		listView.addHeaderView(new View(activity));
		listView.addFooterView(new View(activity));
		eventBus.register(this);
		isLoadingCache = true;
	}

	@Override
	public Type onGetDataType() {
		return new TypeToken<BaseResult<SmartKeyGrantList>>() {}.getType();
	}

	@Override
	public String onGetDataUrl() {
		return URLs.LINLISMARTKEY_INDEX_GrantList;
	}

	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new SmartKeyAdapter(activity, type);
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams params) {
		params.put("type", type);
		params.put("page", currentPage + "");
		return params;
	}

	@Override
	public void onSuccessCallBack(Object data, boolean loadMore, String url) {
		SmartKeyGrantList grantList = (SmartKeyGrantList) data;
		if (grantList.getList() != null) {
			// With loadMore true the batch goes to addNewDatas, otherwise to addMoreDatas; a null
			// list leaves the adapter untouched but the marker is still updated.
			if (loadMore) {
				adapter.addNewDatas(grantList.getList()); // 刷新
			} else {
				adapter.addMoreDatas(grantList.getList());
			}
		}
		// A new_apply of "3" shows the marker, while "0" or an empty value hides it.
		if(!Check.isEmpty(grantList.getNew_apply()) && !"0".equals(grantList.getNew_apply())){
			newApplyView.setVisibility(View.VISIBLE);
		}else{
			newApplyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onEmptyCallBack(BaseResult result, boolean cached, boolean isNet, String method) {
		super.onEmptyCallBack(result, cached, isNet, method);
		// Only an empty grant-list answer is handled here; a network result clears the adapter and
		// forces the empty state, whereas a cached one only updates the marker, and its payload
		// may be null.
		if(URLs.LINLISMARTKEY_INDEX_GrantList.equals(method)){
			if(isNet){
				adapter.clear();
				multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
			}
			SmartKeyGrantList grantList = (SmartKeyGrantList) result.getData();
			if(null != grantList && !Check.isEmpty(grantList.getNew_apply()) && !"0".equals(grantList.getNew_apply())){
				newApplyView.setVisibility(View.VISIBLE);
			}else{
				newApplyView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		// Tapping the first data row reports position 1, which maps to adapter index 0 because of
		// the header.
		bundle.putSerializable("grantInfo", (Serializable) adapter.getDatas().get(position-1));
		UIHelper.jumpTo(activity, SmartKeyDetailActivity.class, bundle);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SmartKeyEvent event) {
		Logger.e(event.toString());
		// Only events carrying this fragment's own type are handled, so instances showing other
		// types ignore them.
		if(null != event && Check.compareString(event.type, type)){
			if(Check.compareString(SmartKeyEvent.INFO_EDIT_STATUS_AGREE, event.tag)){
				loadData(true, true);
			}else if(Check.compareString(SmartKeyEvent.INFO_EDIT_STATUS_REFUSE, event.tag)){
				List<GrantInfo> items = adapter.getDatas();
				for(GrantInfo info : items){
					// An item matches when both its status and info_id equal the event's; each
					// match is set to status "2" and redrawn.
					if(info.getStatus().equals(event.grantInfo.getStatus()) && info.getInfo_id().equals(event.grantInfo.getInfo_id())){
						info.setStatus("2");
						adapter.notifyDataSetChanged();
					}
				}
				initLoading();
			}else if(Check.compareString(SmartKeyEvent.INFO_EDIT_STATUS_DELETE, event.tag)){
				adapter.removeItem(event.grantInfo);
				// Removing the last row leaves nothing to show, so the empty state is set without
				// a reload.
				if(adapter.getCount() == 0){
					multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);			
				}
				initLoading();
			}else if(Check.compareString(SmartKeyEvent.INFO_EDIT_STATUS_Refresh, event.tag)){
				loadData(true, true);
			}
		}
	}
	
	// 类型为 "2" 时，按状态为 "0" 的条目数显示或隐藏新申请提示
	private void initLoading(){
		// For example statuses "0", "1", "0" give a count of 2 and show the marker; other types
		// leave the marker as it is.
		int count = 0;
		if("2".equals(type)){
			List<GrantInfo> items = adapter.getDatas();
			for(GrantInfo info : items){
				if("0".equals(info.getStatus())){
					count ++;
				}
			}
			if(count > 0){
				newApplyView.setVisibility(View.VISIBLE);
			}else{
				newApplyView.setVisibility(View.GONE);
			}
		}
	}
}
