/*
 * Shows one paged list of listings, either rentals (type "1") or sales (type "2"), with a layout
 * filter and a price-band filter that depends on the type. The overridden list hooks supply the
 * request parameters, URL and adapter. onSuccessCallBack merges each reply into rentalSalesList,
 * which the adapter renders. Each filter's options are fetched on the first tap and cached once
 * the reply is OK; picking an option stores its id and reloads from the first page. Tapping a row
 * opens RentalSalesDetailActivity with the serialized item.
 */
package com.lorvatia.net.linlibang.app.ui.rentalsales;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.bean.RentalSalesConList;
import com.lorvatia.net.linlibang.app.bean.RentalSalesList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.RentalSalesView;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.LabeledArrowedTextView;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class RentalSalesFragment extends BaseListFragment {
	/**
	 * Reuses the id the detail screen gives its price text; here it is the rent-band filter.
	 */
	@ViewInject(R.id.priceText_rental_sales_detail)
	private LabeledArrowedTextView zujinView;
	@ViewInject(R.id.fangjiaText)
	private LabeledArrowedTextView fangjiaView;

	private RentalSalesList rentalSalesList = new RentalSalesList();
	/**
	 * Null until their options load successfully, and a null value makes the next tap fetch them.
	 */
	RentalSalesConList huxingList, fangjiaList, zujinList;
	/**
	 * An empty string means no filter is chosen, and it is sent as an empty value.
	 */
	String huxingId = "",fangjiaId = "",zujinId = "";
	private String type = "1";
	private String[] filterUrls = {
			"c=House&a=HuxingList", 
			"c=House&a=FangjiaList",
			"c=House&a=ZujinList" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set by RentalSalesActivity; this replaces the default "1".
		type = getArguments().getString("type");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_rental_sales;
	}

	@Override
	protected void onViewReady(View frag) {
		super.onViewReady(frag);
		// Binds the @ViewInject fields and @OnClick handlers to the inflated view, so it must run
		// before the visibility checks below.
		ViewUtils.inject(this,frag);
		
		// Only the price filter that matches the listing type stays visible.
		if("1".equals(type))
			fangjiaView.setVisibility(View.GONE);
		else if ("2".equals(type))
			zujinView.setVisibility(View.GONE);
	}

	@Override
	protected void onListReady() {
		super.onListReady();
		listView.setDivider(getResources().getDrawable(
				android.R.color.transparent));
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// huxing_id is always sent, even when empty. Only one price id goes with it: zujin_id for
		// rentals and fangjia_id for sales.
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("page", currentPage+"");
		params.addBodyParameter("huxing_id", huxingId);
		if("1".equals(type))
			params.addBodyParameter("zujin_id", zujinId);
		else if ("2".equals(type))
			params.addBodyParameter("fangjia_id", fangjiaId);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), rentalSalesList,
				RentalSalesView.class);
	}

	@Override
	protected String onGetDataUrl() {
		// These are added to the inherited params field before the URL is built from it.
		params.addBodyParameter("c","House");
		params.addBodyParameter("a","HouseList");
		return Func.getLkApiUrl("", params);
	}

	@Override
	protected void onSuccessCallBack(String msg, boolean isFirstPage)
			throws AppException {

		// A parse failure throws AppException to the caller, as the throws clause declares.
		RentalSalesList tempRentalSalesList = RentalSalesList.parse(msg);
		if (tempRentalSalesList.isOK()) {
			// Clearing on the first page makes a reload after a filter change replace the list
			// instead of appending to it.
			if (isFirstPage)
				rentalSalesList.getData().getList().clear();
			
			rentalSalesList.getData().getList().addAll(tempRentalSalesList.getData().getList());
			adapter.notifyDataSetChanged();
		} else
			onErrorCompleted();
		
		// More data exists while the server's count string differs from the number of items held.
		// For example, with count "25" and 20 items loaded, "25" is not "20", so more data is
		// reported.
		plv.setHasMoreData(!tempRentalSalesList.getData().getCount().equals(rentalSalesList.getSize() + ""));
		// Checked after the merge, so an empty result shows the "no data" placeholder.
		if (rentalSalesList.getData().getList().size() == 0)
			onNothing("没有数据");
	}

	/**
	 * Index 0 is layout, 1 is sale price and 2 is rent. loadFilterList and showFilterDialog use
	 * the same index to choose the cache field and the id field.
	 */
	@OnClick(R.id.layoutText)
	public void chooseHuxing(View v) {
		if (huxingList == null)
			loadFilterList(0, (TextView) v);
		else
			showFilterDialog(0, (TextView) v,huxingList);
	}

	@OnClick(R.id.fangjiaText)
	public void chooseFangjia(View v) {
		if (fangjiaList == null)
			loadFilterList(1, (TextView) v);
		else
			showFilterDialog(1, (TextView) v,fangjiaList);
	}
	
	@OnClick(R.id.priceText_rental_sales_detail)
	public void chooseZujing(View v) {
		if (zujinList == null)
			loadFilterList(2, (TextView) v);
		else
			showFilterDialog(2, (TextView) v,zujinList);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
		if(listView.getCount() != 2){
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			// The row id is used as the index into rentalSalesList.
			bundle.putSerializable("rentalSales", rentalSalesList.getItem((int) id));
			UIHelper.jumpTo(getActivity(),RentalSalesDetailActivity.class, bundle);
		}
	}

	private void loadFilterList(final int index, final TextView tv) {
		dlg = new LoadingDialog(getActivity(), 2130903154,
				R.style.Dialog_Alert_Loading);

		dlg.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("c", "Health");
		params.addBodyParameter("a", "recordother");
		
		params.addBodyParameter("c","House");
		// The index picks which option-list action is requested.
		if(index == 0)
			params.addBodyParameter("a","HuxingList");
		else if(index == 1)
			params.addBodyParameter("a","FangjiaList");
		else if(index == 2)
			params.addBodyParameter("a","ZujinList");
		
		ac.httpUtils.send(HttpRequest.HttpMethod.POST,
				Func.getLkApiUrl("", params), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						dlg.dismiss();
						try {
							RentalSalesConList tempList = RentalSalesConList.parse(info.result);
							// The reply is cached only when OK, so a failed load is requested
							// again on the next tap; the dialog then opens straight away.
							if (tempList.isOK()) {
								if(index == 0)
									huxingList = tempList;
								else if(index == 1)
									fangjiaList = tempList;
								else if(index == 2)
									zujinList = tempList;
								showFilterDialog(index, tv,tempList);
							}
						} catch (AppException e) {
							// The loading dialog is already dismissed, so a parse failure only
							// logs and nothing is cached.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Nothing is cached here either, so the next tap retries the request.
						dlg.dismiss();
					}
				});
	}

	/**
	 * Names are added in server order, so a dialog position is also the index into the cached
	 * list.
	 */
	final void showFilterDialog(final int index, final TextView view, RentalSalesConList rentalSalesConList) {
		ArrayList<String> list = new ArrayList<String>();
		for(int i = 0; i < rentalSalesConList.getData().size();i++)
			list.add(rentalSalesConList.getData().get(i).getName());

		BottomListDialog dlg = new BottomListDialog(getActivity(),
				R.style.BottomDialog);
		dlg.config(list, new BottomListDialog.OnDialogListItemSelectListener() {
			@Override
			public void onItemSelected(int position, String selText) {
				view.setText(selText);
				// Reads the cached field, not the parameter. The dialog opens only after that
				// field is set, so both refer to the same list.
				if(index == 0)
					huxingId = huxingList.getData().get(position).getId();
				else if(index == 1)
					fangjiaId = fangjiaList.getData().get(position).getId();
				else if(index == 2)
					zujinId = zujinList.getData().get(position).getId();
				// Reloads from the first page with the newly chosen id.
				loadData(true);
			}
		}).show();
	}
}
