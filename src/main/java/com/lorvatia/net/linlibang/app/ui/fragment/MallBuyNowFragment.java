/*
 * Lists flash-sale goods from LINLIMALL_LIST_GOODS, filtered by a seckill status read from the
 * fragment's bundle, with paging handled by the base list fragment. The request parameters are
 * rebuilt from MallApi.mallParams on every call, and each response either replaces or extends the
 * adapter's rows. A SecKillRefreshEvent received on the main thread forces a reload. An empty
 * first page clears the adapter and shows the empty message.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.SecKillRefreshEvent;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.MallBuyNowListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 秒杀
 */
public class MallBuyNowFragment extends BaseListFragment {

    /**
     * The default 1 is overwritten in onViewReady. Bundle.getInt yields 0 if the key is absent.
     */
    public int seckillStatus = 1;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new MallBuyNowListAdapter(getActivity());
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean refresh, boolean firstPage, String url) {
        // Only an empty first page clears the list. An empty later page keeps the rows already
        // loaded.
        super.onEmptyCallBack(result, refresh, firstPage, url);
        if (firstPage) {
            adapter.clear();
            onEmpty();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        seckillStatus = mBundle.getInt("seckill_status");
        // Registration is needed for onEventMainThread to receive refresh events.
        eventBus.register(this);
        emptyMsg.setText("还没有商品可以秒杀哦");
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.c_dadada)));
        // The half-dp divider is converted to pixels for this screen's density.
        listView.setDividerHeight(DPIUtils.Dp2Px(context, 0.5f));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SecKillRefreshEvent event) {
        // Any SecKillRefreshEvent triggers a reload, with no filter on its content.
        loadData(true, false);
    }

    @Override
    public Type onGetDataType() {
        //这里是你需要转换的类型对象
        return new TypeToken<BaseResult<ArrayList<MallGoodsInfo>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        //对应的请求url地址
        return URLs.LINLIMALL_LIST_GOODS;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        //正确的根据你的需求，进行请求数据
        params = MallApi.mallParams("1");
        params.put("category_id", "-2");
        params.put("sort_type", "1");
        params.put("supplier_id", "");
        params.put("seckill_status", seckillStatus + "");
        // The page number comes from the base class's currentPage, so load-more requests move
        // through the pages.
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onSuccessCallBack(Object data, boolean refresh, String url) {
        if (URLs.LINLIMALL_LIST_GOODS.equals(url)) {
            ArrayList<MallGoodsInfo> mallGoodsInfos = (ArrayList<MallGoodsInfo>) data;

            // A refresh replaces all rows. Otherwise the new page is appended after the existing
            // ones.
            if (refresh) {
                adapter.clear();
                adapter.setDatas(mallGoodsInfos);
            } else {
                adapter.addMoreDatas(mallGoodsInfos);
            }
        }
    }
}
