/*
 * Shows one property-service record, a repair or a complaint, fetched by its bill number, and lets
 * the user rate it or delete it. BaseListActivity drives the flow: onViewReady reads the record
 * id, and the onGet* hooks give the response type, URL and params of the detail request.
 * onSuccessCallBack passes the parsed detail to initLoading, which fills the list header and gives
 * the adapter score and progress rows. The same callbacks also receive the delete request's
 * result, and returning from the rating screen requests the detail again, which re-runs
 * initLoading.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyService;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyServiceApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyServiceEvent;
import com.lorvatia.net.linlibang.app.model.PropertyServiceHistoryDetail;
import com.lorvatia.net.linlibang.app.model.PropertyServiceSumbitResult;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.HorizontalImageViewAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.PropertyServiceHistoryDetailAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PropertyServiceHistoryDetailActivity extends BaseListActivity {
	public TextView txtType, txtNumberType;
	public CheckedTextView txtAll;// 全部
	public TextView txtContent, txtFangchanName, txtState, txtFangchanNumber, txtBaoxiuNumber, txtBaoxiuTime;
	public PropertyServiceHistoryDetail detail;
	public RecyclerView horizontalRecyelerview;
	public String recordId = "";
	public int expandVisibility;
	public CommonButtonView commonButtonView;
	public Button btnComment;// 评价
	public View headerView;

	/**
	 * Picked by the numeric status, as the existing comment further down explains.
	 */
	public String[] commentStatusNames = { "待评价", "待确认", "处理中", "已评价" };
	public String[] repairStatusNames = { "已完成", "待确认", "处理中", "已评价" };
	/**
	 * Index 0 colours statuses "0" and "3"; index 1 colours "1" and "2" (see the payStatus mapping
	 * in initLoading).
	 */
	public int[] statusColorIds = { R.color.c_3cb158, R.color.c_ff0000 };


	@Override
	public void onViewReady() {
		// recordId stays "" when no bundle was passed, and is then sent as an empty billno.
		super.onViewReady();
		if (mBundle != null) {
			recordId = mBundle.getString("propertyservice_recordid");
		}
	}

	@Override
	public Type onGetDataType() {
		return new TypeToken<BaseResult<PropertyServiceHistoryDetail>>() {
		}.getType();
	}

	@Override
	public String onGetDataUrl() {
		return URLs.PROPERTYSERVICE_HISTORYDETAIL;
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams params) {
		// The record id travels as "billno", the same key that the rating screen receives.
		params.put("user_id", ac.getUserId_2());
		params.put("billno", recordId);
		return params;
	}

	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new PropertyServiceHistoryDetailAdapter(activity);
	}

	@Override
	public void onListReady() {
		commonButtonView = (CommonButtonView) findViewById(R.id.common_btn_view);
		btnComment = (Button) findViewById(R.id.btn_comment);
		// Header views are looked up once here so that initLoading can fill them each time a
		// detail response arrives.
		headerView = View.inflate(activity, R.layout.header_propertyservice_history_detail, null);
		txtFangchanName = (TextView) headerView.findViewById(R.id.txt_fangchan_name);
		txtAll = (CheckedTextView) headerView.findViewById(R.id.txt_all);
		txtFangchanNumber = (TextView) headerView.findViewById(R.id.txt_fangchan_number);
		txtBaoxiuNumber = (TextView) headerView.findViewById(R.id.txt_baoxiu_number);
		txtBaoxiuTime = (TextView) headerView.findViewById(R.id.txt_baoxiu_time);
		txtType = (TextView) headerView.findViewById(R.id.txt_type);
		txtState = (TextView) headerView.findViewById(R.id.txt_state);
		txtNumberType = (TextView) headerView.findViewById(R.id.txt_number_type);
		txtContent = (TextView) headerView.findViewById(R.id.txt_content);
		horizontalRecyelerview = (RecyclerView) headerView.findViewById(R.id.horizontal_recyelerview);
		listView.addHeaderView(headerView);
		super.onListReady();
	}

	@Override
	public void onEmptyCallBack(BaseResult by, boolean isRefresh, boolean fromCache, String url) {
		super.onEmptyCallBack(by, isRefresh, fromCache, url);
		// A delete may answer with an empty result, so this path reports the deletion and closes
		// just like onSuccessCallBack does.
		if (Check.compareString(URLs.PROPERTYSERVICE_DELETE_HISTORY, url)) {
			eventBus.post(new PropertyServiceEvent(PropertyServiceEvent.DELETE_RECORD, recordId));
			finish();
		}
	}

	@Override
	public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
		// Both the detail fetch and the delete use this callback, so the URL decides the branch.
		// Only the detail URL reaches initLoading.
		if (Check.compareString(URLs.PROPERTYSERVICE_DELETE_HISTORY, url)) {
			eventBus.post(new PropertyServiceEvent(PropertyServiceEvent.DELETE_RECORD, recordId));
			finish();
		} else {
			detail = (PropertyServiceHistoryDetail) data;
			initLoading();
		}
	}

	@SuppressLint("SetTextI18n")
	private void initLoading() {
		txtBaoxiuNumber.setText(detail.getBillno());
		txtFangchanNumber.setText(detail.getEstate_number() + detail.getHouse_number());
		txtFangchanName.setText(detail.getEstate_name());
		txtBaoxiuTime.setText(TimeUtils.getTimeNoSecond(detail.getAddtime()));
		// Checked means expanded. Each load starts collapsed, and the listener toggles between 4
		// lines and unlimited lines.
		txtAll.setChecked(false);
		// 是否展开与折叠
		txtAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (txtAll.isChecked()) {
					txtAll.setChecked(false);
					txtContent.setMaxLines(4);
					txtAll.setText("全部");
				} else {
					txtAll.setChecked(true);
					txtContent.setMaxLines(Integer.MAX_VALUE);
					txtAll.setText("收起");
				}
			}
		});
		txtContent.setText(detail.getContent());
		// getLineCount is only meaningful after the TextView has laid out its text, so the check
		// is deferred with post. For example, 6 lines shows the toggle, while 3 lines hides it.
		// The inner post applies that visibility on a later pass of the message queue.
		txtContent.post(new Runnable() {
			@Override
			public void run() {
				expandVisibility = View.VISIBLE;
				// 内容超过4行才显示展开按钮
				if (txtContent.getLineCount() > 4) {
					expandVisibility = View.VISIBLE;
				} else {
					expandVisibility = View.GONE;
				}
				txtContent.post(new Runnable() {
					@Override
					public void run() {
						txtAll.setVisibility(expandVisibility);
					}
				});
			}
		});
		// 类型
		switch (detail.getType()) {
		case "2":// 报修
			txtNumberType.setText("报修单号");
			topBarView.config("报修详情");
			// An empty area type gets the generic label. "1" and "2" get specific labels, and any
			// other value leaves txtType unchanged.
			if (Check.isEmpty(detail.getArea_type())) {
				txtType.setText("房屋报修");
			} else {
				if ("1".equals(detail.getArea_type())) {
					txtType.setText("个人住宅报修");
				} else if ("2".equals(detail.getArea_type())) {
					txtType.setText("公共区域报修");
				}
			}
			break;
		case "1":// 投诉
			txtNumberType.setText("投诉单号");
			topBarView.config("投诉详情");
			txtType.setText("物业投诉");
			break;
		}
		int payStatus = -1;
		// Remaps the status to a colour group. For example, status "1" gives payStatus 2, which
		// selects statusColorIds[1]. An unknown status keeps -1, so no colour is set.
		switch (detail.getStatus()) {
		case "0":
			payStatus = 0;
			break;
		case "1":
			payStatus = 2;
			break;
		case "2":
			payStatus = 3;
			break;
		case "3":
			payStatus = 1;
			break;
		}
		switch (payStatus) {
		case 0:
		case 1:
			txtState.setTextColor(ContextCompat.getColor(this, statusColorIds[0]));
			break;
		case 2:
		case 3:
			txtState.setTextColor(ContextCompat.getColor(this, statusColorIds[1]));
			break;
		}
		// Status "0" shows the rating button for repairs and a delete bar for other types. Status
		// "3" below always shows delete. For other statuses, these views are not touched here.
		if (Check.compareString("0", detail.getStatus())) {
			if ("2".equals(detail.getType())) {// 报修：显示评价按钮，隐藏底部的删除布局
				commonButtonView.setVisibility(View.GONE);
				btnComment.setVisibility(View.VISIBLE);// 显示评价按钮
				btnComment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("billno", detail.getBillno());
						// Request code 1001 is matched in onActivityResult to reload this record
						// after rating.
						UIHelper.jumpToForResult(PropertyServiceHistoryDetailActivity.this,
								PropertyServiceCommentActivity.class, bundle, 1001);
					}
				});
			} else {
				commonButtonView.setVisibility(View.VISIBLE);
				btnComment.setVisibility(View.GONE);
				commonButtonView.configSigleBtn(1, "删除订单", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogHelper.showDialog1(activity, "确定删除记录？", "我再想想", "确定", new BaseDialog.OnBaseDialogClickListener() {
							@Override
							public void onClick(BaseDialog dialog) {
								dialog.dismissWithAnimation();
							}
						}, new BaseDialog.OnBaseDialogClickListener() {
							@Override
							public void onClick(BaseDialog dialog) {
								// The result comes back to onEmptyCallBack or onSuccessCallBack
								// under the delete URL, and both then post DELETE_RECORD and
								// finish.
								PropertyServiceApi.deleteHitory(recordId,
										resultCallback(URLs.PROPERTYSERVICE_DELETE_HISTORY, false));
								dialog.dismissWithAnimation();
							}
						});
					}
				});
			}
		}
		if (Check.compareString("3", detail.getStatus())) {
			btnComment.setVisibility(View.GONE);
			commonButtonView.setVisibility(View.VISIBLE);
			commonButtonView.configSigleBtn(1, "删除订单", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogHelper.showDialog1(activity, "确定删除记录？", "我再想想", "确定", new BaseDialog.OnBaseDialogClickListener() {
						@Override
						public void onClick(BaseDialog dialog) {
							dialog.dismissWithAnimation();
						}
					}, new BaseDialog.OnBaseDialogClickListener() {
						@Override
						public void onClick(BaseDialog dialog) {
							PropertyServiceApi.deleteHitory(recordId,
									resultCallback(URLs.PROPERTYSERVICE_DELETE_HISTORY, false));
							dialog.dismissWithAnimation();
						}
					});
				}
			});
		}
		if ("2".equals(detail.getType())) {
			// The status string doubles as an array index: statuses 0 to 3 pick from
			// commentStatusNames for type "2" and from repairStatusNames for type "1". A non-numeric
			// status throws NumberFormatException.
			txtState.setText(commentStatusNames[Integer.parseInt(detail.getStatus())]);
		} else if ("1".equals(detail.getType())) {
			txtState.setText(repairStatusNames[Integer.parseInt(detail.getStatus())]);
		}
		txtBaoxiuNumber.setText(detail.getBillno());
		txtFangchanNumber.setText(detail.getEstate_number() + detail.getHouse_number());
		txtFangchanName.setText(detail.getEstate_name());
		txtBaoxiuTime.setText(TimeUtils.getTimeNoSecond(detail.getAddtime()));
		txtContent.setText(detail.getContent());
		// The image strip is shown only when the record has images. Otherwise it is hidden, so
		// views from an earlier load do not remain.
		if (detail.getImg().size() > 0) {
			setupImageList((ArrayList<String>) detail.getImg());
			horizontalRecyelerview.setVisibility(View.VISIBLE);
		} else {
			horizontalRecyelerview.setVisibility(View.GONE);
		}
		List<PropertyServiceSumbitResult> submitResultList = this.buildSubmitResults(detail);
		// Replaces the adapter's rows with the freshly built list, so a reload after rating does
		// not append duplicates.
		adapter.setDatas(submitResultList);
	}

	/**
	 * Builds the list body. An optional score row (type 1) comes first, then one type-2 row for
	 * each progress entry, in the server's order. For example, a score plus two progress entries
	 * gives three rows: 1, 2, 2.
	 */
	private List<PropertyServiceSumbitResult> buildSubmitResults(PropertyServiceHistoryDetail mdetail) {
		List<PropertyServiceSumbitResult> submitResultList = new ArrayList<>();
		if (mdetail.getService_score() != null) {
			PropertyServiceHistoryDetail.ServiceScore serviceScore = mdetail.getService_score();
			PropertyServiceSumbitResult submitResult = new PropertyServiceSumbitResult();
			submitResult.setProgress_time(serviceScore.getService_score_time());
			submitResult.setTimely(serviceScore.getTimely());
			submitResult.setQuality(serviceScore.getQuality());
			submitResult.setAttitude(serviceScore.getAttitude());
			submitResult.setEvaluation_content(serviceScore.getEvaluation_content());
			submitResult.setType(1);
			submitResultList.add(submitResult);
		}
		for (PropertyServiceSumbitResult serviceSubmitResult : mdetail.getProgress()) {
			PropertyServiceSumbitResult submitResult = new PropertyServiceSumbitResult();
			submitResult.setProgress_time(serviceSubmitResult.getProgress_time());
			submitResult.setDetail(serviceSubmitResult.getDetail());
			submitResult.setType(2);
			submitResultList.add(submitResult);
		}
		return submitResultList;
	}

	private void setupImageList(ArrayList<String> list) {
		// Horizontal layout, so images scroll sideways inside the header.
		LinearLayoutManager typeLayoutManager = new LinearLayoutManager(activity);
		typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		horizontalRecyelerview.setLayoutManager(typeLayoutManager);

		HorizontalImageViewAdapter typeAdapter = new HorizontalImageViewAdapter(activity, list,
				R.layout.simple_imageview_128px, false, true);
		horizontalRecyelerview.setAdapter(typeAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail is refetched whatever the resultCode is. The detail URL routes the response
		// to initLoading, which redraws the header and rows.
		switch (requestCode) {
		case 1001:// 从评价页返回，刷新当前页面
			PropertyServiceApi.getPropertyDetail(ac.getUserId_2(), recordId,
					resultCallback(URLs.PROPERTYSERVICE_HISTORYDETAIL, false));
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_propertyservice_detail;
	}
}
