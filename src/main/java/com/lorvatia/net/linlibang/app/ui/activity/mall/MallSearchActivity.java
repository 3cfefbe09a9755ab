package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.MallAdSearch;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.MallGoodsListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.SearchInputView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 商城搜索：输入关键词（为空时用广告关键词）搜索本模块的商品，点击进入商品详情
 */
public class MallSearchActivity extends BaseListActivity implements TextView.OnEditorActionListener {
    public String module = "1";
    public MallAdSearch adSearch;
    public SearchInputView searchInputView;
    public String keyword = "";
    public ArrayList<MallGoodsInfo> goodsList = new ArrayList<>();

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new MallGoodsListAdapter(this, R.layout.mall_goods_list_item);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            module = mBundle.getString("module", "1");
            adSearch = (MallAdSearch) mBundle.getSerializable("adSearch");
        }
        searchInputView = new SearchInputView(this);
        topBarView.config(searchInputView);
        searchInputView.setEditHitTextValue(adSearch != null ? adSearch.key : "请输入您要购买的商品");
        searchInputView.setEditTextSearchListener(this);
        searchInputView.setContentSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInputView.getEditTextValue());
            }
        });
        emptyMsg.setText("没有找到相关商品");
    }

    /** Nothing is asked for before a keyword is given. */
    @Override
    public void init() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            search(searchInputView.getEditTextValue());
            return true;
        }
        return false;
    }

    public void search(String text) {
        keyword = Check.isEmpty(text) && adSearch != null ? adSearch.word : text;
        if (Check.isEmpty(keyword)) {
            BaseApplication.showToast("请输入搜索内容");
            return;
        }
        loadData(true, true);
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<MallGoodsInfo>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_SEARCH;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params = MallApi.mallParams(module);
        params.put("keyword", keyword);
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        if (isRefresh) {
            goodsList.clear();
        }
        goodsList.addAll((ArrayList<MallGoodsInfo>) data);
        adapter.setDatas(goodsList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (position < 0 || position >= goodsList.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("goods_id", goodsList.get(position).goods_id);
        UIHelper.jumpTo(this, MallGoodsDetailActivity.class, bundle);
    }
}
