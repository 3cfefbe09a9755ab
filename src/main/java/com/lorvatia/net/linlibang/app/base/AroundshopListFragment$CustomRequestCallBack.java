package com.lorvatia.net.linlibang.app.base;

import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles list responses for AroundshopListFragment.
 */
public final class AroundshopListFragment$CustomRequestCallBack extends RequestCallBack<String>
{

        final AroundshopListFragment fragment;
        protected final boolean isRefresh;

        AroundshopListFragment$CustomRequestCallBack(AroundshopListFragment fragment, boolean isRefresh)
        {
            super();
            this.fragment = fragment;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onFailure(HttpException error, String msg)
        {
            if(fragment.pull_update)
            {
                fragment.listView.onRefreshFinish();
                ((AroundshopListFragment) (fragment)).pull_update = false;
            }
            fragment.hideLoadingDlg();
            // onError already rolls the page back once, and the line below rolls it back again, so
            // one failure lowers currentPage by two, even on a refresh.
            fragment.onError(AppException.network(error));
            if(fragment.networklistener != null)
                fragment.networklistener.networkNotAvailable(fragment.getArguments().getString("type"));
            ((AroundshopListFragment) (fragment)).currentPage = -1 + ((AroundshopListFragment) (fragment)).currentPage;
        }

        @Override
        public void onStart()
        {
            super.onStart();
            // The dialog is shown only when this fragment is the one on screen, it is not a pull
            // update, its data has changed, and it is still attached to an activity.
            if(((AroundshopListFragment) (fragment)).fragmentPostion.equals(((AroundshopListFragment) (fragment)).currentFragmentPostion) && !((AroundshopListFragment) (fragment)).pull_update && ((AroundshopListFragment) (fragment)).fragmentDataChanged && fragment.getActivity() != null)
                fragment.showLoadingDlg("\u6B63\u5728\u52A0\u8F7D\u4E2D");
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo)
        {
            fragment.hideLoadingDlg();
            if(fragment.pull_update)
            {
                fragment.listView.onRefreshFinish();
                ((AroundshopListFragment) (fragment)).pull_update = false;
            }
            try
            {
                if(fragment.networklistener != null)
                    fragment.networklistener.networkIsAvailable(fragment.getArguments().getString("type"));
                if(fragment.listView != null)
                    fragment.listView.setVisibility(0);
                if(fragment.ll_no_data != null)
                    fragment.ll_no_data.setVisibility(4);
                JSONObject json = new JSONObject(responseInfo.result);
                // Code "0002" means no data; in that case, unlike the activity version, the
                // subclass callback is skipped.
                if(json.getString("code").equals("0002"))
                {
                    if(!isRefresh)
                    {
                        fragment.listView.setHasMoreData(false);
                    } else
                    {
                        fragment.listView.setVisibility(4);
                        if(fragment.ll_no_data != null)
                            fragment.ll_no_data.setVisibility(0);
                    }
                } else
                {
                    fragment.onSuccessCallBack(responseInfo.result, isRefresh);
                }
            }
            catch(AppException e)
            {
                if(fragment.pull_update)
                {
                    fragment.listView.onRefreshFinish();
                    ((AroundshopListFragment) (fragment)).pull_update = false;
                }
                fragment.onError(e);
                fragment.hideLoadingDlg();
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }


    }
