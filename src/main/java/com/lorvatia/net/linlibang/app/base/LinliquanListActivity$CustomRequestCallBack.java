package com.lorvatia.net.linlibang.app.base;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler bound to one load; isRefresh records whether it was a page-1 load or a
 * next-page load.
 */
public final class LinliquanListActivity$CustomRequestCallBack extends RequestCallBack<String> {

	final LinliquanListActivity activity;
	protected final boolean isRefresh;

	LinliquanListActivity$CustomRequestCallBack(LinliquanListActivity activity,boolean isRefresh) {
		this.activity = activity;
		this.isRefresh = isRefresh;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // The loading dialog appears only until the first response, success or failure, sets
	    // hasShowDialog; later page loads show no dialog.
	    if(!this.activity.hasShowDialog){
	    	this.activity.showLoadingDlg("正在加载中");
	    };
	    
	}
	
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    	if(this.activity.ll_no_network!=null){
    		this.activity.ll_no_network.setVisibility(View.INVISIBLE);
    	}
    	this.activity.hasShowDialog = true;
		this.activity.listview.onRefreshFinish();
		try {
			if(this.activity.networkListener!=null){
				this.activity.networkListener.networkIsAvailable("1");
			}	
			this.activity.hideLoadingDlg();
			if (this.activity.listview != null) {
				this.activity.listview.setVisibility(View.VISIBLE);
			}
			if(this.activity.ll_no_data !=null){
				this.activity.ll_no_data.setVisibility(View.INVISIBLE);
			}	
			JSONObject json = new JSONObject(responseInfo.result);
			// Code "0002" means no data: on a next-page load it only stops load-more; on a refresh
			// it shows the empty view and hides the list.
			if(json.getString("code").equals("0002")){
				if (!isRefresh) {
					this.activity.listview.setHasMoreData(false);
					
				}else{
					if(this.activity.ll_no_data !=null){
						this.activity.ll_no_data.setVisibility(View.VISIBLE);
					}	
					this.activity.listview.setVisibility(View.INVISIBLE);
				}
			}else{
				// Any other code is handed to the subclass to parse; an AppException from it just
				// ends the refresh animation.
				this.activity.onSuccessCallBack(responseInfo.result, isRefresh);
			}
		   	
    		
		} catch (AppException e) {
			this.activity.listview.onRefreshFinish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
     
    @Override
	public void onFailure(HttpException error, String msg) {
    	if(this.activity.ll_no_network!=null){
    		this.activity.ll_no_network.setVisibility(View.VISIBLE);
    	}
    	this.activity.hasShowDialog = true;
		this.activity.listview.onRefreshFinish();
		this.activity.hideLoadingDlg();
		if(this.activity.networkListener!=null){
			 	this.activity.networkListener.networkNotAvailable("2");
		}	
		// Undoes the page increment made by loadData, so the next load-more asks for the same page
		// again.
		if (!isRefresh) {
			this.activity.currentPage--;
		}
	}
}
