package com.lorvatia.net.linlibang.app.base;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for one fragment load; isRefresh tells a page-1 load from a next-page load.
 */
public final class LinlishopListFragment$CustomRequestCallBack extends RequestCallBack<String> {

	final LinlishopListFragment fragment;
	protected final boolean isRefresh;
	
	
	LinlishopListFragment$CustomRequestCallBack(LinlishopListFragment fragment,boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onStart() {
	    super.onStart();
	    // getArguments() is dereferenced here before the null check below, so the fragment must be
	    // created with arguments containing "position".
	    String position = fragment.getArguments().getString("position");
	    // Only the fragment at position "0" shows the loading dialog, so sibling pages loading
	    // together do not stack dialogs.
	    if( fragment.getArguments() != null && (fragment.getArguments().getString("position").equals("0") ) ){
	    	fragment.showLoadingDlg("正在加载中");
	    }
	    
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {	
		fragment.hideLoadingDlg();
		fragment.listView.onRefreshFinish();
		try {
			// The listener is notified only when the "type" argument is empty, so it receives that
			// empty value.
			if(fragment.networklistener!=null && Func.isEmpty(fragment.getArguments().getString("type")) ){
				fragment.networklistener.networkIsAvailable(fragment.getArguments().getString("type"));
			}
			// Stops once the fragment is detached, so no views are touched and the response is not
			// parsed.
			if (fragment.getActivity() == null) {
				return;
			}
			if (fragment.listView != null) {
				fragment.listView.setVisibility(View.VISIBLE);
			}
			if(fragment.ll_no_data !=null){
				fragment.ll_no_data.setVisibility(View.INVISIBLE);
			}	
			JSONObject json = new JSONObject(responseInfo.result);
			// Code "0002" means no data: on a next-page load it only disables load-more; on a
			// refresh it shows the empty view.
			if(json.getString("code").equals("0002")){
				if (!isRefresh) {
					fragment.listView.setHasMoreData(false);
					
				}else{
					if(fragment.ll_no_data !=null){
						fragment.ll_no_data.setVisibility(View.VISIBLE);
					}	
					fragment.listView.setVisibility(View.INVISIBLE);
				}
				return ;
			}else{
				fragment.onSuccessCallBack(responseInfo.result, isRefresh);
			}
			
		} catch (AppException e) {
			// onError also steps back currentPage, so a parse error from the subclass is treated
			// like a failed load.
			fragment.onError(e);
			fragment.hideLoadingDlg();
			fragment.listView.onRefreshFinish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (fragment.getActivity() != null) {
			
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.listView.onRefreshFinish();
		fragment.hideLoadingDlg();
		// onError already decrements currentPage, and the line below decrements it again, so each
		// failure moves the page back by two.
		fragment.onError(AppException.network(error));
		if(fragment.networklistener!=null){
			 	fragment.networklistener.networkNotAvailable(fragment.getArguments().getString("type"));
		}	
		fragment.currentPage--;

	}

}
