/*
 * Lists the user's family members and keeps that list in step with PropertyIdentifyEvent messages
 * from the EventBus. The base list activity requests the family URL with user_id and parses the
 * body as BaseResult of PropertyMyFamilyList. onSuccessCallBack stores the result in familyList,
 * gives its members to the adapter and switches between the list and the empty page. Removal and
 * edit events change familyList's member list in place and push it to the adapter again, while an
 * add event starts a fresh load. Events reach this activity only once onViewReady has registered
 * it on eventBus.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.model.PropertyMyFamilyList;
import com.lorvatia.net.linlibang.app.model.PropertyMyFamilyMember;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PropertyMyFamilyAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyIdentifyMyFamilyActivity extends BaseListActivity {

    public LinearLayout headerView;
    public SimpleDraweeView headerImage;
    public LinearLayout llayoutHeader;
    public TextView headerUsername;

    /**
     * Holds the last loaded response; findMemberIndex and the event handler read and change its
     * member list, which is the list the adapter shows.
     */
    public PropertyMyFamilyList familyList = new PropertyMyFamilyList();

    /**
     * Compares memberId with each member's id through Check.compareString without stopping at a
     * match, so with duplicate ids the last index wins, and -1 means no match; for example, ids
     * [a, b, a] searched for "a" give 2.
     */
    private int findMemberIndex(String memberId){
        int position = -1;
        for(int i = 0; i < familyList.getMembers().size(); i++){
            if(Check.compareString(memberId,((PropertyMyFamilyMember) familyList.getMembers().get(i)).getMember_id())){
                position = i;
            }
        }
        return position;
    }

    /**
     * 1. 移除家人：tag为memberId，从列表中移除
     * 2. 添加家人：重新加载
     * 3. 修改家人：替换指定的data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PropertyIdentifyEvent propertyEvent) {
        // Removal: the event's tag carries the member id; an id not in the list leaves everything
        // unchanged.
        if(Check.compareString(PropertyIdentifyEvent.REMOVE_FAMILYMEMBER,propertyEvent.action)){
            int position = findMemberIndex(propertyEvent.tag);
            if(position == -1){
                return;
            }

            familyList.getMembers().remove(position);
            adapter.setDatas(familyList.getMembers());

            // Removing the last member replaces the list with the empty page; in this class, only
            // onSuccessCallBack switches the list back to visible.
            if(familyList.getMembers() == null || familyList.getMembers().size() == 0){
                rootEmptyPage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
        else if(Check.compareString(PropertyIdentifyEvent.ADD_FAMILYMEMBER,propertyEvent.action)){
            // An added member is not inserted locally; a full load replaces familyList through
            // onSuccessCallBack.
            loadData(true, true);
        }
        else if(Check.compareString(PropertyIdentifyEvent.MODIFY_FAMILYMEMBER,propertyEvent.action)){
            // The event's object is cast to PropertyMyFamilyMember and replaces the entry with the
            // same member id at the same position; an id not in the list means the event is
            // ignored.
            PropertyMyFamilyMember member = (PropertyMyFamilyMember)propertyEvent.object;
            int position = findMemberIndex(member.getMember_id());
            if(position == -1){
                return;
            }

            familyList.getMembers().set(position,member);
            adapter.setDatas(familyList.getMembers());
        }
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new PropertyMyFamilyAdapter(activity);
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<PropertyMyFamilyList>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.PROPERTYIDENTIFY_MYFAMILY;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("user_id", ac.getUserId_2());
        return params;
    }

    @Override
    public void onListReady() {
        headerView = (LinearLayout) View.inflate(this, R.layout.header_propertyidentify_myrent, null);
        headerImage = (SimpleDraweeView) headerView.findViewById(R.id.img_type);
        llayoutHeader = (LinearLayout) headerView.findViewById(R.id.llayout_header);
        headerUsername = (TextView) headerView.findViewById(R.id.txt_username);

        mRefreshLayout.setPullDownRefreshEnable(false);
        headerUsername.setText(ac.getUserInfo().getFull_name());
        ac.imageConfig.displaySmallImage("res:///2131624472", headerImage, R.color.white, getResources().getDimension(R.dimen.px2dp));
        llayoutHeader.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        super.onListReady();
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        familyList = (PropertyMyFamilyList) data;
        // Logs the whole response at error level, serialized with Gson.
        Logger.e("我的家人:" + new Gson().toJson(familyList));
        adapter.setDatas(familyList.getMembers());

        // A null or empty member list shows the empty page; otherwise the list is shown and the
        // empty page hidden, which also undoes a switch made earlier by a removal.
        if(familyList.getMembers() == null || familyList.getMembers().size() == 0){
            listView.setVisibility(View.GONE);
            rootEmptyPage.setVisibility(View.VISIBLE);
        }
        else{
            listView.setVisibility(View.VISIBLE);
            rootEmptyPage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // From here on, this activity receives PropertyIdentifyEvent posts on the main thread
        // through onEventMainThread.
        eventBus.register(this);
        topBarView.config("我的家人");
        // The right top-bar button records an_geren_family_zj in both the app's page-view tracking
        // and Umeng analytics, then opens the add-family screen with request code 100.
        topBarView.configRight(R.mipmap.btn_addcoupon, view -> {
            ac.addBeginAppPV("an_geren_family_zj");
            MobclickAgent.onEvent(activity, "an_geren_family_zj");
            UIHelper.jumpToForResult(activity, PropertyIdentifyAddFamilyActivity.class, 100);
        });
        // Text shown on the empty page when no family members are loaded.
        emptyMsg.setText(getResources().getString(R.string.propertyidentify_nofamily_str));
        isLoadingCache = true;
    }
}
