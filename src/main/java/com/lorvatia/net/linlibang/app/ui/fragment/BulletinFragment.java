/*
 * Lists community bulletins for one category, paging through URLs.ARTICLE_SHOWLIST and rendering
 * them with BulletinAdapter. The category comes from the "id" entry of mBundle when the view is
 * ready and is sent with each page request. Tapping a bulletin opens WebViewActivity on that
 * bulletin's URL. Refreshed pages go to addNewDatas, and later pages go to addMoreDatas.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.Bulletin;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.BulletinAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 社区公告列表
 *
 */
public class BulletinFragment extends BaseListFragment {
    /**
     * Sent as category_id; it stays empty only while mBundle is null, otherwise it takes the
     * bundle's "id" value, which may be null.
     */
    public String categoryId = "";

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new BulletinAdapter(activity);
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<List<Bulletin>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.ARTICLE_SHOWLIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The page number is sent as a string built from currentPage.
        params.put("page", currentPage + "");
        params.put("category_id", categoryId);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped position indexes the adapter's data list directly; the web page gets a fixed
        // title and the bulletin's URL.
        List<Bulletin> lists = adapter.getDatas();
        Bundle args = new Bundle();
        args.putString("title", "社区公告");
        args.putString("url", lists.get(position).getUrl());
        UIHelper.jumpTo(activity, WebViewActivity.class, args);
    }

    @Override
    public void onSuccessCallBack(Object t, boolean refresh, String url) {
        List<Bulletin> datas = (List<Bulletin>) t;
        // A refreshed page goes to addNewDatas, and any other page is appended with addMoreDatas.
        if (refresh) {
            adapter.addNewDatas(datas);
        } else {
            adapter.addMoreDatas(datas);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            this.categoryId = mBundle.getString("id");
        }
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(),
                R.color.c_dadada)));
        // The divider is one px1dp-sized line in the c_dadada color.
        listView.setDividerHeight(context.getResources().getDimensionPixelOffset(
                R.dimen.px1dp));
        emptyMsg.setText("您的小区还没发布过公告哦");
        isLoadingCache = true;
    }
}
