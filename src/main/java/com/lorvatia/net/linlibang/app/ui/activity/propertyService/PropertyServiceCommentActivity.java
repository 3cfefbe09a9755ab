/*
 * Collects a resident's rating of one property service bill and submits it. The bill number comes
 * from the launching bundle. The timeliness picker and the two star bars update fields as the user
 * changes them, and the submit click validates the text before sending every field. An empty
 * response and a success response are handled the same way: the screen returns result 1001 and
 * closes.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyService;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyServiceApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.view.Ratingbar;

import java.util.ArrayList;

public class PropertyServiceCommentActivity extends AppBaseActivity {

	//数据
	private String timelyValue = "1";
	/**
	 * The position chosen from this list decides the code sent: position 0 sends "1" and position
	 * 1 sends "2", so the default "1" matches the first entry.
	 */
	private ArrayList<String> timelyOptions = new ArrayList<String>() {{add("及时");add("不及时");}};

	private int qualityScore = 3;
	private int attitudeScore = 3;
	/**
	 * Indexed by star mark minus one, so marks 1 to 5 map to these five labels; both scores start
	 * at 3 ("一般") and are sent as 3 if the bar is never touched.
	 */
	private String [] ratingLabels = {"非常差","差","一般","满意","非常满意"};

	/**
	 * Read from the bundle key "billno"; stays null when the activity is started without a bundle.
	 */
	private String billNo;

	//控件
	private TextView timelyText;
	private TextView qualityCommentText;
	private TextView attitudeCommentText;

	private Ratingbar qualityRatingBar;
	private Ratingbar attitudeRatingBar;

	private EditText contentEdit;
	private Button submitButton;


	@Override
	public int getLayoutId() {
		return R.layout.act_propertyservice_comment;
	}

	@Override
	public void assignViews() {
		timelyText = (TextView)findViewById(R.id.txt_timely);
		qualityCommentText = (TextView)findViewById(R.id.txt_quality_comment);
		attitudeCommentText = (TextView)findViewById(R.id.txt_attitude_comment);

		qualityRatingBar = (Ratingbar)findViewById(R.id.rb_quality_comment);
		attitudeRatingBar = (Ratingbar)findViewById(R.id.rb_attitude_comment);

		contentEdit = (EditText)findViewById(R.id.edt_content);
		submitButton = (Button)findViewById(R.id.btn_submit);
	}

	@Override
	public void onViewReady() {

		if (mBundle != null) {
			billNo = mBundle.getString("billno");
		}

		topBarView.config("服务评价");
		timelyText.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		qualityRatingBar.setOnStarChangeListener(new Ratingbar.OnStarChangeListener() {
			@Override
			public void OnStarChange(int mark) {
				qualityScore = mark;
				// The mark must be between 1 and 5 to index the label array; for example, mark 4
				// gives index 3, which is "满意".
				qualityCommentText.setText(ratingLabels[mark - 1]);
			}
		});
		attitudeRatingBar.setOnStarChangeListener(new Ratingbar.OnStarChangeListener() {
			@Override
			public void OnStarChange(int mark) {
				attitudeScore = mark;
				attitudeCommentText.setText(ratingLabels[mark - 1]);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.txt_timely:
				showTimelyDialog();
				break;

			case R.id.btn_submit:
				initLoading();
				break;
		}
	}

	private void showTimelyDialog () {
		if (timelyOptions.size() > 0) {
			ShowHelper.showListSelectDialog(activity, "处理速度", timelyOptions, false, new ListSelectDialog.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int optionsPosition) {
					timelyText.setText(timelyOptions.get(optionsPosition));
					// Any other position would leave timelyValue unchanged while still updating
					// the displayed text.
					switch (optionsPosition){
						case 0:
							timelyValue = "1";
							break;

						case 1:
							timelyValue = "2";
							break;
					}
				}
			});
		}
	}

	private void initLoading() {
		String content = contentEdit.getText().toString();
		// An empty comment stops here with a toast, so no request is made without text.
		if (Check.isEmpty(content)) {
			BaseApplication.showToast("请输入评价");
			return;
		}

		// The URL constant passed to resultCallback is the tag that the callbacks below compare
		// against to recognise this submission.
		PropertyServiceApi.submitServiceScore(ac.getUserId_2(), billNo, timelyValue, String.valueOf(qualityScore), String.valueOf(attitudeScore), content, resultCallback(URLs.PROPERTYSERVICE_SERVICESCORE, false));

	}

	@Override
	public void onSuccessCallBack(Object data, boolean fromCache, String url) {

		if (Check.compareString(url, URLs.PROPERTYSERVICE_SERVICESCORE)) {
			// Result code 1001 tells the calling screen that the rating was submitted.
			setResult(1001);
			finish();
		}
	}

	@Override
	public void onEmptyCallBack(BaseResult emptyResult, boolean isDefaultLoad, boolean fromCache, String url) {
		// After the base handling, an empty reply for this request is treated as a successful
		// submission.
		super.onEmptyCallBack(emptyResult, isDefaultLoad, fromCache, url);

		if (Check.compareString(url, URLs.PROPERTYSERVICE_SERVICESCORE)) {
			setResult(1001);
			finish();
		}
	}
}
