/*
 * Shows the owner's family as a list, with an owner row first and then each member, built from the
 * User/FirstOwnerFamily response for the logged-in user. The overridden hooks supply the layout,
 * turn off pull-down refresh and load-more, add the user_id parameter, give the URL and bind an
 * adapter to familyResult. onSuccessCallBack refills familyResult in place. Rows then change
 * through screen results with codes 100 to 103 and through "delete" broadcasts, both of which
 * locate rows by member id.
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
import com.lorvatia.net.linlibang.app.bean.UserMyFamily1Result;
import com.lorvatia.net.linlibang.app.receiver.LinlibaMsgNumberReceiver;
import com.lorvatia.net.linlibang.app.receiver.LinlibaMsgNumberReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.user.UserAddMyFamilyActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.UserMyFamilyView1;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

public class EstateMyFamily1Activity extends ReconstructListActivity
		implements OnReceiveListener {

	private View headerView;
	private TextView tvHeaderName;
	private ImageView ivHeaderAvatar;
	private LinlibaMsgNumberReceiver msgReceiver;
	/**
	 * Given to the adapter in getBaseListAdapter and never reassigned, so every change edits its
	 * members list and then calls notifyDataSetChanged.
	 */
	private UserMyFamily1Result familyResult = new UserMyFamily1Result();

	private UserMyFamily myFamily = null;
	/**
	 * Member id of the entry whose family id matches the logged-in user; the owner row gets it,
	 * and it stays "" when no entry matches.
	 */
	private String ownMemberId = "";

	@Override
	protected void onViewReady() {
		super.onViewReady();
		findViews();
		initNoDataView();
		topbar.config("我的家人", true);
		topbar.configRightClickListener(this);
		tvHeaderName.setText(ac.user.getData().getFull_name());
		ll_no_network.setOnClickListener(this);

		// 注册消息数变化广播接收器，监听家人删除
		IntentFilter filter = new IntentFilter("com.llb.app.MSGNUMBER_CHANGE");
		msgReceiver = new LinlibaMsgNumberReceiver();
		msgReceiver.setOnReceiveListener(this);
		// The receiver is registered here and unregistered in onDestroy.
		registerReceiver(msgReceiver, filter);
	}

	private void initNoDataView() {
		ac.setmLLNoData(ll_no_data);
		no_data_msg = (TextView) (ll_no_data.getChildAt(1));
		no_data_msg.setText("添加亲密家人，给Ta专属特权");
		// Identity "0" or "2" gets the not-an-owner text and returns early; any other value falls
		// through to the invitation text, and both branches set the same line spacing from
		// Func.px2sp(10, this).
		switch (ac.user.getData().getIdentity()) {
		case "0":
		case "2":
			no_data_msg.setLineSpacing(Func.px2sp(10, this), 1f);
			no_data_msg.setText("您还不是业主\n请联系物业认证后绑定家人");
			return;

		default:
			break;
		}
		no_data_msg.setLineSpacing(Func.px2sp(10, this), 1f);
		no_data_msg.setText("添加亲密家人，给Ta专属特权");
	}

	private void findViews() {
		listView = (RefreshListView) findViewById(R.id.listView);
		topbar = (TopBarView) findViewById(R.id.topbar);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_nodata);
		// The header shows a fixed avatar and the user's name above the rows.
		headerView = View.inflate(this, R.layout.headerview_userinfo, null);
		ivHeaderAvatar = (ImageView) headerView
				.findViewById(R.id.usercenter_user_avatar);
		ivHeaderAvatar.setImageDrawable(getResources().getDrawable(
				R.drawable.default_fangfan_hall));
		tvHeaderName = (TextView) headerView
				.findViewById(R.id.tv_addmyfamily_fullname);
		tvHeaderName.setText(ac.user.getData().getFull_name());
		listView.addCustomHeaderView(headerView);
	}

	@Override
	protected void configListView() {
		listView.isEnabledLoadingMore(false);
		listView.isEnabledPullDownRefresh(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_estatefamilylist;
	}

	@Override
	protected void onGetRequestParms(RequestParams parms) {
		parms.addBodyParameter("user_id", ac.userId + "");
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, familyResult,
				UserMyFamilyView1.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("User/FirstOwnerFamily", params);
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isCache) {
		ll_no_network.setVisibility(View.INVISIBLE);
		hideLoadingDlg();
		try {
			myFamily = UserMyFamily.parse(result);
			if (myFamily.isHasData()) {
				// Clearing first makes a reload replace the rows instead of appending; a response
				// with no members leaves the list empty, with no owner row either.
				familyResult.getData().getMembers().clear();
				if (myFamily.getData().getMembers() != null
						&& myFamily.getData().getMembers().size() > 0) {
					for (UserMyFamily.Data.MyMember uMemberOld : myFamily
							.getData().getMembers()) {
						UserMyFamily1Result.Data.MyMember1 member = familyResult
								.getData().getMember();
						member.setMember_id(uMemberOld.getMember_id());
						member.setFamily_mobile(uMemberOld.getFamily_mobile());
						member.setFamily_name(uMemberOld.getFamily_name());
						// Members get type "2"; the owner row built below gets "1" and is inserted
						// at index 0.
						member.setType("2");
						familyResult.getData().getMembers().add(member);

						// Example: entries (member 12, family 5) and (member 13, family 9) with
						// user id 9 give the rows owner (member 13, type 1), then 12 and 13 as
						// type 2; the owner row takes the mobile and full name of the response's
						// own entry.
						if (Func.compareString(ac.userId,
								uMemberOld.getFamily_id())) {
							ownMemberId = uMemberOld.getMember_id();
						}
					}
					UserMyFamily1Result.Data.MyMember1 ownMember = familyResult
							.getData().getMember();
					ownMember.setMember_id(ownMemberId);
					ownMember.setFamily_mobile(myFamily.getData().getOwn()
							.getMobile());
					ownMember.setFamily_name(myFamily.getData().getOwn()
							.getFull_name());
					ownMember.setType("1");
					familyResult.getData().getMembers().add(0, ownMember);
				}
				adapter.notifyDataSetChanged();
			} else {
				// With no data, the empty view shows and the server's message is toasted; a parse
				// failure is only printed, and the list keeps its rows.
				ll_no_data.setVisibility(View.VISIBLE);
				AppContext.showToast(myFamily.msg);
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加家人
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.menu:
		case R.id.add_my_family: {
			// Request code 1000 is passed, but onActivityResult chooses only on the result code.
			UIHelper.jumpToForResult(this, UserAddMyFamilyActivity.class, 1000);
			break;
		}
		case R.id.ll_no_network:
			loadData(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 reloads, 101 removes the row with the returned id, 102 appends a row and reloads,
		// and 103 updates name and phone in place; any other code does nothing, and 101 to 103
		// read the extras, so those results must carry an Intent.
		if (resultCode == 100) {
			loadData(true);
		} else if (resultCode == 101) {
			String id = data.getExtras().getString("id");
			int pos = getMyFamilyMemberPosition(id);
			if (pos != -1) {
				familyResult.getData().getMembers().remove(pos);
				// The empty view shows only when no row is left, counting the owner row.
				if (familyResult.getData().getMembers().size() == 0) {
					ll_no_data.setVisibility(View.VISIBLE);
				} else {
					ll_no_data.setVisibility(View.INVISIBLE);
				}
				adapter.notifyDataSetChanged();
			} else {
				return;
			}
		} else if (resultCode == 102) {
			String name = data.getExtras().getString("name");
			String phone = data.getExtras().getString("phone");
			UserMyFamily1Result.Data.MyMember1 member = familyResult.getData()
					.getMember();
			// The new row is shown at once with no member id; the reload below replaces it with
			// the row that carries the added person's member id.
			member.setMember_id("");
			member.setFamily_mobile(phone);
			member.setFamily_name(name);
			member.setType("2");
			familyResult.getData().getMembers().add(member);
			adapter.notifyDataSetChanged();
			loadData(true);
		} else if (resultCode == 103) {
			String name = data.getExtras().getString("name");
			String phone = data.getExtras().getString("phone");
			String id = data.getExtras().getString("id");
			int pos = getMyFamilyMemberPosition(id);
			if (pos != -1) {
				// Only name and phone change here; the remark returned by the edit screen is not
				// applied.
				familyResult.getData().getMembers().get(pos).setFamily_name(name);
				familyResult.getData().getMembers().get(pos).setFamily_mobile(phone);
				adapter.notifyDataSetChanged();
			} else {
				return;
			}
		}
	}

	/**
	 * 根据id判断获得点击的家人在列表的位置
	 * 
	 * @param id
	 */
	public int getMyFamilyMemberPosition(String id) {
		// Scans every row and keeps the last index whose member id equals id, so with duplicate
		// ids the later row wins; -1 means no match.
		int pos = -1;
		for (int i = 0; i < familyResult.getData().getMembers().size(); i++) {
			if (familyResult.getData().getMembers().get(i).getMember_id()
					.equals(id)) {
				pos = i;
			}
		}
		return pos;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only intents whose "type" extra is "delete" are handled; an unknown member id is
		// ignored.
		if (Func.compareString(intent.getStringExtra("type"), "delete")) {
			String deleteId = intent.getStringExtra("member_id");
			int position = getMember(deleteId);
			if (position == -1) {
				return;
			}
			// 如果删除的是自己或业主
			if (Func.compareString(familyResult.getData().getMembers()
					.get(position).getFamily_mobile(), ac.user.getData()
					.getMobile()) || Func.compareString(deleteId, familyResult.getData().getMembers()
          						.get(0).getMember_id())) {
				finish();
			} else {
				familyResult.getData().getMembers().remove(position);
				adapter.notifyDataSetChanged();
				// 如果家人为空，显示空界面
				if (familyResult.getData().getMembers().size() == 0) {
					ll_no_data.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Like getMyFamilyMemberPosition, returns the last matching index or -1, but compares through
	 * Func.compareString.
	 */
	public int getMember(String deleteId) {
		int position = -1;
			for (int i = 0; i < familyResult.getData().getMembers().size(); i++) {
				if (Func.compareString(deleteId,
						familyResult.getData().getMembers().get(i).getMember_id())) {
					position = i;
				}
			}
		return position;
	}
}
