/*
 * Shows a paged list of comments through the base list activity. This class supplies the request
 * parameters, the URL, the Gson result type and the adapter. It then receives the parsed list in
 * onSuccessCallBack and hands it to the adapter. Tapping a row opens the goods detail screen for
 * that comment's goods id.
 */
package com.lorvatia.net.linlibang.app.ui.activity.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.PurchaseComment;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PurchaseCommentListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 评论
 */
public class PurchaseCommentActivity extends BaseListActivity {

    public ArrayList<PurchaseComment> comments;


    @Override
    public void onViewReady() {
        super.onViewReady();

        topBarView.config("评论", true);
        emptyMsg.setText("还没人评论哦");
        emptyIv.setImageResource(R.mipmap.scene_jw);
        isLoadingCache = true;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The page index comes from the base class's currentPage and is sent as a string; business
        // is always sent as the fixed value shown.
        params.put("page", currentPage + "");
        params.put("business", "7");
        return params;
    }


    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can build a
        // BaseResult holding an ArrayList of PurchaseComment instead of an erased raw type.
        return new TypeToken<BaseResult<ArrayList<PurchaseComment>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLI_COMMENT;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new PurchaseCommentListAdapter(activity);
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {

        // The whole list is replaced on each success, refresh or not; the cast matches the type
        // from onGetDataType.
        comments = (ArrayList<PurchaseComment>) data;

        adapter.setDatas(comments);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // The row position indexes comments directly, and the numeric goods id becomes a string by
        // concatenation.
        String goodssId = comments.get(position).getGoods_id() + "";
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodssId);
        UIHelper.jumpTo(activity, PurchaseGoodsDetailActivity.class, bundle);
    }
}
