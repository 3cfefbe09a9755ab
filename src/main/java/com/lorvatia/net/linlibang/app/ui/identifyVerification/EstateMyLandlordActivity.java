/*
 * Shows the signed-in user's landlords in a list under a header with the user's name and avatar,
 * loaded from "User/MyLandlord" with the user id. Responses fill the landlordList object that the
 * adapter was built over. A refresh load replaces its entries, and any other load appends to them.
 * When the list is empty, the no-data view offers a button that opens the renter-apply screen. A
 * broadcast on the message-change action removes the landlord whose own_id it names, and the
 * receiver is unregistered in onDestroy.
 */
package com.lorvatia.net.linlibang.app.ui.identifyVerification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.UserMyLandlordList;
import com.lorvatia.net.linlibang.app.receiver.LinlibaMsgNumberReceiver;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.UserMyLandlordView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

public class EstateMyLandlordActivity extends ReconstructListActivity implements LinlibaMsgNumberReceiver.OnReceiveListener {


    private ImageView headerAvatarView;
    /**
     * Shared model the adapter reads from; its data list is cleared and refilled in place.
     */
    private UserMyLandlordList landlordList = new UserMyLandlordList();
    private TextView headerNameView;
    private LinearLayout headerLayout;
    private LinearLayout containerLayout;
    private LinlibaMsgNumberReceiver msgNumberReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_btn;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        initViews();
        // The header is built here, not in initViews, and is added to the list as its first row.
        headerLayout = (LinearLayout) View.inflate(this, R.layout.header_renter_view, null);
        // Hides the header's second child, so this layout must keep that child at index 1.
        headerLayout.getChildAt(1).setVisibility(View.GONE);
        headerAvatarView = (ImageView) headerLayout.findViewById(R.id.my_avatar_view);
        headerAvatarView.setImageDrawable(getResources().getDrawable(R.drawable.user_renter_avatar));
        headerNameView = (TextView) headerLayout.findViewById(R.id.my_name_view);
        headerNameView.setText(ac.user.getData().getFull_name());
        listView.addCustomHeaderView(headerLayout);

        topbar.config("我的房东", true);
        ll_no_network.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter("com.llb.app.MSGNUMBER_CHANGE");
        msgNumberReceiver = new LinlibaMsgNumberReceiver();
        msgNumberReceiver.setOnReceiveListener(this);
        // Paired with the unregister in onDestroy.
        registerReceiver(msgNumberReceiver, intentFilter);
    }


    @Override
    protected void configListView() {
        listView.isEnabledLoadingMore(false);
        listView.isEnabledPullDownRefresh(false);
    }

    /**
     * Binds the base-class view fields and the empty-view texts. The no-data layout's message and
     * button must stay at child indexes 1 and 2 for these casts to hold.
     */
    private void initViews() {
        listView = (RefreshListView) findViewById(R.id.list_view);
        topbar = (TopBarView) findViewById(R.id.top_bar_layout);
        containerLayout = (LinearLayout) findViewById(R.id.container_layout);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout) findViewById(R.id.no_data_layout);
        no_data_msg = (TextView) ll_no_data.getChildAt(1);
        String banner = "您还没有房东噢~快去申请为租客吧";
        no_data_msg.setText(banner);
        no_data_btn = (Button) ll_no_data.getChildAt(2);
        no_data_btn.setText("立刻绑定");
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("user_id", ac.userId + "");
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        return new BaseListAdapter(listView, this, landlordList, UserMyLandlordView.class);
    }

    @Override
    protected String onGetDataUrl() {
        return Func.getApiUrl("User/MyLandlord", params);
    }

    @Override
    protected void onSuccessCallBack(String t, boolean isRefreshLogic) throws AppException {
        UserMyLandlordList p = UserMyLandlordList.parse(t);
        if (p.isHasData()) {
            // A refresh load clears the old rows first. A non-refresh load appends, so each
            // landlord is shown once only if every non-refresh load returns new rows.
            if (isRefreshLogic) {
                landlordList.getData().clear();
            }
            landlordList.getData().addAll(p.getData());
            adapter.notifyDataSetChanged();
            // The empty view is only ever shown here, never hidden, and only when the merged list
            // ends up empty.
            if (landlordList.getData() == null || landlordList.getData().size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            // When there is no data, the server's no-data message is not shown. Any other message
            // is shown as a toast, and the rows stay as they were.
            if (!p.msg.equals("没数据")) {
                AppContext.showToast(p.msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
           case R.id.no_data_btn:
                // Request codes 1000 and 1001 are sent, but onActivityResult here does nothing
                // beyond the base class.
                UIHelper.jumpToForResult(this, EstateMyRenterApplyActivity.class, 1000);
                break;
            case R.id.right_setting_img:
                UIHelper.jumpToForResult(this, EstateRenterEditActivity.class, 1001);
                break;
            case R.id.ll_no_network:
                loadData(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgNumberReceiver != null) {
            unregisterReceiver(msgNumberReceiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        intent.getStringExtra("type");
        // The broadcast's type is not checked, so every broadcast on this action removes the
        // landlord whose own_id matches. The list is refreshed even when nothing matched.
        int position = getMyRenterPosition(intent.getStringExtra("own_id"));
        if (position != -1) {
            landlordList.getData().remove(position);
        }
        adapter.notifyDataSetChanged();
        if (landlordList.getData().size() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches renterId against each landlord's own_id and returns the index of the last match, or
     * -1 when there is none.
     */
    public int getMyRenterPosition(String renterId) {
        int position = -1;
        for (int i = 0; i < landlordList.getData().size(); i++) {
            if (Func.compareString(renterId, landlordList.getData().get(i).getOwn_id())) {
                position = i;
            }
        }
        return position;
    }
}
