/*
 * Shows a user's virtual items as two tabs, each a VTFragment whose arguments say whether it lists
 * purchases (type "1") or gifts (type "2"). The type decides which list, row view and parser the
 * fragment uses. The base list class drives paging and hands each reply to onSuccessCallBack,
 * which merges the rows and sets whether more pages exist. A long press offers delete, which posts
 * a request with the row position carried in a Message. When the reply is OK, that row is removed
 * and the list redrawn.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ArraySlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.VirtualThing_1List;
import com.lorvatia.net.linlibang.app.bean.VirtualThing_2List;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.VirtualThingView1;
import com.lorvatia.net.linlibang.app.view.VirtualThingView2;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog.OnDialogListViewItemSelected;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_tabhost)
public class VirtualThingActivity extends BaseActivity {

	private static String[] tabTitles = new String[] { "购买记录", "赠送记录" };

	private Fragment purchaseFragment;
	private Fragment giftFragment;

	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.config("虚拟物品");

		// Each fragment gets its own Bundle. Reusing one would let the second putString overwrite
		// the first page's type, and both tabs would show type "2".
		Bundle data = new Bundle();
		purchaseFragment = new VTFragment();
		data.putString("type", "1");
		purchaseFragment.setArguments(data);

		data = new Bundle();
		giftFragment = new VTFragment();
		data.putString("type", "2");
		giftFragment.setArguments(data);

		fragments = new Fragment[] { purchaseFragment, giftFragment };

		ArraySlidingTabPagerAdapter plateAdapter = new ArraySlidingTabPagerAdapter(
				getSupportFragmentManager(), tabTitles, fragments);

		ViewPager vpContent = (ViewPager) findViewById(R.id.vp_content);
		// Two pages give a limit of 1, so both lists stay loaded while switching tabs.
		vpContent.setOffscreenPageLimit(fragments.length - 1);
		vpContent.setAdapter(plateAdapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(vpContent);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Public and static so the framework can recreate it through its no-argument constructor;
	 * after that its state comes back only through the arguments.
	 */
	public static class VTFragment extends BaseListFragment implements
			CRequestCallBack.OnSuccessCallBack {

		/**
		 * Both lists are created, but only the one matching type is filled and shown.
		 */
		private VirtualThing_1List thing1List = new VirtualThing_1List();
		private VirtualThing_2List thing2List = new VirtualThing_2List();

		private String type = "1";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Overwrites the default "1". Arguments must be set before the fragment is created. A
			// missing "type" gives null, which every check here treats as type "2".
			type = getArguments().getString("type");
		}

		@Override
		protected void onGetRequestParms(RequestParams params) {
			params.addBodyParameter("estate_id", ac.estateId);
			// currentPage comes from the base list class, so each request asks for the page the
			// list is on.
			params.addBodyParameter("page", "" + currentPage);
		}

		@Override
		protected void onListReady() {
			super.onListReady();
			// A transparent divider of height 0 makes the rows sit flush.
			listView.setDivider(getResources().getDrawable(
					android.R.color.transparent));
			listView.setDividerHeight(0);
		}

		@Override
		protected BaseListAdapter getBaseListAdapter() {
			if ("1".equals(type)) {
				return new BaseListAdapter(listView, getActivity(),
						thing1List, VirtualThingView1.class);
			} else {
				return new BaseListAdapter(listView, getActivity(),
						thing2List, VirtualThingView2.class);
			}
		}

		@Override
		protected String onGetDataUrl() {
			params.addBodyParameter("c", "Article");
			params.addBodyParameter("a", "getBulletin");
			return Func.getLkApiUrl("", params);
		}

		@Override
		protected void onSuccessCallBack(String result,
				boolean isClearCacheData) throws AppException {
			if ("1".equals(type)) {
				VirtualThing_1List res = VirtualThing_1List.parse(result);
				if (res.isOK()) {

					// A refresh clears the rows first; a next-page load appends.
					if (isClearCacheData) {
						thing1List.getData().getList().clear();
					}

					thing1List.getData().getList().addAll(
							res.getData().getList());
					adapter.notifyDataSetChanged();
				} else {
					onErrorCompleted();
				}

				// More pages exist while the server total, sent as a string, differs from the
				// local row count. For example, total "25" with 20 rows loaded compares "25" with
				// "20", so paging continues; once 25 rows are loaded it stops.
				plv.setHasMoreData(!res.getData().getCount()
						.equals(thing1List.getSize() + ""));

				if (thing1List.getData().getList().size() == 0) {
					onNothing("还没有记录");
				}
			} else {
				VirtualThing_2List res = VirtualThing_2List.parse(result);
				if (res.isOK()) {

					if (isClearCacheData) {
						thing2List.getData().getList().clear();
					}

					thing2List.getData().getList().addAll(
							res.getData().getList());
					adapter.notifyDataSetChanged();
				} else {
					onErrorCompleted();
				}

				plv.setHasMoreData(!res.getData().getCount()
						.equals(thing2List.getSize() + ""));

				if (thing2List.getData().getList().size() == 0) {
					onNothing("还没有记录");
				}
			}
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The dialog gets configCancel(false). Option 0 deletes; option 1 and any other index
			// do nothing.
			new BottomListDialog(getActivity(), R.style.notitle).configCancel(
					false).config(new String[] { "删除", "取消" },
					new OnDialogListViewItemSelected() {

						@Override
						public void OnSelected(int pos) {
							switch (pos) {
							case 0:
								delete(position);
								break;
							case 1:
								break;

							default:
								break;
							}
						}
					}).show();
			return false;
		}

		protected void delete(int position) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);

			// The Message carries the tapped row's index through CRequestCallBack back to
			// onSuccessCallBack.
			Message msg = new Message();
			msg.arg1 = position;
			params.addBodyParameter("c", "User");
			params.addBodyParameter("a", "signScore");
			ac.httpUtils.send(
					HttpRequest.HttpMethod.POST,
					Func.getLkApiUrl("", params),
					params,
					new CRequestCallBack(getActivity(), VTFragment.this, msg));
		}

		@Override
		public void onSuccessCallBack(String request, Message msg) {
			Result res;
			try {
				// Only a response whose status is OK counts as a successful delete.
				res = Result.parse(request);
			} catch (AppException e) {
				// the callback cannot declare AppException, so it is passed on unchecked
				throw sneakyThrow(e);
			}
			// A non-OK reply shows the server's message and leaves the list as it is.
			if (!res.isOK()) {
				AppContext.showToast(res.msg);
				return;
			}
			AppContext.showToast("删除成功");

			if ("1".equals(type)) {
				// msg.arg1 is an int, so List.remove(int) removes by index, not by object.
				thing1List.getData().getList().remove(msg.arg1);
			} else {
				thing2List.getData().getList().remove(msg.arg1);
			}

			adapter.notifyDataSetChanged();
		}

		/**
		 * At the call site T is inferred as RuntimeException, so the compiler accepts the throw.
		 * The cast is erased at run time, so the original AppException is thrown unchanged.
		 */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(
				Throwable thrown) throws T {
			throw (T) thrown;
		}

	}
}
