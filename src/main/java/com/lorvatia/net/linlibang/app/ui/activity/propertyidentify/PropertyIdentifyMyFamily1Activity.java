/*
 * Shows the current user's family as a list whose first row is the user, followed by every member
 * returned by the family endpoint. The base list activity requests onGetDataUrl with the user_id
 * parameter and parses the body as BaseResult of PropertyMyFamily1List. It then passes the payload
 * to onSuccessCallBack, which rebuilds members and hands them to the adapter. onListReady adds a
 * header with the user's name before the base setup runs, and onViewReady sets the title and the
 * cache flag.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.PropertyMyFamily1List;
import com.lorvatia.net.linlibang.app.model.PropertyMyFamilyMember;
import com.lorvatia.net.linlibang.app.model.PropertyMyFamilyMember1;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PropertyMyFamily1Adapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PropertyIdentifyMyFamily1Activity extends BaseListActivity {

    public LinearLayout headerView;
    public SimpleDraweeView headerImage;
    public LinearLayout llayoutHeader;
    public TextView headerUsername;

    //自身的家人成员id
    public String ownMemberId="";

    public PropertyMyFamily1List familyList = new PropertyMyFamily1List();
    //合并后的家人
    public ArrayList<PropertyMyFamilyMember1> members = new ArrayList<>(10);



    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new PropertyMyFamily1Adapter(activity);
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<PropertyMyFamily1List>>() {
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
        // The header is added before the base onListReady runs, so it is already on the list when
        // the base class finishes preparing it.
        listView.addHeaderView(headerView);
        super.onListReady();
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        familyList = (PropertyMyFamily1List)data;
        members.clear();
        // Each fetched member is copied into a PropertyMyFamilyMember1 of type "2", and the same
        // pass checks the member's family_id against the user id to find the user's own member id.
        for(PropertyMyFamilyMember f : familyList.getMembers()){
            PropertyMyFamilyMember1 m = new PropertyMyFamilyMember1();
            m.setMember_id(f.getMember_id());
            m.setFamily_mobile(f.getFamily_mobile());
            m.setFamily_name(f.getFamily_name());
            m.setType("2");
            members.add(m);

            if(Check.compareString(ac.getUserId_2(),f.getFamily_id())){
                ownMemberId = f.getMember_id();
            }
        }

        //自己的信息放到第一位
        PropertyMyFamilyMember1 m = new PropertyMyFamilyMember1();
        // The own row takes ownMemberId from the loop and takes its mobile and full name from
        // getOwn(); type "1" tells it apart from the members' "2".
        m.setMember_id(ownMemberId);
        m.setFamily_mobile(familyList.getOwn().getMobile());
        m.setFamily_name(familyList.getOwn().getFull_name());
        m.setType("1");
        members.add(0, m);

        // The adapter receives the members list object itself, which the next load clears and
        // refills.
        adapter.setDatas(members);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("我的家人");
        // Turns on the base class's cache-loading flag for this screen.
        isLoadingCache = true;
    }
}
