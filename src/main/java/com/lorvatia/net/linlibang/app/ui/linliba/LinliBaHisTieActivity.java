/*
 * Shows another user's circle: a list of their posts under a profile header with cover, avatar,
 * name, follow and fan counts, plus a top-bar icon for the viewer's relationship to them. The list
 * base class builds each request from onGetRequestParms and onGetDataUrl and hands the reply to
 * onSuccessCallBack, which merges posts into tieziList and refreshes the header. Header taps open
 * the image viewer, the follow and fan lists, or chat. A follow toggle posts to the server and
 * broadcasts on the same action this screen's receiver listens for. onReceive then changes the
 * icon, or removes or updates a post by its id. The receiver is registered in onViewReady and
 * unregistered in onDestroy.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.LinliquanListActivity;
import com.lorvatia.net.linlibang.app.base.ListFragment.NetWorkListener;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.common.ImagePagerActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanHisTieItemView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LinliBaHisTieActivity extends LinliquanListActivity implements
		NetWorkListener, OnRefreshListener,
		TieziListChangeReceiver.OnReceiveListener {
	/**
	 * Cache that backs the adapter: page loads append to its post list and each reply replaces its
	 * user info, which click and follow handling read later.
	 */
	LinliquanTieZiList tieziList = new LinliquanTieZiList();
	private View headerView;
	private RelativeLayout headerLayout;
	private ImageView avatarImage;
	private TextView userNameText, followCountText;
	TextView fansCountText;
	private String avatarUrl;
	/**
	 * Last parsed reply, kept so header clicks can read the user's name from it.
	 */
	private LinliquanTieZiList tieziListResponse;
	/**
	 * Stays empty when the screen is opened without a bundle, and is then sent as an empty
	 * t_user_id.
	 */
	private String targetUserId = "";
	private TieziListChangeReceiver tieziListChangeReceiver;
	private ImageView coverImage;
	int[] relationshipIcons = { R.drawable.icon_unfollow,
			R.drawable.icon_follow, R.drawable.icon_bothfollow };
	/**
	 * Receives numeric type codes forwarded by onReceive from broadcasts sent by the post detail
	 * screen.
	 */
	Handler handler = new HisTieHandler(this);

	@Override
	protected void onViewReady() {
		super.onViewReady();
		if (mBundle != null) {
			// Id of the profile being viewed, sent with every list request and used as the follow
			// target.
			targetUserId = mBundle.getString("t_user_id");
		}
		setNetWorkListener(this);
		linlitopbar.hideRightButton();
		linlitopbar.config("Ta的圈子");
		linlitopbar.configRightButtonListener(this);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_nodata);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_nonetwork);
		ll_no_network.setOnClickListener(new NoNetworkClickListener(this));
		headerView = View.inflate(this, R.layout.target_pro_header, null);
		// Must run before the header is added to the list so its views and click listeners are
		// bound before the first reply fills them.
		headerViewReady();
		listview.addCustomHeaderView(headerView);
		IntentFilter filter = new IntentFilter("com.llb.app.TIEZILIST_CHANGE");
		tieziListChangeReceiver = new TieziListChangeReceiver();
		tieziListChangeReceiver.setOnReceiveListener(this);
		// Registered here and unregistered in onDestroy; it also picks up the broadcasts this
		// screen sends itself after a follow change.
		this.registerReceiver(tieziListChangeReceiver, filter);
	}

	/**
	 * Binds header views and routes taps on the follow count, fan count, chat row and avatar to
	 * onClick.
	 */
	public void headerViewReady() {
		coverImage = (ImageView) headerView.findViewById(R.id.CoverImageView);
		headerView.findViewById(R.id.follow_count_layout)
				.setOnClickListener(this);
		headerView.findViewById(R.id.fans_count_layout).setOnClickListener(this);
		headerView.findViewById(R.id.prichat_layout).setOnClickListener(this);
		avatarImage = (ImageView) headerView
				.findViewById(R.id.AvatarImageView);
		avatarImage.setOnClickListener(this);
		headerLayout = (RelativeLayout) headerView
				.findViewById(R.id.head_layout);
		userNameText = (TextView) headerView
				.findViewById(R.id.nick_name_textview);
		followCountText = (TextView) headerView
				.findViewById(R.id.follow_countTextView);
		fansCountText = (TextView) headerView
				.findViewById(R.id.fans_countTextView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lb_his_tie_layout;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// The viewer's user and estate ids are sent only when set, while type 4, the target user
		// and the page are always sent.
		if (!Func.isEmpty(ac.userId))
			params.addBodyParameter("user_id", ac.userId);
		if (!Func.isEmpty(ac.estateId))
			params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("type", "4");
		params.addBodyParameter("t_user_id", targetUserId);
		// currentPage is kept by the list base class and changes as the list refreshes or loads
		// more.
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected void onListReady() {
		super.onListReady();
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(this);
		listview.isEnabledLoadingMore(true);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listview, this, tieziList,
				LinliquanHisTieItemView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Tie/ShowList", params);
	}

	/**
	 * Parses the reply and does nothing when it has no data, so the list and header keep their old
	 * content.
	 */
	@Override
	protected void onSuccessCallBack(String response, boolean isRefresh)
			throws AppException {
		tieziListResponse = LinliquanTieZiList.parse(response);
		if (tieziListResponse.hasData()) {
			listview.setVisibility(View.VISIBLE);
			// A pull-down refresh clears the posts before adding page one, while load-more
			// appends, so page 2 after page 1 yields both pages in order.
			if (isRefresh)
				tieziList.getData().getTielist().clear();
			if (tieziListResponse.getData().getTielist() != null)
				tieziList.getData().getTielist()
						.addAll(tieziListResponse.getData().getTielist());
			tieziList.getData().setUserinfo(
					tieziListResponse.getData().getUserinfo());

			followCountText.setText(tieziList.getData().getUserinfo()
					.getFollow_count());
			fansCountText.setText(tieziList.getData().getUserinfo()
					.getFans_count());
			// Maps relationship codes to the top-bar icon: 1 or 3 shows icon_unfollow, 2 shows
			// icon_follow, 4 shows icon_bothfollow, and any other code leaves the icon as it was.
			if (tieziListResponse.getData().getUserinfo().getRelationship()
					.equals("1")
					|| tieziListResponse.getData().getUserinfo()
							.getRelationship().equals("3")) {
				linlitopbar
						.configRightButtonResource(getResources().getDrawable(
								R.drawable.icon_unfollow));
			} else if (tieziListResponse.getData().getUserinfo()
					.getRelationship().equals("2")) {
				linlitopbar
						.configRightButtonResource(getResources().getDrawable(
								R.drawable.icon_follow));
			} else if (tieziListResponse.getData().getUserinfo()
					.getRelationship().equals("4")) {
				linlitopbar
						.configRightButtonResource(getResources().getDrawable(
								R.drawable.icon_bothfollow));
			}
			userNameText.setText(tieziListResponse.getData().getUserinfo()
					.getUser_fullname());
			avatarUrl = tieziListResponse.getData().getUserinfo().getTouxiang();
			ac.imageLoader.displayImage(avatarUrl, avatarImage,
					ac.optionsAvatar);
			// An empty cover URL falls back to the bundled default cover, while a set one is
			// loaded at the large image size.
			if (Func.isEmpty(tieziListResponse.getData().getUserinfo()
					.getCover())) {
				coverImage.setImageResource(R.drawable.icon_default_cover);
			} else {
				ac.imageLoader.displayImage(tieziListResponse.getData()
						.getUserinfo().getCover(), coverImage,
						ac.optionsBig);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.AvatarImageView:
			// With no avatar URL a toast is shown, otherwise the single avatar opens in the pager
			// at index 0.
			if (Func.isEmpty(avatarUrl)) {
				AppContext.showToast("该用户没有上传头像");
			} else {
				ArrayList<String> imgs = new ArrayList<String>();
				imgs.add(avatarUrl);
				bundle = new Bundle();
				bundle.putStringArrayList("image_urls", imgs);
				bundle.putInt("image_index", 0);
				UIHelper.jumpTo(this, ImagePagerActivity.class, bundle);
			}
			break;
		// The follow and fan counts open the same screen, differing only in currentitem: 0 for
		// follows, 1 for fans.
		case R.id.follow_count_layout:
			bundle = new Bundle();
			bundle.putInt("currentitem", 0);
			// The title is read from the last reply, while the user id is read from the merged
			// cache.
			bundle.putString("title", tieziListResponse.getData().getUserinfo()
					.getUser_fullname());
			bundle.putString("t_user_id", tieziList.getData().getUserinfo()
					.getUser_id());
			UIHelper.jumpTo(this, LinlibaHisFansFocusActivity.class, bundle);
			break;
		case R.id.fans_count_layout:
			bundle = new Bundle();
			bundle.putInt("currentitem", 1);
			bundle.putString("title", tieziListResponse.getData().getUserinfo()
					.getUser_fullname());
			bundle.putString("t_user_id", tieziList.getData().getUserinfo()
					.getUser_id());
			UIHelper.jumpTo(this, LinlibaHisFansFocusActivity.class, bundle);
			break;
		case R.id.prichat_layout:
			bundle = new Bundle();
			bundle.putString("fromid", tieziList.getData().getUserinfo()
					.getUser_id());
			bundle.putString("unread_count", "1");
			// Opens chat with the viewed user, using request code 100 for the result.
			UIHelper.jumpToForResult(this, LinliBaChatActivity.class, bundle,
					100);
			break;
		case R.id.cacel_follow_layout:
			// Following yourself is blocked; otherwise the current relationship code picks whether
			// to add or delete the follow.
			if (targetUserId.equals(ac.userId))
				AppContext.showToast("不能关注自己");
			else
				followOrUnfollow(ac.userId, targetUserId, tieziList
						.getData().getUserinfo().getRelationship());
			break;
		}
	}

	// 关注和取消关注
	private void followOrUnfollow(final String userId,
			String followUserId, String type) {
		String api = "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("follow_user_id", followUserId);// 要关注的用户id
		// Codes 2 and 4 delete the follow and codes 1 and 3 add it; the code must be numeric,
		// since it is parsed below.
		if (type.equals("2") || type.equals("4")) {
			api = "TieFollow/Delete";
			api = Func.getApiUrl(api, params);
		} else if (type.equals("1") || type.equals("3")) {
			api = "TieFollow/Add";
			api = Func.getApiUrl(api, params);
		}
		final int old_relationShin = Integer.parseInt(type);
		ac.httpUtils.send(HttpMethod.POST, api, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject obj = new JSONObject(info.result);
							// A status_code of 0 only shows the server's message, so the cache and
							// icon stay as they were.
							int status_code = obj.getInt("status_code");
							if (status_code == 0) {
								String msg = obj.getString("msg");
								AppContext.showToast(msg);
								return;
							}
							JSONObject dataObj = obj.getJSONObject("data");
							String userIdString = dataObj.getString("userid");
							int newRelationShip = dataObj
									.getInt("relationship");
							// Stores the new relationship so the next tap on the follow control
							// sends the updated code.
							tieziList.getData().getUserinfo().setRelationship(newRelationShip + "");
							// The result is broadcast on the same action this screen listens for,
							// so the icon here changes through onReceive rather than directly; its
							// type is the relationship before, as the receivers read it.
							Intent i = new Intent("com.llb.app.TIEZILIST_CHANGE");
							i.putExtra("type", old_relationShin + "");
							i.putExtra("from", "hishometie");
							i.putExtra("user_id", userId);
							i.putExtra("userid", userIdString + "");
							i.putExtra("old_relationship", old_relationShin
									+ "");
							sendBroadcast(i);
						} catch (JSONException e) {
							// A reply without the expected fields is only logged, and no broadcast
							// goes out.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
					}

				});
	}

	/**
	 * Reacts to the shared post-list change broadcast, whether sent by this screen or by other
	 * screens.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String fromPart = intent.getStringExtra("from");
		if (fromPart != null) {
			// From the detail screen, focus and commlistchanged end handling here, as does any
			// non-numeric type; a numeric type goes to the handler and handling then continues
			// below.
			if (fromPart.equals("tiezidetail") && type != null) {
				Message msg = handler.obtainMessage();
				if (type.equals("focus")) {
					return;
				} else if (type.equals("commlistchanged")) {
					return;
				}
				try {
					msg.what = Integer.parseInt(type);
				} catch (NumberFormatException e) {
					return;
				}
				handler.sendMessage(msg);
			}
		}
		if (type != null) {
			// Here type holds the relationship from before the change: from 2 or 4 the icon
			// becomes unfollow, from 1 it becomes follow, from 3 it becomes both-follow.
			if (type.equals("2")) {
				linlitopbar.configRightButtonResource(getResources()
						.getDrawable(R.drawable.icon_unfollow));
			} else if (type.equals("4")) {
				linlitopbar.configRightButtonResource(getResources()
						.getDrawable(R.drawable.icon_unfollow));
			} else if (type.equals("1")) {
				linlitopbar.configRightButtonResource(getResources()
						.getDrawable(R.drawable.icon_follow));
			} else if (type.equals("3")) {
				linlitopbar.configRightButtonResource(getResources()
						.getDrawable(R.drawable.icon_bothfollow));
			}
			// These two type values carry a post id: the first removes that post from the list,
			// the second copies its favour flag and count from the extras.
			if (type.equals("2131362403")) {
				String tid = intent.getStringExtra("tid");
				int position = getTieziPosition(tid);
				if (position != -1) {
					tieziList.getData().getTielist().remove(position);
					adapter.notifyDataSetChanged();
				}
			} else if (type.equals("2131362491")) {
				String tid = intent.getStringExtra("tid");
				int position = getTieziPosition(tid);
				if (position != -1) {
					tieziList.getData()
							.getTielist().get(position)
							.setIs_favour(intent.getStringExtra("is_favour"));
					tieziList.getData()
							.getTielist().get(position)
							.setFavour_count(
									intent.getStringExtra("parise_number"));
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Scans the loaded posts in order and returns the index of the first id equal to tid, or -1
	 * when none matches, including when the list is empty.
	 */
	public int getTieziPosition(String tid) {
		int position = -1;
		for (int index = 0; index < tieziList.getData().getTielist().size(); index++) {
			if (tieziList.getData()
					.getTielist().get(index).getId().equals(tid)) {
				position = index;
				break;
			}
		}
		return position;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onViewReady, and is skipped if that never ran.
		if (tieziListChangeReceiver != null)
			this.unregisterReceiver(tieziListChangeReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// position 0 is the custom header view
		if (position == 0) {
			listview.setSelected(false);
			return;
		} else {
			// List positions are one ahead of list indices because of the header, so position 3
			// opens the post at index 2.
			bundle.putString("tid", tieziList
					.getData().getTielist().get(position - 1).getId());
			bundle.putString("user_id", ac.userId);
			UIHelper.jumpTo(this, LinliBaTieziDetailActivity.class, bundle);
		}
	}

	@Override
	public void onPullDownRefresh() {
		// Passing true makes onSuccessCallBack clear the posts before adding the new page.
		loadData(true);
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
	}

	@Override
	public void networkIsAvailable(String type) {
		// Hides the retry view and keeps the type for the base class's reload logic.
		ll_no_network.setVisibility(View.INVISIBLE);
		this.type_from = type;
	}

	@Override
	public void networkNotAvailable(String type) {
		// Shows the retry view, whose click listener was set in onViewReady.
		ll_no_network.setVisibility(View.VISIBLE);
		this.type_from = type;
	}
}
