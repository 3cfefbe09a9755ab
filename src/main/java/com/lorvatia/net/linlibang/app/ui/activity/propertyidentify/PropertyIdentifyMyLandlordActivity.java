/*
 * Shows the landlords linked to the current user and drops a landlord row when a rent relation is
 * ended elsewhere. The base list activity loads the landlord URL with user_id and parses the body
 * as BaseResult of a PropertyMyLandlord list. onSuccessCallBack keeps that list in landlords and
 * passes it to the adapter. After onViewReady registers the activity on eventBus, each
 * RELIEVE_RENT_RELATION event removes the row whose own_id matches the event tag.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.view.View;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.model.PropertyMyLandlord;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PropertyMyLandlordAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyIdentifyMyLandlordActivity extends BaseListActivity {

    /**
     * Replaced as a whole by each successful load; the event handler removes rows from this same
     * list and then hands it back to the adapter.
     */
    public List<PropertyMyLandlord> landlords = new ArrayList<>(10);

    /**
     * Scans the whole list comparing own ids, so the last match wins; returns -1 when no landlord
     * matches.
     */
    private int findLandlordIndex(String ownId) {
        int position = -1;
        for (int i = 0; i < landlords.size(); i++) {
            if (Check.compareString(ownId, landlords.get(i).getOwn_id())) {
                position = i;
            }
        }
        return position;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new PropertyMyLandlordAdapter(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PropertyIdentifyEvent propertyEvent) {
        // Every PropertyIdentifyEvent hides the empty page first, whatever its action; the page
        // appears again only if the removal below leaves the list empty.
        rootEmptyPage.setVisibility(View.GONE);
        if (Check.compareString(PropertyIdentifyEvent.RELIEVE_RENT_RELATION, propertyEvent.action)) {
            int position = findLandlordIndex(propertyEvent.tag);
            // An unknown own id returns here, with the empty page already hidden.
            if (position == -1) {
                return;
            }

            landlords.remove(position);
            adapter.setDatas(landlords);

            // Removing the last landlord swaps the list out for the empty page.
            if (landlords.size() == 0) {
                rootEmptyPage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<List<PropertyMyLandlord>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.PROPERTYIDENTIFY_MYLANDLORD;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("user_id", ac.getUserId_2());
        return params;
    }

    @Override
    public void onListReady() {
        mRefreshLayout.setPullDownRefreshEnable(false);
        super.onListReady();
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        landlords = (List<PropertyMyLandlord>) data;
        adapter.setDatas(landlords);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        topBarView.config("我的房东");
        emptyMsg.setText(getResources().getString(R.string.property_nolandlord_str));
        isLoadingCache = true;
    }
}
