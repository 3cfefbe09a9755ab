/*
 * Complaint form. The hosting activity hands in the bound houses and the question types through
 * setRes and setResType, and the user picks one of each from a panel laid over the window.
 * getChooseInformation builds that panel around a ChoiceListAdapter. choose runs when a row is
 * tapped: it stores the picked index, shows its label and removes the panel. Submit checks the
 * form against those indexes, then posts message 3 to the handler while a loading dialog shows.
 * Coming back from another activity clears the images and the question text.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseImageAddFragment;
import com.lorvatia.net.linlibang.app.bean.EstateBangdingList;
import com.lorvatia.net.linlibang.app.bean.EstateServiceType;
import com.lorvatia.net.linlibang.app.ui.estateservice.EstateServiceActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import cn.draberex.baseblock.common.ViewUtil;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog.OnDialogListViewItemSelected;
import com.lorvatia.net.linlibang.app.widget.BounceListView;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WuYeFBTouSuFragment extends BaseImageAddFragment {

	/**
	 * Rebuilt each time the panel opens, for whichever list it shows.
	 */
	private ChoiceListAdapter chooseAdapter = null;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wuyefb_tousu;
	}

	@Override
	protected void onVieReady(View v) {
		// These views are looked up by hand, alongside the annotation-bound click handlers below.
		ib_delete_name = (ImageButton) v.findViewById(R.id.ib_delete_name);
		ib_delete_phone = (ImageButton) v.findViewById(R.id.ib_delete_phone);

		tv_call = (TextView) v.findViewById(R.id.tv_call);
		tv_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new BottomListDialog(getActivity(), R.style.notitle)
						.config(new String[] { "是否拨打电话" },
								new OnDialogListViewItemSelected() {

									@Override
									public void OnSelected(int pos) {
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:4000000000"));
										startActivity(intent);
									}
								}).show();
			}
		});

		// The clear button is shown on a focus change only when the field has text, and only
		// deleteName hides it again.
		et_name.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et_name.getText().length() != 0) {
					ib_delete_name.setVisibility(View.VISIBLE);
				}
			}
		});

		// Same rule for the phone field, with deletePhone hiding the button.
		telephone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (telephone.getText().length() != 0) {
					ib_delete_phone.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public EstateBangdingList getRes() {
		return res;
	}

	public EstateServiceType getRes_Type() {
		return res_type;
	}

	@Override
	public void setRes(EstateBangdingList res) {

		this.res = res;
	}

	public void setResType(EstateServiceType res_type) {
		this.res_type = res_type;

	}

	@OnClick(R.id.submitButton)
	public void submit(View view) {
		boolean invalid = validateForm();

		if (!invalid) {
			AppContext.showToast("上传中");
			showLoadingDlg("提交中...");
			// This method only posts message 3, after the loading dialog is up; the values
			// validateForm just stored stay in their fields.
			Message msg = handler.obtainMessage();
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is reset here, so the images and question text are cleared once per return.
		if (is_back_from_activity == true) {
			imageAddView.removeAllViews();
			et_detail_question.setText("");
			is_back_from_activity = false;
		}
	}

	private boolean validateForm() {

		boolean invalid = false;
		// Without both lists nothing can be picked, so the form is refused before any index is
		// read.
		if (res == null || res_type == null) {
			AppContext.showToast("请完成输入");
			return true;
		}
		// 小区名称
		estate_name = res.getData().get(select_positon_res).getVNAME();
		// 住宅楼号 estate_number
		estate_number = res.getData().get(select_positon_res).getVBUILDINGNAME();
		// 房号
		house_number = res.getData().get(select_positon_res).getVHCODE();
		type_id = res_type.getData().get(select_positon_restype).getId();

		String name = et_name.getText().toString();
		String phone = telephone.getText().toString();
		String question = et_detail_question.getText().toString();

		// If any of the six values is empty, including the house fields taken from the chosen
		// entry, the form is refused.
		if (Func.isHasOneEmpty(name, phone, estate_name, estate_number,
				house_number, question)) {
			invalid = true;
			AppContext.showToast("请完成输入");
		} else if (phone.length() != 11) {
			invalid = true;
			AppContext.showToast("手机号格式不正确");
		}
		return invalid;
	}

	@OnClick(R.id.ib_delete_name)
	public void deleteName(View view) {
		ib_delete_name.setVisibility(View.INVISIBLE);
		et_name.setText("");
	}

	@OnClick(R.id.ib_delete_phone)
	public void deletePhone(View view) {
		ib_delete_phone.setVisibility(View.INVISIBLE);
		telephone.setText("");
	}

	@OnClick(R.id.layout_choice_branch)
	public void showFangchanhao(View v) {
		if (res == null || res.getData().size() == 0) {
			AppContext.showToast("没有房产可供选择");
		} else {
			// Code 1 marks the house list and code 2 the question types; choose uses the same
			// codes.
			getChooseInformation(res, "小区房号", 1, select_positon_res);
		}
	}

	@OnClick(R.id.layout_choice_type)
	public void showBaoxiuType(View v) {
		if (res_type == null || res_type.getData().size() == 0) {
			AppContext.showToast("没有问题类型可供选择");
		} else {
			getChooseInformation(res_type, "问题类型", 2, select_positon_restype);
		}
	}

	/**
	 * One panel view is inflated once and reused. It is taken off its old parent before being
	 * added again, since adding a view that already has a parent throws.
	 */
	public void getChooseInformation(Object res, final String the_head_title,
			int type, int select_positon) {

		decorView = (FrameLayout) getActivity().getWindow().getDecorView();
		if (view == null) {
			view = View.inflate(getActivity(),
					R.layout.view_service_list_choose, null);
		}
		// Alpha 180 out of 255 lets the window show through the panel's background.
		view.getBackground().setAlpha(180);
		BounceListView content = (BounceListView) view
				.findViewById(R.id.lv_content);
		view.findViewById(R.id.bt_cancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						decorView.removeView(view);
						tv_call.setEnabled(true);
						// Passing null to EstateServiceActivity.setView undoes the call made when
						// the panel opened.
						EstateServiceActivity.setView(decorView, null, handler);
					}
				});
		chooseAdapter = new ChoiceListAdapter(WuYeFBTouSuFragment.this, res, type);
		TextView head_title = (TextView) view.findViewById(R.id.head_title);
		head_title.setText(the_head_title);
		// An empty listener makes the title clickable, so taps on it do nothing.
		head_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 初始化选项状态
		chooseAdapter.setSelectedPosition(select_positon);
		content.setAdapter(chooseAdapter);
		ViewUtil.removeSelfFromParent(view);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		decorView.addView(view, params);
		// The call link stays disabled while the panel is open; both cancel and choose enable it
		// again.
		tv_call.setEnabled(false);
		EstateServiceActivity.setView(decorView, view, handler);

	}

	/** A row of the choice panel was tapped: keeps the choice, shows it and closes the panel. */
	void choose(int type, int position, String label) {
		// Code 1 is the house list; any other code means the question types.
		if (type == 1) {
			select_positon_res = position;
			tv_fangchanhao.setText(label);
		} else {
			select_positon_restype = position;
			tv_type_baoxiu.setText(label);
		}
		decorView.removeView(view);
		tv_call.setEnabled(true);
		EstateServiceActivity.setView(decorView, null, handler);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Hides the keyboard when the page scrolls away. et_name is null before the view exists, and
	 * this hint can arrive before the view is created.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser == false && et_name != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
		}
	}

}
