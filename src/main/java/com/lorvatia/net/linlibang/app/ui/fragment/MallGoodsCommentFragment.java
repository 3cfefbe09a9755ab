/*
 * Shows paged comments for one goods item, optionally filtered by a comment type, through the base
 * list fragment's load cycle. onViewReady reads goods_id, module and type from the arguments and
 * hides the top bar. onGetRequestParams sends those values with the current page.
 * onSuccessCallBack posts the response's comment summary on the event bus as an OrderEvent tagged
 * "MALL_GOODS_COMMENT" and gathers the comment list into comments for the adapter.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.MallGoodsComment;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.MallGoodsCommentListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MallGoodsCommentFragment extends BaseListFragment {

    public String goodsId = "";
    public String commentType="";
    /**
     * Holds every comment loaded so far, across pages; this same list is handed to the adapter.
     */
    public ArrayList<MallGoodsComment.CommentInfo> comments=new ArrayList<>();
    public String module = "1";

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new MallGoodsCommentListAdapter(context);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.setVisibility(View.GONE);
        goodsId = getArguments().getString("goods_id");
        module = getArguments().getString("module", "1");
        // Read without a default and sent to the server unchanged as the "type" filter.
        commentType = getArguments().getString("type");
        emptyMsg.setText("暂无评论");
        setListBaseHeader();
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.d_f2f2f2));
        listView.setDividerHeight(intSpace20);
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_COMMENT_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        HttpParams linliMallParams = MallApi.mallParams(module);
        linliMallParams.put("goods_id", goodsId);
        linliMallParams.put("type", commentType);
        linliMallParams.put("page", currentPage + "");
        return linliMallParams;
    }

    @Override
    public Type onGetDataType() {
        // The response body is a single MallGoodsComment holding both the summary and the page's
        // list, not a bare list.
        return new TypeToken<BaseResult<MallGoodsComment>>() {
        }.getType();
    }


    @Override
    public void onSuccessCallBack(Object object, boolean isCachedData, String url) {
        if (url.equals(URLs.LINLIMALL_COMMENT_LIST)) {
            MallGoodsComment content = (MallGoodsComment) object;
            // A null body ends handling here, so neither the event nor the list changes.
            if(content==null) return;
            MallGoodsComment.Info commentInfo = content.comment_info;
            if (commentInfo != null) {
                // Posted on every successful load that carries a summary, later pages included, so
                // listeners may receive it more than once.
                eventBus.post(new OrderEvent("MALL_GOODS_COMMENT", commentInfo));
            }
            ArrayList<MallGoodsComment.CommentInfo> data = content.comment_list;
            // When the flag is true the list is emptied so that result replaces it; otherwise new
            // comments are appended.
            if (isCachedData) {
                comments.clear();
            }
            comments.addAll(data);
            // If no comments have been gathered at all, the empty state is shown and the adapter
            // is left as it was.
            if(Check.isEmpty(comments)){
                onEmpty();
            }else{
                adapter.setDatas(comments);
            }
        }
    }
}
