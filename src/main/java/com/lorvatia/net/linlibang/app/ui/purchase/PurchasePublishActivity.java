/*
 * Lets the user pick a category for a second-hand item and then submit that item. The item's
 * details arrive through the bundle as goodInfo. The category list loads once into cateList; each
 * tap on a row writes the chosen category into goodInfo and into PurchaseCategoryView.checkId so
 * that row is drawn as selected. The top bar's submit button checks goodInfo and posts it to the
 * server with its image files.
 */
package com.lorvatia.net.linlibang.app.ui.purchase;

import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.PurchaseCateList;
import com.lorvatia.net.linlibang.app.bean.PurchaseGoodInfo;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.PurchaseCategoryView;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * 发布二手商品
 * 
 * <function list>
 * <p>
 * onViewReady 初始视图配置
 * </p>
 * <p>
 * onGetDataUrl  获取数据的url
 * </p>
 * <p>
 * onSuccessCallBack 获取数据成功的回调，返回得到的数据
 * </p>
 * <p>
 * onListReady 列表视图的配置
 * </p>
 * <p>
 * onItemClick listView的条目点击事件
 * </p>
 * 
 *
 */
public class PurchasePublishActivity extends ReconstructListActivity {

	private PurchaseCateList cateList = new PurchaseCateList();
	private PurchaseGoodInfo.Data goodInfo;
	boolean hasData = false;

	@Override
	protected void onViewReady() {
		super.onViewReady();
		if(mBundle!=null){
			// goodInfo comes only from the bundle, and the success callback, onItemClick and
			// submitGoods all read or write it.
			goodInfo = (PurchaseGoodInfo.Data) mBundle.getSerializable("goodInfo");
			hasData = mBundle.getBoolean("isHasData");
		}
		topbar.config("选择类别", true);
		topbar.showSumbitTv("发布");
		topbar.configSumbitTVBackground(getResources().getDrawable(R.drawable.sarlbox_bg_green));
		topbar.configSumbitTVTextColor(getResources().getColor(R.color.white));
		topbar.configSumbitTvClickListener(this);
	}
	
	
	@Override
	protected void onListReady() {
		super.onListReady();
		listView.setOnRefreshListener(this);
		// Paging and pull-down refresh are turned off, so the category list is fetched only once.
		listView.isEnabledLoadingMore(false);
		listView.isEnabledPullDownRefresh(false);
		listView.setOnItemClickListener(this);
	}


	/**
	 * The category request sends no body parameters.
	 */
	@Override
	protected void onGetRequestParms(RequestParams params) {
	}


	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, cateList, PurchaseCategoryView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("SecondHand/cateList", params);
	}


	@Override
	protected void onSuccessCallBack(String t, boolean isRefresh) throws AppException {
		PurchaseCateList list = PurchaseCateList.parse(t);
		if(list.isHasData()){
			ll_no_data.setVisibility(View.INVISIBLE);
			if(isRefresh){
				if(cateList.getData()!=null && cateList.getData().size()>0){
					cateList.getData().clear();
				}
				cateList.setData(list.getData());
			}else{
				cateList.getData().addAll(list.getData());
			}
			// Marks the item's current category as selected in each category row; this needs
			// goodInfo to have come from the bundle.
			PurchaseCategoryView.checkId = goodInfo.cate_id;
			adapter.notifyDataSetChanged();
		}else{
			// An empty result shows the empty view and the server's message only on a refresh.
			if(isRefresh){
				ll_no_data.setVisibility(View.VISIBLE);
				AppContext.showToast(list.msg);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both top-bar submit view ids start the same submission.
		case R.id.topbar_submit_tv:
		case R.id.topbar_sumbit_tv:
			submitGoods();
			break;

		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> view, View view1, int position, long id) {
		super.onItemClick(view, view1, position, id);
		// List positions are one ahead of data indexes, so position 1 picks the first category.
		position -= 1;
		PurchaseCategoryView.checkId = cateList.getData().get(position).id;
		goodInfo.cate_name = cateList.getData().get(position).name;
		goodInfo.cate_id = cateList.getData().get(position).id;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 提交发布二手商品
	 */
	private void submitGoods() {
		
		// The checks run in order: a missing item is reported first, then a missing category.
		// Nothing is sent unless both pass.
		if(goodInfo==null){
			AppContext.showToast("数据为空,请返回上一层编辑");
		}else if(Func.isEmpty(goodInfo.cate_id)){
			AppContext.showToast("请选择分类");
		}else {
			// A fresh RequestParams replaces the shared params field, so no list-request
			// parameters leak into the upload.
			params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("estate_id", ac.estateId);
			params.addBodyParameter("description", goodInfo.description);
			params.addBodyParameter("original_price", goodInfo.original_price);
			params.addBodyParameter("price", goodInfo.price);
			params.addBodyParameter("old_level", goodInfo.old_level_id);
			params.addBodyParameter("full_name", goodInfo.full_name);
			params.addBodyParameter("mobile", goodInfo.mobile);
			params.addBodyParameter("receiving_type", goodInfo.receiving_type);
			params.addBodyParameter("category_id", goodInfo.cate_id);
			
			if(goodInfo.pic!=null && goodInfo.pic.size()>0){
				// Each picture path becomes a file part named by its index, so three pictures are
				// sent as img0, img1 and img2.
				for(int i = 0;i<goodInfo.pic.size();i++){
					File file = new File(goodInfo.pic.get(i));
					params.addBodyParameter("img"+i, file);
				}
			}
			// The item is posted to SecondHand/addGoods, and the reply goes to a callback built
			// with this activity.
			ac.httpUtils.send(POST, Func.getApiUrl("SecondHand/addGoods", params), params, new PublishSubmitCallback(this));
		}		
	}
	
}
