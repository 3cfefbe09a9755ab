package com.lorvatia.net.linlibang.app.base;

import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles list responses for AroundShopListActivity and updates its views, loading dialog and page
 * counter.
 */
public final class AroundShopListActivity$CustomRequestCallBack extends RequestCallBack<String>
{

        final AroundShopListActivity activity;
        protected final boolean isRefresh;

        AroundShopListActivity$CustomRequestCallBack(AroundShopListActivity activity, boolean isRefresh)
        {
            super();
            this.activity = activity;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onFailure(HttpException error, String msg)
        {
            AppException.network(error).makeToast(activity);
            if(activity.pull_update)
            {
                activity.listview.onRefreshFinish();
                activity.pull_update = false;
            }
            activity.hideLoadingDlg();
            if(activity.networkListener != null)
                activity.networkListener.networkNotAvailable("2");
            // Only load-more requests roll the page back; a refresh stays on page 1.
            if(!isRefresh)
                activity.currentPage = -1 + activity.currentPage;
        }

        @Override
        public void onStart()
        {
            super.onStart();
            if(!activity.pull_update && ((AroundShopListActivity) (activity)).showDialog)
                activity.showLoadingDlg("\u6B63\u5728\u52A0\u8F7D\u4E2D");
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo)
        {
            if(activity.pull_update)
            {
                activity.listview.onRefreshFinish();
                ((AroundShopListActivity) (activity)).pull_update = false;
            }
            try
            {
                if(activity.networkListener != null)
                    activity.networkListener.networkIsAvailable("1");
                activity.hideLoadingDlg();
                if(activity.listview != null)
                    activity.listview.setVisibility(0);
                if(activity.ll_no_data != null)
                    activity.ll_no_data.setVisibility(4);
                JSONObject jsonobject = new JSONObject(responseInfo.result);
                // Code "0002" means no data: on load-more it stops further paging, on refresh it
                // shows the empty view instead of the list. The subclass callback still runs
                // either way.
                if(jsonobject.getString("code").equals("0002"))
                {
                    if(!isRefresh)
                    {
                        activity.listview.setHasMoreData(false);
                    } else
                    {
                        if(activity.ll_no_data != null)
                            activity.ll_no_data.setVisibility(0);
                        activity.listview.setVisibility(4);
                    }
                }
                activity.onSuccessCallBack(responseInfo.result, isRefresh);
            }
            catch(AppException appexception)
            {
                ((AroundShopListActivity) (activity)).currentPage = -1 + ((AroundShopListActivity) (activity)).currentPage;
                activity.hideLoadingDlg();
                activity.listview.onRefreshFinish();
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            // The flag is checked again because it may have been set after the earlier check.
            if(activity.pull_update)
            {
                activity.listview.onRefreshFinish();
                ((AroundShopListActivity) (activity)).pull_update = false;
            }
        }

    }
