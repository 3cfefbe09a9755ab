/*
 * Shows the user's pending rental applications under a header with the user's name, and closes
 * once the applications are dealt with. The base list activity loads the application URL with
 * user_id and parses a BaseResult list of PropertyMyRenterApply. onSuccessCallBack stores that
 * list in applies for the adapter. After onViewReady registers the activity on eventBus, a refusal
 * removes the matching application by rent id, and an acceptance finishes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.model.PropertyMyRenterApply;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PropertyMyRenterApplyAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyIdentifyMyRentApplyActivity extends BaseListActivity {

    public View headerView;
    public SimpleDraweeView imgType;
    public TextView headerUsername;

    /**
     * Replaced by each successful load; refusal events remove entries from this same list.
     */
    public List<PropertyMyRenterApply> applies = new ArrayList<>(10);

    /**
     * Compares rentId with each application's rent_id over the whole list, so the last match wins;
     * returns -1 when none matches.
     */
    private int findApplyIndex(String rentId){
        int position = -1;
        for(int i = 0; i < applies.size(); i++){
            if(Check.compareString(rentId,applies.get(i).getRent_id())){
                position = i;
            }
        }
        return position;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new PropertyMyRenterApplyAdapter(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PropertyIdentifyEvent propertyEvent) {
        // Refusal: the event tag holds the rent id; an id not in the list is ignored.
        if(Check.compareString(PropertyIdentifyEvent.REFUSE_RENTAPPLY,propertyEvent.action)){
            int position = findApplyIndex(propertyEvent.tag);
            if(position == -1){
                return;
            }

            applies.remove(position);
            adapter.setDatas(applies);

            // Refusing the last application closes the screen instead of showing an empty list.
            if(applies.size() == 0){
                finish();
            }
        }
        else if(Check.compareString(PropertyIdentifyEvent.AGREE_RENTAPPLY,propertyEvent.action)){
            // Any accepted application closes the screen at once, without changing the list.
            finish();
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<List<PropertyMyRenterApply>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.PROPERTYIDENTIFY_MYRENTERAPPLY;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("user_id", ac.getUserId_2());
        return params;
    }

    @Override
    public void onListReady() {
        headerView = View.inflate(this, R.layout.header_propertyidentify_myrentapply,null);
        headerUsername = (TextView) headerView.findViewById(R.id.txt_username);
        imgType = (SimpleDraweeView) headerView.findViewById(R.id.img_type);
        headerUsername.setText(ac.getUserInfo().getFull_name());
        ac.imageConfig.displaySmallImage("res:///2131624473", imgType, R.color.white, getResources().getDimension(R.dimen.px2dp));
        mRefreshLayout.setPullDownRefreshEnable(false);
        // The header is added before the base onListReady runs, so it is on the list when the base
        // setup finishes.
        listView.addHeaderView(headerView);
        super.onListReady();
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
            applies = (List<PropertyMyRenterApply>)data;
            adapter.setDatas(applies);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        topBarView.config("申请列表");
        emptyMsg.setText(getResources().getString(R.string.propertyidentify_no_renterapply_str));
        // The empty-page button is hidden, though it still gets text and a handler that opens the
        // modify-rent screen.
        emptyBtn.setVisibility(View.GONE);
        emptyBtn.setText("立刻绑定");
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpTo(activity, PropertyIdentifyModifyRentActivity.class);
                // Called after starting the modify-rent screen, so this activity leaves the back
                // stack.
                finish();
            }
        });
    }
}
