/*
 * Lets the user pick a category for a goods item filled in on the previous page, then publishes
 * that item. The category list loads from PURCHASE_CATE_LIST through the BaseListActivity hooks,
 * and a tap writes the chosen name and id into goodsInfo. The right top-bar button calls
 * initLoading, which checks goodsInfo and sends PurchaseApi.addGoods keyed by PURCHASE_ADD_GOODS.
 * That key lets the success, empty and error callbacks tell the publish reply apart from the
 * category reply. On success the page posts an event for the list pages, closes itself and the
 * edit page, and clears the saved draft when one was used.
 */
package com.lorvatia.net.linlibang.app.ui.activity.purchase;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PurchaseApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PurchaseEvent;
import com.lorvatia.net.linlibang.app.model.GradeData;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.ListPopAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 分类选择
 *
 */
public class PurchasePublishActivity extends BaseListActivity {

    /**
     * The adapter is given this same list, so a tapped row's position indexes it directly; this
     * page has no list header.
     */
    public ArrayList<BaseItem> categories = new ArrayList<>();
    public PurchaseGoodsInfo goodsInfo = new PurchaseGoodsInfo();
    public ListPopAdapter categoryAdapter;
    /**
     * Read from "isHasData"; when it is true, the stored "purchase_goods_info" entry is removed
     * after publishing.
     */
    public boolean hasData = false;

    @Override
    public void onViewReady() {
        super.onViewReady();

        if (null != mBundle) {
            // Replaces the default object. If the bundle has no "goods_info", this becomes null,
            // which initLoading checks for.
            goodsInfo = (PurchaseGoodsInfo) mBundle.getSerializable("goods_info");
            hasData = mBundle.getBoolean("isHasData");
        }


        topBarView.config("选择类别");
        topBarView.configRight("发布",this);
        topBarView.configRightTxtColor(R.color.color_primary);
    }

    @Override
    public void onListReady() {
        super.onListReady();
        // Pull-to-refresh is turned off, so the category list is not reloaded by pulling.
        mRefreshLayout.setRefreshEnable(false);
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.d_dadada));
        listView.setDividerHeight(1);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        categoryAdapter = new ListPopAdapter(PurchasePublishActivity.this);
        return categoryAdapter;
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<BaseItem>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.PURCHASE_CATE_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {

        // The category request needs nothing beyond the params handed in by the base class.
        return params;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessCallBack(Object result, boolean isRefresh, String url) {

        if (url.equals(URLs.PURCHASE_CATE_LIST)) {
            categories = (ArrayList<BaseItem>) result;

            // A first entry with an empty id is dropped, so every row shown carries an id that can
            // be sent as cate_id.
            if (Check.isEmpty(categories.get(0).id)) {
                categories.remove(0);
            }

            categoryAdapter.setDatas(categories);
            if (!Check.isEmpty(goodsInfo.cate_id)) {
                // Preselects the row whose id matches the category already held in goodsInfo.
                categoryAdapter.setSelectedPositionById(goodsInfo.cate_id);
            }
        } else if (url.equals(URLs.PURCHASE_ADD_GOODS)) {
            // Re-enables the publish button for this reply; the empty and error callbacks do the
            // same.
            topBarView.setRightTvEnabled(true);
            //发送事件更新列表
            eventBus.post(new PurchaseEvent("PURCHASE_ADD_GOODS", new GradeData()));
            //填写完成,关闭两个页面
            AppManager.finishActivity(PurchasePublishActivity.class);
            // Closes the edit page by class, as well as this one.
            AppManager.finishActivity(PurchaseEditGoodsActivity.class);

            if (hasData) {
                //清空编辑页面的缓存
                ac.removeProperty("purchase_goods_info");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Overwrites any category that came in with the bundle with the tapped one.
        goodsInfo.cate_name = categories.get(position).name;
        goodsInfo.cate_id = categories.get(position).id;

        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.setSelectedPositionById("");
        categoryAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.top_right_txt:
            // Either right-text id starts publishing, after the tap is counted by two analytics
            // calls.
            case R.id.topbar_right_text1:
                //统计点击填写宝贝相关信息发布按钮的次数
                ac.addBeginAppPV("an_esb_fabu");
                MobclickAgent.onEvent(activity,"an_esb_fabu");

                initLoading();
                break;
            default:
                break;
        }
    }

    private void initLoading() {


        // Guards against the case where the bundle carried no goods data.
        if (null == goodsInfo) {
            BaseApplication.showToast("数据为空,请重新编辑");
            return;
        }
        // Publishing needs a chosen category; without one, only a toast is shown.
        if (Check.isEmpty(goodsInfo.cate_id)) {
            BaseApplication.showToast("请选择分类");
            return;
        }

        // The key routes the reply to the PURCHASE_ADD_GOODS branches of the callbacks.
        PurchaseApi.addGoods(goodsInfo, resultCallback(URLs.PURCHASE_ADD_GOODS, false));
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        if (url.equals(URLs.PURCHASE_ADD_GOODS)) {
            topBarView.setRightTvEnabled(true);
        }
    }

    @Override
    public void onErrorCallBack(boolean isRefresh, String where, Exception e) {
        super.onErrorCallBack(isRefresh, where, e);
        if (where.equals(URLs.PURCHASE_ADD_GOODS)) {
            topBarView.setRightTvEnabled(true);
        }
    }
}
