/*
 * Shows the signed-in user's family members in a list under a header that carries the user's name,
 * loading them from "User/FirstOwnerFamily" with the user id as the only body parameter. Every
 * change, whether from a server response, an add/edit/delete result or a delete broadcast, edits
 * the members list inside the single myFamily object and then calls
 * adapter.notifyDataSetChanged(), because the adapter is built over that same object. Pull-down
 * refresh and load-more are both off, so reloads happen only through loadData(true). The broadcast
 * receiver registered in onViewReady is released in onDestroy.
 */
package com.lorvatia.net.linlibang.app.ui.identifyVerification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.UserMyFamily;
import com.lorvatia.net.linlibang.app.receiver.LinlibaMsgNumberReceiver;
import com.lorvatia.net.linlibang.app.ui.user.UserAddMyFamilyActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.UserMyFamilyView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

public class EstateMyFamilyActivity extends ReconstructListActivity implements LinlibaMsgNumberReceiver.OnReceiveListener {

    /**
     * Header row holding the avatar and the user's full name; it is added to the list in
     * initViews.
     */
    private View headerView;
    private LinlibaMsgNumberReceiver msgNumberReceiver;
    private ImageView headerAvatarView;
    private TextView headerNameView;
    /**
     * Shared model the adapter reads from; its members list is edited in place and never replaced.
     */
    private UserMyFamily myFamily = new UserMyFamily();

    @Override
    protected void onViewReady() {
        super.onViewReady();
        initViews();
        // Runs after initViews, which has already assigned ll_no_data.
        setupEmptyView();
        topbar.configRBtnResource(R.drawable.add_img);
        topbar.config("我的家人", true);
        // Sends right-button taps to onClick.
        topbar.configRightClickListener(this);
        headerNameView.setText(ac.user.getData().getFull_name());
        ll_no_network.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter("com.llb.app.MSGNUMBER_CHANGE");
        msgNumberReceiver = new LinlibaMsgNumberReceiver();
        msgNumberReceiver.setOnReceiveListener(this);
        // Only broadcasts with this action reach onReceive. The registration is paired with the
        // unregister in onDestroy.
        registerReceiver(msgNumberReceiver, intentFilter);

    }

    private void setupEmptyView() {
        ac.setmLLNoData(ll_no_data);
        // Relies on the message TextView being the second child of the no-data layout, so changing
        // that layout's child order breaks this cast.
        no_data_msg = (TextView) ll_no_data.getChildAt(1);
        String banner = "添加亲密家人，给Ta专属特权";
        no_data_msg.setText(banner);
        switch (ac.user.getData().getIdentity()) {
            case "0":
            case "2":
                no_data_msg.setLineSpacing(Func.px2sp(10, EstateMyFamilyActivity.this), 1.0f);
                banner = "您还不是业主\n请联系物业认证后绑定家人";
                no_data_msg.setText(banner);
                break;
            default:
                break;
        }
        no_data_msg.setLineSpacing(Func.px2sp(10, EstateMyFamilyActivity.this), 1.0f);
        banner = "添加亲密家人，给Ta专属特权";
        no_data_msg.setText(banner);
    }

    /**
     * Binds the base-class view fields before anything else touches them, so onViewReady must call
     * this before it uses listView, topbar or ll_no_data.
     */
    private void initViews() {
        listView = (RefreshListView) findViewById(R.id.listView);
        topbar = (TopBarView) findViewById(R.id.top_bar_layout);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

        headerView = View.inflate(this, R.layout.header_view, null);
        headerAvatarView = (ImageView) headerView.findViewById(R.id.my_avatar_view);
        headerAvatarView.setImageDrawable(getResources().getDrawable(R.drawable.user_family_avatar));
        headerNameView = (TextView) headerView.findViewById(R.id.my_name_view);
        headerNameView.setText(ac.user.getData().getFull_name());
        // Attaching the header here makes it the list's first row, above the member rows.
        listView.addCustomHeaderView(headerView);
    }

