/*
 * Shows the posts of one topic as a paged list, and keeps it in step with changes made elsewhere.
 * onViewReady reads the topic from the launch bundle, builds the top bar and the popup menu,
 * registers the post-change receiver and starts polling for new messages every 30 seconds. The
 * base list class calls onGetRequestParms and onGetDataUrl to build each page request, then hands
 * the reply to onSuccessCallBack. Broadcasts patch single posts in place, and screens opened for a
 * result update the list or the unread counts. onDestroy stops the polling and unregisters the
 * receiver that onViewReady registered.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.LinliquanListActivity;
import com.lorvatia.net.linlibang.app.bean.LinlibaNewMsgInfo;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliQuanMenu;
import com.lorvatia.net.linlibang.app.view.LinliquanPlazaView;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lidroid.xutils.http.RequestParams;

public class LinlibaTopicActivity extends LinliquanListActivity implements TieziListChangeReceiver.OnReceiveListener{
	/**
	 * Holds both the posts and the banners. The adapter is built over this same object, so it is
	 * only ever cleared and refilled in place, never replaced.
	 */
	private LinliquanTieZiList tieziList = new LinliquanTieZiList();
	private String topicId;
	private String topicName;
	private Bundle extras;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	LinliQuanMenu menu;
	private PopupWindow popupWindow;
	private TieziListChangeReceiver tieziListReceiver;
	LinlibaNewMsgInfo newMsgInfo;
	@Override
	protected void onViewReady() {
		super.onViewReady();
		if (mBundle != null) {
			topicId = mBundle.getString("topic_id");
			title = mBundle.getString("title");
		}
		// Only a title containing "#" gives a topic name, e.g. "#Pets#" becomes "Pets". Otherwise
		// topicName stays null and the top bar falls back to the generic heading.
		if (title.contains("#")) {
			topicName = title.replace("#", "");
		}

		menu = new LinliQuanMenu(this);

		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		emptyTextView = (TextView) findViewById(R.id.emptyTextView);
		emptyImageView = (ImageView) findViewById(R.id.emptyImageView);
		emptyTextView.setText("还没有相关话题的帖子哦");

		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_network.setOnClickListener(this);

		linliquan_topbar = (LinlibaTopBarView) findViewById(R.id.linliquan_topbar);
		if (Func.isEmpty(topicName)) {
			linliquan_topbar.config("邻里圈");
		} else {
			linliquan_topbar.config(topicName, true);
		}

		linliquan_topbar.showSecondRightButton(true);
		linliquan_topbar.setButtonClickListener(this);
		listview.setOnItemClickListener(this);

		// Other screens announce changes to posts with this action. The receiver is unregistered
		// in onDestroy.
		IntentFilter filter = new IntentFilter("com.llb.app.TIEZILIST_CHANGE");
		tieziListReceiver = new TieziListChangeReceiver();
		tieziListReceiver.setOnReceiveListener(this);
		registerReceiver(tieziListReceiver, filter);
		getNewMsg();

	}

	public void intervalGetNewMsgInfo() {
		// One runnable is reused for every poll, so onDestroy can cancel whichever post of it is
		// still pending.
		if (newMsgPollTask == null) {
			newMsgPollTask = new NewMsgPollRunnable(this);
		}
		//30秒后再次获取新消息
		ll_no_data.postDelayed(newMsgPollTask, Long.parseLong("30000"));
	}

	public void getNewMsg() {
		requestNewMsg();
		intervalGetNewMsgInfo();
	}

	/**
	 * Asks for the unread counts of the current user and estate. NewMsgCallback handles the answer
	 * without blocking the UI.
	 */
	final void requestNewMsg() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);

		ac.httpUtils.send(POST, Func.getApiUrl("Tie/GetNewMessage", params), params,
				new NewMsgCallback(this));
	}
	@Override
	protected void onListReady() {
		super.onListReady();

		listview.isEnabledPullDownRefresh(true);
		listview.isEnabledLoadingMore(true);
	}

	@Override
	protected int getLayoutId() {

		return R.layout.linliquan_list;
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {

		return new BaseListAdapter(listview, this, tieziList, LinliquanPlazaView.class);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// User and estate are sent only when known. The remaining fields are always sent.
		if (!Func.isEmpty(ac.userId))
			params.addBodyParameter("user_id", ac.userId);
		if (!Func.isEmpty(ac.estateId))
			params.addBodyParameter("estate_id", ac.estateId);

		params.addBodyParameter("type", "1");
		params.addBodyParameter("page", currentPage + "");
		// Concatenation turns a missing topicId into the text "null" rather than leaving the field
		// out.
		params.addBodyParameter("topic_id", topicId + "");

		params.addBodyParameter("sort", "1");
	}

	@Override
	protected String onGetDataUrl() {

		// The base-class params, already filled by onGetRequestParms, go into the URL as well as
		// the body.
		return Func.getApiUrl("Tie/ShowList", params);
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isLoadNew) throws AppException {
		listview.setVisibility(View.VISIBLE);
		ll_no_data.setVisibility(View.INVISIBLE);


		LinliquanTieZiList ret = LinliquanTieZiList.parse(result);
		// A reply without data changes nothing on load-more. On a fresh load it shows the empty
		// view, because nothing was cleared.
		if (ret.hasData()) {
			if (isLoadNew) {
				// A fresh load replaces the list: banners and posts are cleared before the new
				// page is appended. Load-more only appends.
				tieziList.getData().getBannerlist().clear();
				tieziList.getData().getTielist().clear();


			}
			tieziList.getData().getTielist().addAll(ret.getData().getTielist());
			// For example, a refresh whose page has posts but an empty post list leaves zero rows,
			// so the empty view is shown again.
			if(tieziList.getData().getTielist().size() == 0){
				ll_no_data.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			// Banners are appended after the adapter was notified; they are drawn on the next
			// notify.
			tieziList.getData().getBannerlist().addAll(ret.getData().getBannerlist());
		}
		else if (isLoadNew) {
			ll_no_data.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			loadData(true);
			break;
		// Each menu entry closes the popup after starting its screen. The request codes 1000, 200
		// and 300 decide what onActivityResult refreshes.
		case R.id.leftBt:
			extras = new Bundle();
			extras.putInt("currentitem", 0);
			UIHelper.jumpTo(this, LinliBaMyGroupActivity.class, extras);
			dismissPopup(popupWindow);
			break;
		case R.id.rightBt:
			extras = new Bundle();
			extras.putString("title", title);
			extras.putString("mTopicId", topicId);
			// Request code 1000: a successful new post reloads the list.
			UIHelper.jumpToForResult(this, LinlibaAddTieziActivity.class, extras, 1000);
			dismissPopup(popupWindow);
			break;
		case R.id.secondRightBt:
			showPopupMenu();
			break;
		case R.id.tv_estate_sees:
			//小区风景
			Bundle bundle = new Bundle();
			bundle.putString("estate_id", ac.estateId);
			UIHelper.jumpTo(this, LinlibaEstateSeesActivity.class, bundle);
			dismissPopup(popupWindow);
			break;

		case R.id.tv_linlibang_message:
			UIHelper.jumpToForResult(this, LinlibaMsgShowActivity.class, 200);
			dismissPopup(popupWindow);
			break;

		case R.id.tv_linlibang_sea:
			UIHelper.jumpToForResult(this, LinlibaTopicSearcActivity.class, 1000);
			dismissPopup(popupWindow);
			break;

		case R.id.item_app:
			UIHelper.jumpToForResult(this, LinlibaCommentAndAppraiseActiviity.class, 300);
			dismissPopup(popupWindow);
			break;
		default:
			break;
		}
	}
	/**
	 * Safe to call before the popup has ever been created or after it has closed.
	 */
	private void dismissPopup(PopupWindow window) {
		if (window != null) {
			if (window.isShowing()) {
				window.dismiss();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		//对帖子阅读标记进行添加
		if (position < 1 || position > tieziList.getData().getTielist().size()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		// position - 1 accounts for a header row in the list view. Clicks on the header or the
		// footer row are ignored above.
		params.addBodyParameter("tid", tieziList.getData().getTielist().get(position - 1).getId());
		params.addBodyParameter("estate_id", ac.estateId);

		// The read mark is sent in the background, and the detail screen opens at once without
		// waiting for its reply.
		ac.httpUtils.send(POST, Func.getApiUrl("Tie/AddRead", params), params, new ReadMarkCallback(this));

		Bundle bundle = new Bundle();
		bundle.putString("tid", tieziList.getData().getTielist().get(position - 1).getId());
		bundle.putString("user_id", ac.userId);
		UIHelper.jumpTo(this, LinliBaTieziDetailActivity.class, bundle);
	}
	private void showPopupMenu() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int Screenwidth = dm.widthPixels;

		View contentView = getMenuView();

		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.item_app_mark_msg);
		final TextView appraiseNumView = (TextView) contentView.findViewById(R.id.tv_liba_appraise_num);
		final TextView sixinNumView = (TextView) contentView.findViewById(R.id.tv_sixin_num);
		// newMsgInfo is filled by the new-message callback. Until a response arrives the counts
		// are left as they are.
		if (newMsgInfo != null) {
			appraiseNumView.setText(newMsgInfo.getData().getUnread_comment_favour_count());
			sixinNumView.setText(newMsgInfo.getData().getUnread_PM_count());
		}
		// Both sizes come from the measure(0, 0) call in getMenuView.
		int width = layout.getMeasuredWidth();
		int height = contentView.getMeasuredHeight();

		popupWindow = new PopupWindow(contentView, width, height);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.floating_menu));
		popupWindow.setFocusable(true);

		linliquan_topbar.measure(0, 0);

		// The x offset is the screen width minus the popup width, plus 100 dp. For example, a 1080
		// px screen and a 400 px menu give 680 px plus Dp2Px(100).
		int xxShow = Screenwidth - width;

		// The same menu view is reused for every popup. A view can have only one parent, so it is
		// detached from the previous popup before being shown again.
		ViewGroup contentViewParent = (ViewGroup) contentView.getParent();
		if (contentViewParent != null) {
			contentViewParent.removeView(contentView);
		}

		popupWindow.showAsDropDown(linliquan_topbar, xxShow + Func.Dp2Px(this, 100), 0);

		// Scales from 0 to 1 about the menu's top-right corner (pivot x 1, y 0), so the menu grows
		// out of the top-bar button.
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(300);
		contentView.setAnimation(animation);
		animation.setAnimationListener(new MenuAnimationListener(this, contentView));
		animation.start();
	}

	//获取弹出窗口
	public View getMenuView() {
		// The menu is normally built in onViewReady; this only recreates it if the field is null.
		if (menu == null) {
			menu = new LinliQuanMenu(this);
		}
		menu.setOnClickListener(this);
		// An unspecified measure lets showPopupMenu read the menu's natural size.
		menu.measure(0, 0);
		return menu;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (type != null) {
			// The first type removes the post with the given tid, the second copies the new favour
			// state and count from the extras, and "commlistchanged" adds one comment. Intents
			// with no type, or a tid not in the list, change nothing.
			if (type.equals("2131362403")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1) {
					tieziList.getData().getTielist().remove(position);
					adapter.notifyDataSetChanged();
				}
			} else if (type.equals("2131362491")) {

				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1) {
					tieziList.getData().getTielist().get(position).setIs_favour(intent.getStringExtra("is_favour"));
					tieziList.getData().getTielist().get(position).setFavour_count(intent.getStringExtra("parise_number"));

					adapter.notifyDataSetChanged();
				}
			} else if (type.equals("commlistchanged")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1) {
					if (tieziList.getData().getTielist().size() > 0) {
						String comment_count = tieziList.getData().getTielist().get(position).getComment_count();
						// The count is kept as a string: "4" is parsed, incremented and stored
						// back as "5".
						tieziList.getData().getTielist().get(position).setComment_count(Integer.parseInt(comment_count) + 1 + "");
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Linear scan for the first post whose id equals tid; returns -1 when none matches.
	 */
	public int getTieziPosition(String tid) {
		int position = -1;
		for (int i = 0; i < tieziList.getData().getTielist().size(); i++) {
			if (tieziList.getData().getTielist().get(i).getId().equals(tid)) {
				position = i;
				break;
			}
		}
		return position;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1000 is used both by the add-post and the search screens, so a RESULT_OK from
		// either reloads the first page.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			loadData(true);
		}

		// After the message screen, other screens are told to refresh their counts, and the
		// private-message count is read from the local database. The top bar shows the menu's
		// total while the comment/appraise counter is visible, otherwise only the private-message
		// count.
		if (requestCode == 200) {
			Intent intent = new Intent();
			intent.setAction("com.llb.app.MSGNUMBER_CHANGE");
			sendBroadcast(intent);
			String sixinUnReadAmount = DBManager.queryUnreadCount(this, ac.userId);
			menu.setSixinViewNum(sixinUnReadAmount);
			if (menu.getAppraiseViewVisible() == View.VISIBLE) {
				linliquan_topbar.configNewMsgNum(menu.getSumNum());
			} else {
				linliquan_topbar.configNewMsgNum(sixinUnReadAmount);
			}
		}
		// After the comments screen the appraise counter is hidden, so the top bar falls back to
		// the private-message count.
		if (requestCode == 300) {
			Intent intent = new Intent();
			intent.setAction("com.llb.app.MSGNUMBER_CHANGE");
			sendBroadcast(intent);
			menu.hideAppraiseView();
			linliquan_topbar.configNewMsgNum(menu.getSixinViewNum());
		}
	}
	/**
	 * Set to false in onDestroy as the activity shuts down.
	 */
	boolean running = true;
	private NewMsgPollRunnable newMsgPollTask;
	@Override
	protected void onDestroy() {
		running = false;
		// Cancels any pending poll, and unregisters the receiver only if onViewReady got far
		// enough to create it.
		ll_no_data.removeCallbacks(newMsgPollTask);
		newMsgPollTask = null;
		if (tieziListReceiver != null) {
			unregisterReceiver(tieziListReceiver);
		}
		super.onDestroy();
	}
	@Override
	public void onPullDownRefresh() {
		// true asks for a fresh load, which onSuccessCallBack treats as a replacement.
		loadData(true);
	}
	@Override
	public void onLoadingMore() {

		// false appends the next page to the current posts.
		loadData(false);
	}
}
