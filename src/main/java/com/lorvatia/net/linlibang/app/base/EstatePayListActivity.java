/*
 * Base for activities with a paged, pull-to-refresh list fed by POST requests, which also toggle
 * header, bottom bar and no-network views around each request. onCreate sets the layout, reads an
 * optional history string from mBundle, then runs onViewReady (top bar and xUtils view injection),
 * onListReady (empty here) and init, which starts a refresh. loadData sets currentPage, has the
 * subclass give parameters and URL, and sends through ac.httpUtils with a CustomRequestCallBack.
 * On success that callback shows the content and passes the body to onSuccessCallBack; on failure
 * it undoes a load-more page step and hides the content.
 */
package com.lorvatia.net.linlibang.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshBase;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 基础列表Activity
 */
public abstract class EstatePayListActivity extends BaseActivity implements View.OnClickListener,
                                                                          AdapterView.OnItemClickListener,
                                                                          AdapterView.OnItemLongClickListener,
                                                                          PullToRefreshBase.OnRefreshListener<ListView> {

    protected BaseListAdapter adapter; // 适配器
    /**
     * 1 after a refresh; raised by a load-more and lowered again if that load-more fails.
     */
    protected int currentPage;

    protected TopBarView topbar;
    protected LinlibaTopBarView linlitopbar;
    protected LinearLayout root;
    protected ProgressBar progressBar; // 加载进度条
    protected ListView listview; // 列表对象

    // view add for visibility of nodata
    protected TextView tv_nouser1;
    protected TextView tv_nouser2;
    protected LinearLayout ll_nouser;
    protected LinearLayout ll_no_network;
    /**
     * Must be non-null whenever ll_no_network is set, because onFailure then reads its visibility.
     */
    protected LinearLayout rootView;
    
    protected LinearLayout ll_header;
    protected LinearLayout ll_estate_pay_bottom;
    protected View view_estatepay;
    protected String history = "";
    protected boolean has_more_data = true;
    /**
     * While true, a failed request does not bring up the no-network view.
     */
    protected boolean is_back_fromactivity = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if(mBundle!=null){
            // getString gives null here if the bundle has no history key.
            history = mBundle.getString("history");
        }
        onViewReady();
        onListReady();
        init();
    }

    /** 非默认中间布局 **/
    protected int getLayoutId() {
        // Subclasses override this to use another layout.
        return 2130903117;
    }

    protected void onViewReady() {
        topbar=(TopBarView) findViewById(R.id.linlibang_top_bar_view);
        // Fills the fields of this activity, or its subclass, that carry xUtils injection
        // annotations.
        ViewUtils.inject(this);
        

    }

    protected void init() {
        // The first load is a refresh of page 1.
        loadData(true);
    }

    protected void onListReady() {

   }

    protected void loadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts at page 1 and is not undone on failure.
            currentPage = 1;
        } else {
            // Paging is not rolled back here; the callback lowers currentPage again when a
            // load-more fails.
            currentPage++;
        }
        // A new RequestParams per request keeps parameters of an earlier page from carrying over.
        params = new RequestParams();
        onGetRequestParms(params);// 让子类去提供params
        // The callback keeps isRefresh, so a failure knows whether to step currentPage back.
        ac.httpUtils.send(HttpMethod.POST, onGetDataUrl(), params,
                new EstatePayListActivity.CustomRequestCallBack(this, isRefresh));// 子类还提供url
    }

    /**
     * 具体的布局数据请求地址
     * 
     * @return url
     */
    protected abstract String onGetDataUrl();

    protected abstract void onGetRequestParms(RequestParams params);

    protected abstract void onSuccessCallBack(String result, boolean isRefresh) throws AppException;

    protected abstract BaseListAdapter getBaseListAdapter();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tv_reload view starts a refresh from page 1.
            case R.id.tv_reload:
                loadData(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    /**
     * Static, with the activity held in a field; every view it toggles except rootView in
     * onFailure is null-checked, so subclasses may leave them out.
     */
    public final static class CustomRequestCallBack extends RequestCallBack<String> {

        final EstatePayListActivity activity;
        protected final boolean isRefresh;

        CustomRequestCallBack(EstatePayListActivity activity, boolean isRefresh) {
            this.activity = activity;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            //设置可见
            if(activity.rootView != null){
                // After any success rootView is VISIBLE, so later failures keep the rows on screen
                // instead of showing the no-network view.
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
                // INVISIBLE rather than GONE, so the hidden view keeps its place in the layout.
                activity.ll_no_network.setVisibility(View.INVISIBLE);
            }
            //设置可见
            if(activity.ll_estate_pay_bottom != null && (activity.ll_estate_pay_bottom.getVisibility() == View.GONE || activity.ll_estate_pay_bottom.getVisibility() == View.INVISIBLE)){
                activity.ll_estate_pay_bottom.setVisibility(View.VISIBLE);
            }
            try {
                // The dialog is hidden before the subclass parses, so it closes even if parsing
                // throws.
                activity.hideLoadingDlg();
                activity.onSuccessCallBack(responseInfo.result, isRefresh);
            } catch (AppException e) {
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            activity.hideLoadingDlg();
            // A failed load of page 3 puts currentPage back to 2; a failed refresh stays at 1, and
            // the page never drops below 1.
            if (!isRefresh && activity.currentPage > 1) {
                activity.currentPage--;
            }
            //设置不可见
            if(activity.ll_header != null){
                // The header is hidden on every failure, even when the rows stay visible.
                activity.ll_header.setVisibility(View.GONE);
            }
            //设置可见
            if(activity.ll_no_network != null && activity.is_back_fromactivity == false && activity.rootView.getVisibility() == View.INVISIBLE){
                activity.rootView.setVisibility(View.VISIBLE);
                activity.ll_no_network.setVisibility(View.VISIBLE);
                activity.is_back_fromactivity = false;
            }

            // The list area and bottom bar are hidden on failure; the next success shows them
            // again.
            if(activity.view_estatepay != null && activity.view_estatepay.getVisibility() == View.VISIBLE){
                activity.view_estatepay.setVisibility(View.GONE);
            }
            if(activity.ll_estate_pay_bottom != null && activity.ll_estate_pay_bottom.getVisibility() == View.VISIBLE){
                activity.ll_estate_pay_bottom.setVisibility(View.GONE);
            }
        }
    }
}
