/*
 * Lists finance products filtered by a category chosen from a row of tags, with a banner above the
 * list. onViewReady requests the categories and the banner. The category reply builds the tags,
 * selects the first one and starts the first list load, which takes its parameters from
 * onGetRequestParams using the selected category. onSuccessCallBack routes replies by URL and
 * treats any URL other than banner and category as a page of goods. Tapping a row opens
 * FinanceDetailActivity with that product's goods_id.
 */
package com.lorvatia.net.linlibang.app.ui.activity.finance;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.FinanceApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.TravelCategory;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.FinanceAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.FlowLayout;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 金融页面
 */
public class FinanceMainActivity extends BaseListActivity {

    public Banner bannerView;
    public FlowLayout categoryFlow;
    public LinearLayout categoryContainer;

    /**
     * Replaced in full by the category reply. Each tag view's tag is an index into this list.
     */
    public ArrayList<TravelCategory> categories = new ArrayList<>(6);
    /**
     * Sent as sort_type on every list request, and nothing here changes it.
     */
    public String sortType = "1";
    public List<MallGoodsInfo> goodsList = new ArrayList<>();

    public ArrayList<JumpInfo> bannerItems;
    /**
     * Only the first tag or a tag click replaces this, so it keeps its earlier value when the
     * category reply is empty.
     */
    public TravelCategory selectedCategory = new TravelCategory();
    public CheckedTextView selectedCategoryView;


    @Override
    public int getLayoutId() {
        return R.layout.act_linli_travel;
    }

    @Override
    public void init() {

    }

    @Override
    public void assignViews() {
        super.assignViews();
        bannerView = (Banner) findViewById(R.id.banner);
        categoryFlow = (FlowLayout) findViewById(R.id.fl_type);
        categoryContainer = (LinearLayout) findViewById(R.id.llayout_type);

    }

    @Override
    public void loadData(boolean isRefresh, boolean load) {
        super.loadData(isRefresh, load);
        // A refresh also fetches the banner again, so the first list load after the category reply
        // requests the banner a second time.
        if (isRefresh) {
            CommonApi.getBanner("14", resultCallback(URLs.APP_BANNER, false));
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<MallGoodsInfo>>>() {
        }.getType();
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams httpParams) {
        // Builds fresh mall parameters for each list request instead of adding to the ones passed
        // in. The page number comes from the base list's currentPage.
        HttpParams params = FinanceApi.mallParams();
        params.put("category_id", selectedCategory.getCategory_id());
        params.put("sort_type", sortType);
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_LIST_GOODS;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.c_dcdcdc)));
        listView.setDividerHeight(DPIUtils.Dp2Px(this, 0.5f));
        adapter = new FinanceAdapter(activity);
        return adapter;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("邻里金融");
        categoryFlow.setMaxRowViews(4);
        ac.configHeight(bannerView);

        // The goods list is not loaded here. It starts only once the categories arrive, so the
        // first page already uses a selected category.
        FinanceApi.getCateList(resultCallback(URLs.LINLIMALL_CATEGORY, false));
        CommonApi.getBanner("14", resultCallback(URLs.APP_BANNER, false));
    }

    @Override
    public void onSuccessCallBack(Object result, boolean load, String url) {

        if (Check.compareString(url, URLs.APP_BANNER)) {
            bannerItems = (ArrayList<JumpInfo>) result;
            if (bannerItems != null && bannerItems.size() > 0) {
                bannerView.config(bannerItems);
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        } else if (Check.compareString(url, URLs.LINLIMALL_CATEGORY)) {
            // An empty reply hides the tag row, adds no tags and leaves selectedCategory
            // unchanged, but the list still loads.
            categories = (ArrayList<TravelCategory>) result;
            if (categories.size() == 0) {
                categoryContainer.setVisibility(View.GONE);
            } else {
                categoryContainer.setVisibility(View.VISIBLE);
            }
            // Old tags are removed before rebuilding, so a repeated reply does not duplicate them.
            categoryFlow.removeAllViews();
            for (int i = 0; i < categories.size(); i++) {
                addCategoryView(i);
            }
            loadData(true, true);
        } else {
            List<MallGoodsInfo> ls = (List<MallGoodsInfo>) result;
            // When load is true, the stored rows are cleared before adding, so a new category
            // replaces the list. When it is false, the page is appended: for example, 10 shown
            // rows plus 10 new ones give 20.
            if (load) {
                goodsList.clear();
            }
            goodsList.addAll(ls);
            adapter.setDatas(goodsList);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle _mBundle = new Bundle();
        // Position indexes goodsList, which is the same list given to the adapter.
        _mBundle.putString("goods_id", goodsList.get(position).goods_id);
        UIHelper.jumpTo(activity, FinanceDetailActivity.class, _mBundle);
    }

    /**
     * 动态生成tag
     *
     * @param i 分类下标
     */
    private void addCategoryView(final int i) {
        // Every tag gets the same fixed width and height from dimension resources.
        ViewGroup.MarginLayoutParams lp =
                new ViewGroup.MarginLayoutParams(getResources().getDimensionPixelOffset(R.dimen.px116dp),
                        getResources().getDimensionPixelOffset(R.dimen.px40dp));
        final CheckedTextView categoryView = (CheckedTextView) View.inflate(this, R.layout.travel_type, null);
        categoryView.setText(categories.get(i).getCategory_name());
        // Stores the index so the click handler can fetch its category from categories.
        categoryView.setTag(i);
        // The first tag starts checked and selected, matching the list load that the category
        // reply starts next.
        if (i == 0) {
            selectedCategoryView = categoryView;
            categoryView.setChecked(true);
            selectedCategory = categories.get(0);
        } else {
            categoryView.setChecked(false);
        }
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tag that is already checked does nothing. Otherwise the check moves
                // from the previous tag and the list reloads for the new category.
                if (!categoryView.isChecked()) {
                    selectedCategoryView.setChecked(false);
                    categoryView.setChecked(true);
                    selectedCategoryView = categoryView;
                    selectedCategory = categories.get((Integer) categoryView.getTag());
                    loadData(true, true);
                }
            }
        });
        categoryFlow.addView(categoryView, lp);
    }
}
