/*
 * Repair form with four text fields plus images managed by BaseImageAddFragment. Pressing submit
 * first runs validateInput, which checks the fields and collects the names of the finished images.
 * Only then is a POST sent with the fields, type "2" and one img parameter per image, while a
 * progress dialog shows the upload. An OK reply finishes the hosting activity; any other reply or
 * a network failure keeps the form open for another try. A separate link offers a phone call.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseImageAddFragment;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog.OnDialogListViewItemSelected;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class WuYeFBBaoXiuFragment extends BaseImageAddFragment {

	@ViewInject(R.id.titleInput)
	private EditText titleInput;

	@ViewInject(R.id.nameInput)
	private EditText nameInput;

	@ViewInject(R.id.phoneInput)
	private EditText phoneInput;

	@ViewInject(R.id.contentInput)
	private EditText contentInput;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wuyefb_baoxiu;
	}

	@OnClick(R.id.submitButton)
	public void submit(View view) {

		// validateInput returns true when something is wrong, so the request goes out only on
		// false. It also rebuilds imageNames, which the loop below needs.
		if (!validateInput()) {
			dialog = new ProgressDialog(getActivity());
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("estate_id", ac.estateId);
			params.addBodyParameter("name", nameInput.getText().toString()
					.trim());
			params.addBodyParameter("title", titleInput.getText().toString()
					.trim());
			params.addBodyParameter("content", contentInput.getText().toString()
					.trim());
			params.addBodyParameter("mobile", phoneInput.getText().toString()
					.trim());
			// 投诉报修类型：2 为报修
			params.addBodyParameter("type", "2");

			// Names are numbered from 1: two images become img1 and img2.
			for (int i = 0; i < imageNames.size(); i++) {
				params.addBodyParameter("img" + (i + 1), imageNames.get(i));
			}

			params.addBodyParameter("c", "User");
			params.addBodyParameter("a", "SubmitTSBX");
			ac.httpUtils.send(HttpRequest.HttpMethod.POST,
					Func.getLkApiUrl("", params), params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The dialog is dismissed before parsing, so a parse error still
							// closes it.
							dialog.dismiss();
							try {
								Result result = Result.parse(responseInfo.result);
								if (result.isOK()) {
									AppContext.showToast("提交成功");
									getActivity().finish();
								} else {
									AppContext.showToast("提交失败");
								}
							} catch (AppException e) {
								AppContext.showToast("提交失败");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							AppContext.showToast("连接失败");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// Progress in percent: 512 bytes sent out of 2048 gives 100 * 512 /
							// 2048 = 25.
							dialog.setProgress((int) (100 * current / total));
							AppContext.showToast("加载中");
						}

						@Override
						public void onStart() {
							dialog.setTitle("正在上传");
							dialog.show();
						}
					});

		}
	}

	/**
	 * Set only when validateInput passes its field checks; null until then.
	 */
	private ArrayList<String> imageNames;

	private ProgressDialog dialog;

	/**
	 * Returns true to block submission and shows a toast saying why; the first check that fails
	 * decides the message.
	 */
	private boolean validateInput() {
		boolean invalid = false;
		String title = titleInput.getText().toString().trim();
		String name = nameInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		String content = contentInput.getText().toString().trim();

		if (Func.isHasOneEmpty(title, name, phone, content)) {
			invalid = true;
			AppContext.showToast("请完成输入");
		} else if (phone.length() != 11) {
			invalid = true;
			AppContext.showToast("手机号格式不正确");
		} else {
			// A fresh list on each check, so repeated submits do not repeat names.
			imageNames = new ArrayList<String>();
			for (int i = 0; i < beans.size(); i++) {
				com.lorvatia.net.linlibang.app.widget.ServiceImageAddView.ImageAdd bean = beans
						.get(i);

				// Only images on show count. Any image in state 1 blocks the whole submit, images
				// in state 0 are sent, and images in other states are left out silently.
				if (bean.isShowImage()) {

					if (bean.getState() == 1) {
						invalid = true;
						AppContext.showToast("图片上传中");
						break;
					}

					if (bean.getState() == 0) {
						imageNames.add(bean.getImageName());
					}
				}
			}
		}

		return invalid;
	}

	@OnClick(R.id.tv_call_repair)
	public void tellBoaxiu(View view) {
		new BottomListDialog(getActivity(), R.style.notitle).config(
				new String[] { "是否拨打电话" }, new OnDialogListViewItemSelected() {

					@Override
					public void OnSelected(int pos) {
						// ACTION_CALL dials straight away rather than opening the dialer, so it
						// needs the call permission. Any choice in the one-item dialog places the
						// call.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:4000000000"));
						startActivity(intent);
					}
				}).show();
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

}
