/*
 * Shows the signed-in user's renters in a list under a header with the user's name, loaded from
 * "User/FirstOwnerRenter" with the user id into the renterList object the adapter was built over.
 * Two top-bar buttons open the apply screen (request 1000) and the edit screen (request 1001). An
 * edit result either replaces one renter in place or reloads the list. Broadcasts on the
 * message-change action delete a renter by id or trigger a reload, and the receiver is
 * unregistered in onDestroy.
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
import com.lorvatia.net.linlibang.app.bean.UserMyRenterList;
import com.lorvatia.net.linlibang.app.receiver.LinlibaMsgNumberReceiver;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.LogUtils;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.UserMyRenterView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

public class EstateMyRenterActivity extends ReconstructListActivity implements LinlibaMsgNumberReceiver.OnReceiveListener {
    private ImageView headerAvatarView;
    /**
     * Shared model the adapter reads from; its data list is edited in place.
     */
    private UserMyRenterList renterList = new UserMyRenterList();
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
        headerLayout = (LinearLayout) View.inflate(this, R.layout.header_renter_view, null);
        // Hides the header's second child, which must stay at index 1.
        headerLayout.getChildAt(1).setVisibility(View.GONE);
        headerNameView = (TextView) headerLayout.findViewById(R.id.my_name_view);
        headerAvatarView = (ImageView) headerLayout.findViewById(R.id.my_avatar_view);
        headerAvatarView.setImageDrawable(getResources().getDrawable(R.drawable.user_landlord_avatar));
        headerNameView.setText(ac.user.getData().getFull_name());
        listView.addCustomHeaderView(headerLayout);
        topbar.setRightButtonLeftImgResource(R.drawable.add_img);
        topbar.setRightButtonRightImgResource(R.drawable.setting);
        // Routes both right-hand top-bar buttons to onClick, which tells them apart by view id.
        topbar.setRightTwoButtonListener(this);

        topbar.config("我的租客", true);
        topbar.configRightClickListener(this);
        ll_no_network.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter("com.llb.app.MSGNUMBER_CHANGE");
        msgNumberReceiver = new LinlibaMsgNumberReceiver();
        msgNumberReceiver.setOnReceiveListener(this);
        registerReceiver(msgNumberReceiver, intentFilter);
    }


    @Override
    protected void configListView() {
        listView.isEnabledLoadingMore(false);
        listView.isEnabledPullDownRefresh(false);
    }

    /**
     * Binds the base-class view fields. The no-data layout must keep its message and button at
     * child indexes 1 and 2.
     */
    private void initViews() {
        listView = (RefreshListView) findViewById(R.id.list_view);
        topbar = (TopBarView) findViewById(R.id.top_bar_layout);
        containerLayout = (LinearLayout) findViewById(R.id.container_layout);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout) findViewById(R.id.no_data_layout);
        no_data_msg = (TextView) ll_no_data.getChildAt(1);
        String banner = "您还没有租客噢~快去绑定吧";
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
        return new BaseListAdapter(listView, this, renterList, UserMyRenterView.class);
    }

    @Override
    protected String onGetDataUrl() {
        return Func.getApiUrl("User/FirstOwnerRenter", params);
    }

    @Override
    protected void onSuccessCallBack(String t, boolean isRefreshLogic) throws AppException {
        UserMyRenterList p = UserMyRenterList.parse(t);
        if (p.isHasData()) {
            // A refresh load clears the old rows first. Any other load appends to them.
            if (isRefreshLogic) {
                renterList.getData().clear();
            }
            renterList.getData().addAll(p.getData());
            adapter.notifyDataSetChanged();
            if (renterList.getData() == null || renterList.getData().size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
            }
        } else {

            // Unlike the success path, a no-data response always shows the empty view together
            // with the server message, and the existing rows are left as they are.
            ll_no_data.setVisibility(View.VISIBLE);
            AppContext.showToast(p.msg);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_right_btn_right:
            case R.id.no_data_btn:
                // Both the top-bar right button and the empty-view button open the apply screen.
                UIHelper.jumpToForResult(this, EstateMyRenterApplyActivity.class, 1000);
                break;
            case R.id.top_right_btn_left:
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
        // Only a result from the edit screen (request 1001) that itself returns 1001 is handled,
        // and only when it carries an intent.
        if (requestCode == 1001 && resultCode == 1001) {
            if (data != null) {
                String type = data.getStringExtra("type");
                UserMyRenterList.MyRenter myRenter = (UserMyRenterList.MyRenter) data.getSerializableExtra("rent_info");
                // "modify" swaps the renter with the same renter_id for the returned object at the
                // same index, so the row keeps its place. If that renter_id is not in the list,
                // nothing changes.
                if (Func.compareString(type, "modify")) {
                    // The list is shown and the empty view hidden before the lookup, whether or
                    // not a match is found.
                    listView.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    LogUtils.i("_____modify_________");
                    int position = getMyRenterPosition(myRenter.getRenter_id());
                    if (position != -1) {
                        renterList.getData().remove(position);
                        renterList.getData().add(position, myRenter);
                        adapter.notifyDataSetChanged();
                    }

                } else if (Func.compareString(type, "add")) {
                    listView.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    LogUtils.i("_____add_________");
                    // "add" reloads from the server instead of inserting the returned object.
                    loadData(true);
                }
            }
        }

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
        if (intent != null) {
            String from = intent.getStringExtra("type");
            if (Func.compareString(from, "delete")) {
                // The broadcast's member_id is matched against each renter's renter_id. The list
                // is refreshed even when nothing matched.
                int position = getMyRenterPosition(intent.getStringExtra("member_id"));
                if (position != -1) {
                    renterList.getData().remove(position);
                }
                adapter.notifyDataSetChanged();
                if (renterList.getData().size() == 0) {
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            } else if (Func.compareString(from, "add")) {
                loadData(true);
            }
            // This check runs on its own, separate from the type branch above. A broadcast with
            // type "add" and from "applyview" therefore calls loadData(true) twice.
            String applyFrom = intent.getStringExtra("from");
            if (Func.compareString(applyFrom, "applyview")) {
                loadData(true);
            }

        }

    }

    /**
     * Returns the index of the last renter whose renter_id equals renterId under
     * Func.compareString, or -1. For example, ids ["a","b","a"] with "a" give 2.
     */
    public int getMyRenterPosition(String renterId) {
        int position = -1;
        for (int i = 0; i < renterList.getData().size(); i++) {
            if (Func.compareString(renterId, renterList.getData().get(i).getRenter_id())) {
                position = i;
            }
        }
        return position;
    }
}
