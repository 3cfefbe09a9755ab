/*
 * Shows a paged list of nearby shops for the category given in the "category_type" argument,
 * fetched from the Around/ListShop API, along with a contact line and a call button. Loading runs
 * through the overrides: onGetRequestParms builds the body from the type and distance filters,
 * onGetDataUrl gives the address, and onSuccessCallBack merges each response into shopList. The
 * adapter from getBaseListAdapter draws shopList with AroundshopItemView. setType and setDistance
 * change the filters used by the next request, and tapping a row opens the shop detail screen with
 * that shop's id.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.AroundshopListFragment;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.bean.ArounShopCategory;
import com.lorvatia.net.linlibang.app.bean.ArounShopCategory.Data.Contact;
import com.lorvatia.net.linlibang.app.bean.AroundShopList;
import com.lorvatia.net.linlibang.app.ui.aroundshop.AroundshopDetailActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.AroundshopItemView;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.XButton;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Field;

public class AroundshopFragment extends AroundshopListFragment {

	/**
	 * Listing mode taken from the "type" argument or from setType. Only the value "2" sends the
	 * device coordinates from ac with the request; any other value sends blank latitude and
	 * longitude.
	 */
	private String type;
	private AroundShopList shopList = new AroundShopList();
	ArounShopCategory.Data.Contact contact;
	private TextView contactText;
	private XButton callButton;
	/**
	 * Search radius sent as max_distance. It stays "5.0" until setDistance replaces it.
	 */
	private String distance = "5.0";

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		// The arguments must hold "type" and a serializable "contact". The contact's phone is read
		// straight away for the text below, so a missing contact fails here.
		type = getArguments().getString("type");
		contact = (Contact) getArguments().getSerializable("contact");
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
		contactText = (TextView) view.findViewById(R.id.contact_text);
		contactText.setText("推荐商家请联系 " + contact.getPhone());
		callButton = (XButton) view.findViewById(R.id.call_service_btn);
		callButton.setOnClickListener(this);

		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void configUpdate() {
		listView.isEnabledLoadingMore(true);
		listView.isEnabledPullDownRefresh(true);
		listView.setSelector(getResources().getDrawable(R.drawable.shape_item_selector_trnasparent));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_data;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("type", type);
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("category_id", getArguments().getString("category_type"));
		// currentPage comes from the list base and selects which page of shops the server returns.
		params.addBodyParameter("page", currentPage + "");
		params.addBodyParameter("max_distance", distance);
		if (type.equals("2")) {
			params.addBodyParameter("latitude", ac.latitude + "");
			params.addBodyParameter("longitude", ac.longitude + "");
		} else {
			params.addBodyParameter("latitude", "");
			params.addBodyParameter("longitude", "");
		}
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), shopList, AroundshopItemView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Around/ListShop", params);
	}

	@Override
	protected void onSuccessCallBack(String t, boolean isRefresh) throws AppException {
		// Re-enabled first so that a list switched off by an earlier empty result can be pulled
		// again.
		listView.isEnabledPullDownRefresh(true);
		AroundShopList data = AroundShopList.parse(t);
		// An empty page with no shops listed shows the no-data view and turns off pull-down refresh
		// until the next successful load turns it back on.
		if (data.hasData()) {
			ll_no_data.setVisibility(View.INVISIBLE);
			// A refresh replaces the rows, while a load-more response is appended after the rows
			// already shown.
			if (isRefresh) {
				shopList.getData().clear();
			}
			shopList.getData().addAll(data.getData());
			adapter.notifyDataSetChanged();
		} else {
			// If rows are already shown, an empty next page leaves them in place and only ends the
			// loading state.
			if (shopList.getData().isEmpty()) {
				ll_no_data.setVisibility(View.VISIBLE);
				listView.isEnabledPullDownRefresh(false);
			}
			onErrorCompleted();
		}
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
		// Position 0 is not a shop row, so shop rows are offset by one: tapping position 3 opens
		// the shop at index 2 of shopList.
		if (position != 0) {
			Bundle bundle = new Bundle();
			bundle.putString("shop_id", shopList.getData().get(position - 1).getId() + "");
			UIHelper.jumpTo(getActivity(), AroundshopDetailActivity.class, bundle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 一键呼叫
			case R.id.call_service_btn:
				// The dialog shows the contact's phone number and hands the user's choice to
				// CallConfirmListener, which is given this fragment.
				new ConfirmDialog(getActivity(), R.style.theme_dialog_alert).config("是否拨打电话", contact.getPhone(), new CallConfirmListener(this)).show();
				break;

			default:
				break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support fragment's child fragment manager after detaching
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void setDistance(String distance) {
		this.distance = distance;
		// The list is not reloaded here; the inherited fragmentDataChanged flag is raised instead.
		this.fragmentDataChanged = true;
	}

	/**
	 * Works the same way as setDistance, for the listing mode that decides whether coordinates are
	 * sent.
	 */
	public void setType(String type) {
		this.type = type;
		this.fragmentDataChanged = true;
	}

	public void setPosition(String position) {
		// Stored in the inherited fragmentPostion field; nothing else in this class reads it.
		this.fragmentPostion = position;
	}
}
