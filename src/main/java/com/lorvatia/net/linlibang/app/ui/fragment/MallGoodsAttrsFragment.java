/*
 * Loads and lists the attributes of one goods item. assignViews must run first so the list view
 * exists. onViewReady then reads goods_id and module from the arguments, attaches the adapter and
 * requests the attributes through MallApi with a callback tagged by the attributes URL.
 * onSuccessCallBack matches that tag and appends the result to attrs, which the adapter displays.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.view.View;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.view.MultiStateView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.MallGoodsAttrs;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.MallGoodsAttrsListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.CustListView;

import java.util.ArrayList;

public class MallGoodsAttrsFragment extends AppBaseFragment {

    public MallGoodsAttrsListAdapter attrsAdapter;
    public ArrayList<MallGoodsAttrs> attrs = new ArrayList<>();
    public CustListView attrsListView;

    public String goodsId = "";
    public String module = "1";

    @Override
    public int getLayoutId() {
        return R.layout.custlistview;
    }

    @Override
    public void assignViews(View contentView) {
        super.assignViews(contentView);
        // The multi-state view comes from this fragment's own list layout and is used by the base
        // class to switch between loading, empty and content states.
        multiStateView = (MultiStateView) contentView.findViewById(R.id.multiStateView);
        attrsListView= (CustListView) contentView.findViewById(R.id.custlistview);
        emptyMsg.setText("暂无相关信息");
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // No default is given, so a missing goods_id is passed to the request as null.
        goodsId = getArguments().getString("goods_id");
        module = getArguments().getString("module", "1");

        attrsAdapter = new MallGoodsAttrsListAdapter(context);
        attrsListView.setAdapter(attrsAdapter);
        // The URL passed to resultCallback is the tag that onSuccessCallBack checks to recognise
        // this response.
        MallApi.goodsAttr(module, goodsId, resultCallback(URLs.LINLIMALL_GOODS_ATTR,true));
    }

    @Override
    public void onSuccessCallBack(Object object, boolean fromCache, String url) {
        if(Check.compareString(url, URLs.LINLIMALL_GOODS_ATTR)){
            ArrayList<MallGoodsAttrs> data = (ArrayList<MallGoodsAttrs>) object;
            // Results are appended to attrs, the same list handed to the adapter, before it is
            // told to redraw.
            attrs.addAll(data);
            attrsAdapter.setDatas(attrs);
            attrsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty results need no extra handling here, so the base class shows its empty state with the
     * message set in assignViews.
     */
    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);

    }
}
