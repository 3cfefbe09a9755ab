/*
 * Shows the user's collected purchase goods (module "7") as a paged list fetched from the
 * collection list URL, held in the collections field and displayed by the adapter. Event bus
 * subscriptions, registered in onViewReady, keep the list in step with changes made elsewhere: a
 * PurchaseEvent tagged PURCHASE_REFRESH_PV increments a matching item's pv count, and a module "7"
 * CommonEvent either reloads the list on add or removes the matching item on delete. Each
 * successful load either replaces or extends the list, and tapping a row opens the goods detail
 * screen with that item's id.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.PurchaseEvent;
import com.lorvatia.net.linlibang.app.model.CollectionPurchase;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.PurchaseCollectionListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代购收藏商品列表
 */
public class PurchaseCollectionFragment extends BaseListFragment {
    /**
     * The adapter receives this same list through setDatas, so in-place edits here appear after
     * notifyDataSetChanged.
     */
    public ArrayList<CollectionPurchase> collections = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent event) {
        String goodId = event.getGoodId();
        if (collections != null && collections.size() > 0) {
            for (int i = 0; i < collections.size(); i++) {
                // Only the first item with the same id is touched; an empty goodId matches
                // nothing, but the adapter is still refreshed.
                if (!Check.isEmpty(goodId) && goodId.equals(collections.get(i).goods_info.id)) {
                    if (Check.compareString(event.getTag(), "PURCHASE_REFRESH_PV")) {
                        // pv is kept as a string, so it is parsed, incremented and written back,
                        // e.g. "12" becomes "13"; a non-numeric value makes parseInt throw
                        // NumberFormatException.
                        int p = Integer.parseInt(collections.get(i).goods_info.pv) + 1;
                        collections.get(i).goods_info.pv = p + "";
                    }
                    break;
                }
            }
            if (collections == null || collections.size() <= 0) {
                onEmpty();
            }
            adapter.notifyDataSetChanged();
        } else {
            onEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // Only collection events for module "7" apply here, matching the module sent in the list
        // request.
        if (Check.compareString(event.getModule(), "7")) {
            String goods_id = event.getGoods_id();
            if (Check.compareString(event.getTag(), "COMMON_COLLECTION_ADD")) {
                // A newly added collection triggers a reload through loadData, and the list then
                // scrolls to its first row so the user sees the top of the list.
                loadData(true, false);
                listView.setSelection(0);
            } else {
                if (collections != null && collections.size() > 0) {
                    for (int i = 0; i < collections.size(); i++) {
                        if (!Check.isEmpty(goods_id) && goods_id.equals(collections.get(i).goods_info.id)) {
                            if (Check.compareString(event.getTag(), "COMMON_COLLECTION_DEL")) {
                                // Removing shifts later items down by one index, but the loop
                                // breaks at once, so no element is skipped.
                                collections.remove(i);
                            }
                            break;
                        }
                    }
                    // A delete can empty the list, in which case the empty view is shown.
                    if (collections == null || collections.size() <= 0) {
                        onEmpty();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    onEmpty();
                }
            }
        }
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new PurchaseCollectionListAdapter(context);
    }

    @Override
    public void onListReady() {
        super.onListReady();
        init();
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the full generic type, so the response is parsed
        // as a BaseResult wrapping a list of CollectionPurchase.
        return new TypeToken<BaseResult<ArrayList<CollectionPurchase>>>() {}.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.COLLECTION_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // currentPage selects which page the server returns.
        params.put("page", currentPage + "");
        params.put("module", "7");
        params.put("latitude", ac.latitude + "");
        params.put("longitude", ac.longitude + "");
        return params;
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isNext, String url) {
        if (Check.compareString(url, URLs.COLLECTION_LIST)) {
            ArrayList<CollectionPurchase> list = (ArrayList<CollectionPurchase>) data;
            // When isNext is true the previous items are dropped and the list is replaced;
            // otherwise the new page is appended.
            if (isNext) {
                collections.clear();
            }
            collections.addAll(list);
            adapter.setDatas(collections);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        isPrepared = true;
        emptyMsg.setText("您还没有收藏的宝贝哦");
        setListBaseHeader();
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.d_f2f2f2));
        listView.setDividerHeight(intSpace20);
        isLoadingCache = true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemClick(parent, view, position, id);

        // position 0 is the list header
        if (position == 0) return;
        // Row positions include one header row, so position 1 maps to collections index 0.
        int pos = position - 1;

        if (collections != null && collections.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("goods_id", collections.get(pos).goods_info.id);
            UIHelper.jumpTo(activity, PurchaseGoodsDetailActivity.class, bundle);
        }

    }
}
