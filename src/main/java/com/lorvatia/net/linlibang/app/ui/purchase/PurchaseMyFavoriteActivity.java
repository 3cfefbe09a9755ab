/*
 * Shows the current user's favourited items page by page. Each request posts the user id, page and
 * coordinates to myFavoriteList, and each parsed reply is merged into favoriteList, which the
 * adapter renders with PurchaseMyFavoriteView. While the screen lives, a receiver registered in
 * init and unregistered in onDestroy turns add and delete favourite broadcasts into handler
 * messages, and the handler reloads the list. Tapping a row opens the detail screen with the row's
 * position and goods id.
 */
package com.lorvatia.net.linlibang.app.ui.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.PurchaseMyFavoriteList;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.PurchaseMyFavoriteView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 我的收藏界面
 */
public class PurchaseMyFavoriteActivity extends ReconstructListActivity {

    /**
     * These codes are compared only inside FavoriteRefreshHandler, so they need to differ from
     * each other but not from other screens' codes.
     */
    public static final int REFRESH_DATA_DELETE = 1212;// 刷新宝贝列表
    public static final String PURCHASE_FAVORITE_DELETE_ACTION = "PURCHASE_FAVORITE_DELETE_ACTION";
    public static final int REFRESH_DATA_ADD = 1213;// 刷新宝贝列表
    public static final String PURCHASE_FAVORITE_ADD_ACTION = "PURCHASE_FAVORITE_ADD_ACTION";// 刷新宝贝列表接收action

    /**
     * The adapter is bound to this object, so replies change its contents in place instead of
     * replacing it.
     */
    PurchaseMyFavoriteList favoriteList = new PurchaseMyFavoriteList();

    @Override
    protected void onViewReady() {
        super.onViewReady();

        topbar.config("我收藏的");

        no_data_iv.setImageResource(R.drawable.ic_nobody);
        no_data_msg.setText("你还没有收藏过宝贝");
    }

    @Override
    protected void init() {
        super.init();

        IntentFilter filter = new IntentFilter();
        filter.addAction(PURCHASE_FAVORITE_DELETE_ACTION);
        filter.addAction(PURCHASE_FAVORITE_ADD_ACTION);
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("page", "" + currentPage);
        params.addBodyParameter("latitude", "" + ac.latitude);
        params.addBodyParameter("longitude", "" + ac.longitude);
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        return new BaseListAdapter(listView, this, favoriteList, PurchaseMyFavoriteView.class);
    }

    @Override
    protected String onGetDataUrl() {
        return Func.getApiUrl("SecondHand/myFavoriteList", params);
    }

    @Override
    protected void onSuccessCallBack(String result, boolean hasNextPage) throws AppException {
        PurchaseMyFavoriteList tmpFavoriteList = PurchaseMyFavoriteList.parse(result);
        if (tmpFavoriteList.isHasData()) {
            ll_no_data.setVisibility(View.INVISIBLE);
            // True replaces the shown favourites and false appends the new page to them.
            if (hasNextPage) {
                if (favoriteList.getData() != null && favoriteList.getData().size() > 0) {
                    favoriteList.getData().clear();
                }
                favoriteList.setData(tmpFavoriteList.getData());
            } else {
                favoriteList.getData().addAll(tmpFavoriteList.getData());
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty reply shows the placeholder only when nothing is listed yet; when a later
            // page comes back empty, the rows already shown stay visible.
            if ((favoriteList == null) || (favoriteList.getSize() == 0)) {
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Subtract 1 for the header row; a tap on the header gives -1, which is ignored.
        position = position - 1;
        if (position >= 0 && (favoriteList.getData() != null) && (favoriteList.getData().size() > 0)) {
            Bundle bundle = new Bundle();
            // The detail screen receives the row index, with the header already subtracted, under
            // position and the item id under goods_id.
            bundle.putInt("position", position);
            bundle.putString("goods_id", favoriteList.getData().get(position).getGoods_id());
            UIHelper.jumpTo(PurchaseMyFavoriteActivity.this, PurchaseGoodsDetailActivity.class, bundle);
        }
    }

    Handler handler = new FavoriteRefreshHandler(this);

    private BroadcastReceiver refreshReceiver = new FavoriteRefreshReceiver(this);

    /** A favourite cancelled or added elsewhere: the list loads again from its first page. */
    static class FavoriteRefreshHandler extends Handler {
        /**
         * Holds a strong reference to the activity for as long as the handler lives.
         */
        final PurchaseMyFavoriteActivity activity;

        FavoriteRefreshHandler(PurchaseMyFavoriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == REFRESH_DATA_DELETE || msg.what == REFRESH_DATA_ADD) {
                activity.loadData(true);
            }
        }
    }

    /** Hands the favourite broadcasts on to the handler. */
    static class FavoriteRefreshReceiver extends BroadcastReceiver {
        final PurchaseMyFavoriteActivity activity;

        FavoriteRefreshReceiver(PurchaseMyFavoriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the delete action maps to the add code; the handler reloads on
            // both, so the choice only labels the message.
            activity.handler.sendEmptyMessage(PURCHASE_FAVORITE_DELETE_ACTION.equals(intent.getAction()) ? REFRESH_DATA_DELETE : REFRESH_DATA_ADD);
        }
    }
}
