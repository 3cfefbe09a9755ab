/*
 * Shows a paged list of the user's collected items for one module, loaded from the collection-list
 * URL through the base list fragment's request cycle. onViewReady reads the "module" argument,
 * registers on the event bus and picks the empty message for that module. onGetRequestParams
 * builds each page's request, and onSuccessCallBack gathers pages into the shared collections list
 * that the adapter displays. Main-thread events keep that list in step with adds and deletes made
 * elsewhere, and a tap opens a goods or travel detail screen depending on the item's business_url.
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
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.CollectionMall;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.travel.TravelDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.MallCollectionListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallCollectionFragment extends BaseListFragment{

    /**
     * Shared by the success callback, the event handler and item clicks; the adapter is always
     * handed this same list instance.
     */
    public ArrayList<CollectionMall> collections =new ArrayList<>();
    /**
     * Overwritten in onViewReady from the arguments, then sent with each request and compared
     * against each incoming event's module; onViewReady also recognises "11" for travel items.
     */
    public String module = "1";//商城模块：商品：1; 课程：18

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new MallCollectionListAdapter(context, module);
    }

    /**
     * Ignores events for other modules. An add reloads the list and scrolls to the top. Any other
     * tag searches for the matching goods_id and stops at the first match, but only a delete tag
     * removes it; the adapter is refreshed either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if(Check.compareString(event.getModule(), module)){
            String goods_id = event.getGoods_id();
            if(Check.compareString(event.getTag(), "COMMON_COLLECTION_ADD")){
                loadData(true, false);
                listView.setSelection(0);
            }else{
                if(collections!=null && collections.size()>0){
                    for(int i=0;i<collections.size();i++){
                        // An empty goods_id never matches. Breaking after the first match means a
                        // goods_id that appears twice loses only its first entry, and removing
                        // inside the loop is harmless because the loop ends straight after.
                        if(!Check.isEmpty(goods_id) && goods_id.equals(collections.get(i).goods_info.goods_id)){
                            if(Check.compareString(event.getTag(), "COMMON_COLLECTION_DEL")){
                                collections.remove(i);
                            }
                            break;
                        }
                    }
                    if(collections==null || collections.size()<=0){
                        onEmpty();
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    onEmpty();
                }
            }
        }
    }

    @Override
    public void onListReady() {
        super.onListReady();
        init();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        isPrepared = true;
        // getArguments() must be set before this runs; a missing key falls back to "1", the goods
        // module.
        module = getArguments().getString("module", "1");
        if(Check.compareString(module, "18")){
            emptyMsg.setText("您还没有收藏的课程哦");
        }else if(Check.compareString(module, "11")){
            emptyMsg.setText("您还没有收藏的旅游产品哦");
        }else{
            emptyMsg.setText("您还没有收藏的商品哦");
        }
        setListBaseHeader();
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.d_f2f2f2));
        listView.setDividerHeight(intSpace20);
        isLoadingCache = true;
    }

    @Override
    public String onGetDataUrl() {
        return URLs.COLLECTION_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // Starts from the module's base mall params and adds the current page number and the app's
        // stored latitude and longitude as strings.
        HttpParams linliMallParams = MallApi.mallParams(module);
        linliMallParams.put("page", currentPage + "");
        linliMallParams.put("latitude", ""+ac.latitude);
        linliMallParams.put("longitude", ""+ac.longitude);

        return linliMallParams;
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<CollectionMall>>>() {
        }.getType();
    }

    @Override
    public void onSuccessCallBack(Object object, boolean isCachedData, String url) {
        if(Check.compareString(url,URLs.COLLECTION_LIST)){
            ArrayList<CollectionMall> data = ( ArrayList<CollectionMall>)object;
            // When the flag is true the held list is emptied first, so that result replaces it;
            // otherwise each page is appended to the end.
            if(isCachedData){
                collections.clear();
            }
            collections.addAll(data);
            adapter.setDatas(collections);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Row 0 is ignored and later rows are offset by one into collections, so tapping row 3
        // opens collections.get(2).
        if(position==0){
            return;
        }
        position = position - 1;
        if(collections!=null && collections.size()>0){
            Bundle b = new Bundle();
            b.putString("module",module);
            b.putString("goods_id",collections.get(position).goods_info.goods_id);
            // An item with an empty business_url opens the goods detail screen; any other opens
            // the travel detail screen. Both receive the module and goods_id.
            if(Check.isEmpty(collections.get(position).goods_info.business_url)){
                UIHelper.jumpTo(activity,MallGoodsDetailActivity.class,b);
            }else{
                UIHelper.jumpTo(activity,TravelDetailActivity.class,b);
            }
        }
    }
}
