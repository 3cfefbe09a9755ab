/*
 * Shows the about screen: a top bar titled 关于我们, the app's version name, and three text entries
 * that open the introduction, cooperation and feedback screens. The layout comes from the
 * ContentView annotation, onCreate looks the views up and fills them, and the OnClick annotation
 * routes taps on the three entries to onClick, which picks the target activity by view id.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import com.lorvatia.net.linlibang.app.ui.activity.user.UserIntroductionActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserFeedbackActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserCooperationActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于我们
 * 
 */
@ContentView(R.layout.activity_linlibang_about)
public class UserAboutLinlibang extends BaseActivity {

	// UI
	private TextView versionText;
	private TextView introductionText;
	private TextView cooperationText;
	private TextView feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These lookups rely on the layout being in place once super.onCreate returns.
		topbar = (TopBarView) findViewById(R.id.topbar);
		versionText = (TextView) findViewById(R.id.version);
		introductionText = (TextView) findViewById(R.id.introduction);
		cooperationText = (TextView) findViewById(R.id.cooperation);
		feedbackText = (TextView) findViewById(R.id.feedback);
		topbar.config("关于我们");
		// The label is followed directly by the version name from ac, with no space between them.
		versionText.setText("当前版本" + ac.getVersionName());
		// The three entries share one text color.
		introductionText.setTextColor(Color.parseColor("#555555"));
		cooperationText.setTextColor(Color.parseColor("#555555"));
		feedbackText.setTextColor(Color.parseColor("#555555"));
	}

	@Override
	@OnClick({ R.id.introduction, R.id.cooperation, R.id.feedback })
	public void onClick(View view) {
		// Ids other than the three annotated ones fall through without any action.
		switch (view.getId()) {
		case R.id.introduction:
			UIHelper.jumpTo(this, UserIntroductionActivity.class);
			break;

		case R.id.cooperation:
			UIHelper.jumpTo(this, UserCooperationActivity.class);
			break;

		case R.id.feedback:
			UIHelper.jumpTo(this, UserFeedbackActivity.class);
			break;
		}
	}

}
