package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseFragment;
import com.lorvatia.net.linlibang.app.bean.WeightList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.LabeledEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Form for height and weight and the assessment (Health/weightTest); opened fresh or pre-filled
 * from a history entry, as the blood pressure and blood fat forms are.
 */
public class WeightFragment extends BaseFragment {

	@ViewInject(R.id.et_height)
	private LabeledEditText heightEdit;
	@ViewInject(R.id.et_weight)
	private LabeledEditText weightEdit;
	@ViewInject(R.id.et_other)
	private LabeledEditText otherEdit;
	@ViewInject(R.id.tv_result)
	private TextView resultView;
	@ViewInject(R.id.tv_suggest)
	private TextView suggestView;
	@ViewInject(R.id.auto_result)
	private View resultLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_weight, container, false);
		ViewUtils.inject(this, view);
		WeightList.WeightHistory history = getArguments() == null ? null
				: (WeightList.WeightHistory) getArguments().getSerializable("weight_history");
		if (history != null) {
			heightEdit.setText(history.getHeight());
			weightEdit.setText(history.getWeight());
			otherEdit.setText(history.getOther());
			show(history.getResult(), history.getSuggest());
		}
		return view;
	}

	private void show(String result, String suggest) {
		resultLayout.setVisibility(View.VISIBLE);
		resultView.setText(result);
		suggestView.setText(suggest);
	}

	@OnClick(R.id.btn_health_assess)
	public void submit(View view) {
		String height = heightEdit.getText().toString().trim();
		String weight = weightEdit.getText().toString().trim();
		if (Func.isEmpty(weight)) {
			AppContext.showToast("请填写体重");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("height", height);
		params.addBodyParameter("weight", weight);
		params.addBodyParameter("other", otherEdit.getText().toString().trim());
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("c", "Health");
		params.addBodyParameter("a", "weightTest");
		ac.httpUtils.send(POST, Func.getLkApiUrl("", params), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BloodFatFragment.BloodFatResult result = BloodFatFragment.BloodFatResult.parse(responseInfo.result);
					if (result.isOK()) {
						show(result.getData().getResult(), result.getData().getSuggest());
					} else {
						AppContext.showToast(result.msg);
					}
				} catch (AppException e) {
					AppContext.showToast(e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AppContext.showToast(msg);
			}
		});
	}

	@OnClick(R.id.tv_health_view_history)
	public void showHistory(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		UIHelper.jumpTo(getActivity(), HealthHistoryActivity.class, bundle);
	}
}
