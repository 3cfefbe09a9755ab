package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseFragment;
import com.lorvatia.net.linlibang.app.bean.HealthRecord;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * One page of a health file (its file type in the "type" argument): the text written there, shown
 * from the file's saved record and saved as Health/saveRecord.
 */
public class HealthfileFragment extends BaseFragment implements HealthAddFileActivity.OnSaveListener {

	private EditText contentEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentEdit = (EditText) inflater.inflate(R.layout.frag_health_file, container, false);
		contentEdit.setHint(getHint());
		contentEdit.setText(record().item(getArguments().getString("type")).content);
		return contentEdit;
	}

	protected String getHint() {
		return "病史、用药、过敏、检查结果等";
	}

	private HealthRecord record() {
		return ((HealthAddFileActivity) getActivity()).data;
	}

	@Override
	public void onSave(int position, String id, String item, final boolean isEnd) {
		if (contentEdit == null) {
			return;
		}
		String content = contentEdit.getText().toString().trim();
		record().item(id).content = content;
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("id", item);
		params.addBodyParameter("type", id);
		params.addBodyParameter("content", content);
		params.addBodyParameter("c", "Health");
		params.addBodyParameter("a", "saveRecord");
		ac.httpUtils.send(POST, Func.getLkApiUrl("", params), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (!isEnd || getActivity() == null) {
					return;
				}
				try {
					Result result = Result.parse(responseInfo.result);
					AppContext.showToast(result.isOK() ? "保存成功" : result.msg);
					if (result.isOK()) {
						getActivity().finish();
					}
				} catch (AppException e) {
					e.makeToast(getActivity());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (isEnd && getActivity() != null) {
					AppException.network(error).makeToast(getActivity());
				}
			}
		});
	}
}
