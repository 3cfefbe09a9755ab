/*
 * Shows the current user's tenants and keeps that list in step with tenant events from the
 * EventBus. The base list activity fetches the newer tenant URL with user_id and parses a
 * BaseResult of a PropertyMyRenterMember list. onSuccessCallBack stores that list in renters and
 * hands it to the adapter. Removals and edits change renters in place by rent id, while added
 * tenants and accepted applications start a fresh load. A text button on the top bar leads through
 * onClick to the add-tenant screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.model.PropertyMyRenterMember;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PropertyMyRenterAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyIdentifyMyRentActivity extends BaseListActivity {

    /**
     * Replaced by each successful load and changed in place by the event handler; the adapter is
     * given this same list after each change.
     */
    public List<PropertyMyRenterMember> renters = new ArrayList<>(10);

    /**
     * Compares rentId with each tenant's rent_id without stopping early, so the last match wins;
     * returns -1 when no tenant matches.
     */
    private int findRenterIndex(String rentId) {
        int position = -1;
        for (int i = 0; i < renters.size(); i++) {
            if (Check.compareString(rentId, renters.get(i).getRent_id())) {
                position = i;
            }
        }
        return position;
    }


    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new PropertyMyRenterAdapter(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PropertyIdentifyEvent propertyEvent) {
        // Removal: the event tag holds the rent id; an id not in the list leaves the list as it
        // is.
        if (Check.compareString(PropertyIdentifyEvent.REMOVE_RENTMEMER, propertyEvent.action)) {
            int position = findRenterIndex(propertyEvent.tag);
            if (position == -1) {
                return;
            }

            renters.remove(position);
            adapter.setDatas(renters);

            // Removing the last tenant shows the empty page; this class does not switch the list
            // back to visible.
            if (renters.size() == 0) {
                rootEmptyPage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else if (Check.compareString(PropertyIdentifyEvent.ADD_RENTMEMER, propertyEvent.action)) {
            // An added tenant is not inserted locally; the whole list is reloaded.
            loadData(true, true);
        } else if (Check.compareString(PropertyIdentifyEvent.MODIFY_RENTMEMER, propertyEvent.action)) {
            // The event's object replaces the tenant with the same rent_id at the same index; an
            // unknown rent id is ignored.
            PropertyMyRenterMember renter = (PropertyMyRenterMember) propertyEvent.object;
            int position = findRenterIndex(renter.getRent_id());
            if (position == -1) {
                return;
            }

            renters.set(position, renter);
            adapter.setDatas(renters);
        } else if (Check.compareString(PropertyIdentifyEvent.AGREE_RENTAPPLY, propertyEvent.action)) {
            // An accepted rental application also reloads the tenant list.
            loadData(true, true);
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<List<PropertyMyRenterMember>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.PROPERTYIDENTIFY_MYRENTER_NEW;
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
        renters = (List<PropertyMyRenterMember>) data;
        Logger.e("我的租客:" + new Gson().toJson(renters));
        adapter.setDatas(renters);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        listView.setBackgroundResource(R.color.grey_F8F7FC);
        topBarView.config("我的租客");
        topBarView.hideViewLine();

        TextView rightTv = topBarView.getRightTv();
        rightTv.setText("+添加租客");
        // getDimension returns pixels, and setTextSize(float) takes sp, so the value is converted
        // to sp first.
        rightTv.setTextSize(ConvertUtils.px2sp(getResources().getDimension(R.dimen.px26dp)));
        // Clicks go to this activity's onClick, which acts only when the view's id is
        // topbar_right_text1, so getRightTv's view must carry that id for the button to work.
        rightTv.setOnClickListener(this);
        rightTv.setVisibility(View.VISIBLE);
        emptyMsg.setText(getResources().getString(R.string.property_norenter_str));
        isLoadingCache = true;
    }

    @Override
    public void onClick(View view) {
        // Records mytenant_add in Umeng and opens the add-tenant screen; clicks on other views are
        // ignored.
        if (view.getId() == R.id.topbar_right_text1) {
            MobclickAgent.onEvent(this, "mytenant_add");
            UIHelper.jumpTo(activity, PropertyIdentifyAddRentActivity.class);
        }
    }
}
