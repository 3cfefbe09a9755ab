package com.lorvatia.net.linlibang.app.base;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public final class EstatePayListActivity$CustomRequestCallBack extends RequestCallBack<String> {

    final EstatePayListActivity activity;
    protected final boolean isRefresh;

    EstatePayListActivity$CustomRequestCallBack(EstatePayListActivity activity, boolean b) {
        this.activity = activity;
        this.isRefresh = b;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        //设置可见
        if(activity.rootView != null){
            activity.rootView.setVisibility(View.VISIBLE);
        }
        //设置可见
        if(activity.ll_header != null && activity.ll_header.getVisibility() == View.GONE){
            activity.ll_header.setVisibility(View.VISIBLE);
        }
        //设置可见
        if(activity.view_estatepay != null && activity.view_estatepay.getVisibility() == View.GONE){
            activity.view_estatepay.setVisibility(View.VISIBLE);
        }            
        //设置不可见
        if(activity.ll_no_network != null && activity.ll_no_network.getVisibility() == View.VISIBLE){
            // INVISIBLE, not GONE, so the layout keeps its space.
            activity.ll_no_network.setVisibility(View.INVISIBLE);
        }
        //设置可见
        if(activity.ll_estate_pay_bottom != null && (activity.ll_estate_pay_bottom.getVisibility() == View.GONE || activity.ll_estate_pay_bottom.getVisibility() == View.INVISIBLE)){
            activity.ll_estate_pay_bottom.setVisibility(View.VISIBLE);
        }
        // Parse errors from the subclass are caught and dropped, with no message shown.
        try {
            activity.hideLoadingDlg();
            activity.onSuccessCallBack(responseInfo.result, isRefresh);
        } catch (AppException e) {
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.hideLoadingDlg();
        //设置不可见
        if(activity.ll_header != null){
            activity.ll_header.setVisibility(View.GONE);
        }
        //设置可见
        if(activity.ll_no_network != null && activity.is_back_fromactivity == false && activity.rootView.getVisibility() == View.INVISIBLE){
            activity.rootView.setVisibility(View.VISIBLE);
            activity.ll_no_network.setVisibility(View.VISIBLE);
            // The flag is already false at this point, so this assignment leaves it unchanged.
            activity.is_back_fromactivity = false;
        }

        if(activity.view_estatepay != null && activity.view_estatepay.getVisibility() == View.VISIBLE){
            activity.view_estatepay.setVisibility(View.GONE);
        }
        if(activity.ll_estate_pay_bottom != null && activity.ll_estate_pay_bottom.getVisibility() == View.VISIBLE){
            activity.ll_estate_pay_bottom.setVisibility(View.GONE);
        }
    }
}