    @Override
    protected void configListView() {
        listView.isEnabledLoadingMore(false);
        listView.isEnabledPullDownRefresh(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("user_id", ac.userId + "");
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        return new BaseListAdapter(listView, this, myFamily, UserMyFamilyView.class);
    }

    @Override
    protected String onGetDataUrl() {
        // The request parameters from onGetRequestParms are folded into the endpoint URL by
        // Func.getApiUrl.
        return Func.getApiUrl("User/FirstOwnerFamily", params);
    }

    @Override
    protected void onSuccessCallBack(java.lang.String t, boolean isRefreshLogic) {
        // Hides the no-network view on every successful response, before parsing.
        ll_no_network.setVisibility(View.INVISIBLE);
        hideLoadingDlg();
        try {
            UserMyFamily p = UserMyFamily.parse(t);
            // A response with members replaces the whole list. An empty member list clears the old
            // rows and shows the empty view.
            if (p.isHasData()) {
                if (p.getData().getMembers() != null && p.getData().getMembers().size() > 0) {
                    myFamily.getData().getMembers().clear();
                    myFamily.getData().getMembers().addAll(p.getData().getMembers());
                    adapter.notifyDataSetChanged();
                } else {
                    myFamily.getData().getMembers().clear();
                    adapter.notifyDataSetChanged();
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            } else {
                // When the response has no data, the current rows are left untouched and only the
                // server message is shown.
                AppContext.showToast(p.msg);
            }

        } catch (AppException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightImageButton:
            case R.id.add_btn:
                // Both the top-bar add button and the in-list add button open the add screen with
                // request code 1000. onActivityResult branches on the result code alone.
                UIHelper.jumpToForResult(this, UserAddMyFamilyActivity.class, 1000);
                break;
            case R.id.ll_no_network:
                // Tapping the no-network view retries the load.
                loadData(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 asks for a full reload. Codes 101 to 103 patch the list locally, and
        // they are checked independently, so one result code triggers at most one branch.
        if (resultCode == 100) {
            loadData(true);
        }
        //删除

        if (resultCode == 101) {
            // Code 101 deletes the member whose id came back in the "id" extra. An id that matches
            // nothing leaves the list unchanged.
            int position = getMyFamilyMemberPosition(data.getExtras().getString("id"));
            if (position == -1) {
                return;
            }
            myFamily.getData().getMembers().remove(position);
            // The empty view is shown or hidden here based on what remains after the removal.
            if (myFamily.getData().getMembers().size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
            } else {
                ll_no_data.setVisibility(View.INVISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

        //添加
        if (resultCode == 102) {
            // Code 102 carries the new member's name, phone and remark.
            String name = data.getExtras().getString("name");
            String phone = data.getExtras().getString("phone");
            String remark = data.getExtras().getString("remark");
            // The new member is shown at once with no member id; the reload below replaces it with
            // the row that carries the added person's member id.
            UserMyFamily.Data.MyMember m = myFamily.getData().getMember();
            m.setMember_id("");
            m.setFamily_mobile(phone);
            m.setFamily_name(name);
            m.setRemark(remark);
            // The object from getMember() is appended to the live list.
            myFamily.getData().getMembers().add(m);
            adapter.notifyDataSetChanged();
            loadData(true);
        }
        //修改
        if (resultCode == 103) {
            String name = data.getExtras().getString("name");
            String phone = data.getExtras().getString("phone");
            String remark = data.getExtras().getString("remark");
            int position = getMyFamilyMemberPosition(data.getExtras().getString("id"));
            if (position != -1) {
                myFamily.getData().getMembers().get(position).setFamily_name(name);
                myFamily.getData().getMembers().get(position).setFamily_mobile(phone);
                myFamily.getData().getMembers().get(position).setRemark(remark);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Scans every member and returns the index of the last one whose id equals memberId, or -1.
     * For example, ids ["7","9","7"] with memberId "7" give 2. equals is called on the stored id,
     * so each stored id must be non-null.
     */
    public int getMyFamilyMemberPosition(String memberId) {
        int position = -1;
        for (int i = 0; i < myFamily.getData().getMembers().size(); i++) {
            if (myFamily.getData().getMembers().get(i).getMember_id().equals(memberId)) {
                position = i;
            }
        }
        return position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onViewReady registered the receiver.
        if (msgNumberReceiver != null) {
            unregisterReceiver(msgNumberReceiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("type");
        // Only "delete" broadcasts are handled. The list is refreshed even when member_id matches
        // no row, and the empty view is shown once no members remain.
        if (Func.compareString(from, "delete")) {
            int pos = getMember(intent.getStringExtra("member_id"));
            if (pos != -1) {
                myFamily.getData().getMembers().remove(pos);
            }
            adapter.notifyDataSetChanged();
            if (myFamily.getData().getMembers().size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does the same as getMyFamilyMemberPosition (last match or -1), but compares through
     * Func.compareString rather than calling equals on the stored id.
     */
    public int getMember(String id) {
        int pos = -1;
        for (int i = 0; i < myFamily.getData().getMembers().size(); i++) {
            String my_id = myFamily.getData().getMembers().get(i).getMember_id();
            if (Func.compareString(id, my_id)) {
                pos = i;
            }
        }
        return pos;
    }
}
