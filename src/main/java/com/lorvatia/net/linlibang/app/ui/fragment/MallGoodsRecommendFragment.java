/*
 * Lists goods recommended for one item and opens a detail screen when one is tapped. assignViews
 * binds the list view, and onViewReady styles it, reads goods_id and module, attaches the adapter
 * and click listener, and requests recommendations through MallApi with a callback tagged by the
 * recommend URL. onSuccessCallBack matches that tag and copies the result into goods, the list the
 * adapter displays and the click listener reads from.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.MultiStateView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.travel.TravelDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.MallGoodsListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.CustListView;

import java.util.ArrayList;

public class MallGoodsRecommendFragment extends AppBaseFragment {

    public CustListView goodsListView;
    public MallGoodsListAdapter goodsAdapter;
    public ArrayList<MallGoodsInfo> goods = new ArrayList<>();

    public String goodsId = "";
    public String module = "1";
    /**
     * Here the row position indexes goods directly with no offset, so tapping row 0 opens
     * goods.get(0). An empty business_url leads to the goods detail screen; any other value leads
     * to the travel detail screen.
     */
    public AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(goods!=null && goods.size()>0){
                Bundle b = new Bundle();
                b.putString("module",module);
                b.putString("goods_id",goods.get(position).goods_id);
                if(Check.isEmpty(goods.get(position).business_url)){
                    UIHelper.jumpTo(activity, MallGoodsDetailActivity.class, b);
                }else{
                    UIHelper.jumpTo(activity, TravelDetailActivity.class, b);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.custlistview;
    }

    @Override
    public void assignViews(View contentView) {
        super.assignViews(contentView);
        multiStateView = (MultiStateView) contentView.findViewById(R.id.multiStateView);
        goodsListView= (CustListView) contentView.findViewById(R.id.custlistview);
        emptyMsg.setText("暂无相关信息");
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Draws a one-pixel divider between rows.
        goodsListView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.d_dadada));
        goodsListView.setDividerHeight(1);

        // Read without a default, so a missing goods_id is sent as null.
        goodsId = getArguments().getString("goods_id");
        module = getArguments().getString("module","1");

        goodsAdapter = new MallGoodsListAdapter(context, R.layout.mall_goods_list_item);
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setOnItemClickListener(itemClickListener);

        // The recommend URL passed to resultCallback is the tag that onSuccessCallBack checks
        // before using the result.
        MallApi.goodsRecommend(module, goodsId, resultCallback(URLs.LINLIMALL_GOODS_RECOMMEND,true));
    }

    @Override
    public void onSuccessCallBack(Object object, boolean fromCache, String url) {
        if(Check.compareString(url, URLs.LINLIMALL_GOODS_RECOMMEND)){
            ArrayList<MallGoodsInfo> data = (ArrayList<MallGoodsInfo>) object;
            // Results replace the previous list, so repeated callbacks show each entry once.
            goods.clear();
            goods.addAll(data);
            goodsAdapter.setDatas(goods);
            goodsAdapter.notifyDataSetChanged();
        }
    }
}
