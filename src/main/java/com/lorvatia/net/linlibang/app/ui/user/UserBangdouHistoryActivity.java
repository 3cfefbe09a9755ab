/*
 * Shows the user's bangdou total, saved-money figure and a paged history list, loaded from the
 * User/BangdouHistory API through the ReconstructListActivity hooks. onViewReady builds a header
 * holding the totals and onListReady attaches it. onGetRequestParms sends the user and
 * currentPage. onSuccessCallBack copies each page into bangdouRecord, which the adapter renders,
 * and also updates the cached score in ac.user.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.UserBangdouRecord;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.UserBangdouRecordView;
import com.lidroid.xutils.http.RequestParams;

public class UserBangdouHistoryActivity extends ReconstructListActivity {

	private UserBangdouRecord bangdouRecord = new UserBangdouRecord();
	private TextView saveMoneyText;
	private TextView scoreText;
	private View headerView;
	private ImageView helpImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();

		headerView = View.inflate(this, R.layout.user_bangdou_header, null);
		saveMoneyText = (TextView) headerView.findViewById(R.id.save_money_text);
		scoreText = (TextView) headerView.findViewById(R.id.score_text);
		helpImage = (ImageView) headerView.findViewById(R.id.score_help_image);
		helpImage.setOnClickListener(new HelpClickListener(this));

		topbar.config("邦豆");
	}

	@Override
	protected void onListReady() {
		super.onListReady();
		listView.addCustomHeaderView(headerView);
	}
	
	@Override
	protected void configListView() {
		// Only paging by loading more is enabled; a refresh cannot be pulled.
		listView.isEnabledPullDownRefresh(false);
		listView.isEnabledLoadingMore(true);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, bangdouRecord, UserBangdouRecordView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("User/BangdouHistory", params);
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isRefresh) throws AppException {
		UserBangdouRecord temp = UserBangdouRecord.parse(result);
		if (temp.hasData()) {
			// The score goes through Integer.parseInt before being cached, so "012" is stored as
			// "12" and a non-numeric score throws NumberFormatException; the text view below shows
			// the unparsed string.
			ac.user.getData().setScore("" + Integer.parseInt(temp.getData().getScore()));
			scoreText.setText(temp.getData().getScore());
			saveMoneyText.setText(temp.getData().getSave_money());
			// A refresh empties the history first; later pages are appended to it.
			if (isRefresh)
				this.bangdouRecord.getData().getHistory_list().clear();
			if (temp.getData().getHistory_list() != null) {
				this.bangdouRecord.getData().getHistory_list().addAll(temp.getData().getHistory_list());
				adapter.notifyDataSetChanged();
			}
		} else {
			AppContext.showToast("没有邦豆记录");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Result 100 is set on every stop; UserCenterActivity, which opens this screen with
		// request code 10, rereads the cached score on return.
		setResult(100);
	}
}
