/*
 * Collects free-text feedback and posts it to the App/suggest endpoint. onCreate binds the views
 * by id and wires the back and submit listeners. submitFeedback refuses empty text with a toast;
 * otherwise it sends the user id and the text, and FeedbackRequestCallBack handles the reply.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.TopBarView;

/**
 * @desc 意见反馈
 */
public class UserFeedbackActivity extends BaseActivity
{
	private EditText contentInput;
	private ImageButton backButton;
	private TextView titleText;
	private TextView submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_feedback);
		
		topbar=(TopBarView) findViewById(R.id.topbar);
		contentInput=(EditText) findViewById(R.id.feedback_content);
		backButton=(ImageButton) findViewById(R.id.back_button);
		titleText=(TextView) findViewById(R.id.title_text);
		submitButton=(TextView) findViewById(R.id.submit);
		
		backButton.setOnClickListener(new FeedbackBackClickListener(this));
		
		titleText.setText("意见反馈");
		submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
	}
	
	/**
	 * @desc 提交意见
	 */
	final void submitFeedback()
	{
		// Trimming first means input of only spaces or newlines counts as empty, so it is turned
		// back with a toast instead of being sent.
		String content = contentInput.getText().toString().trim();
		if (Func.isEmpty(content))
		{
			AppContext.showToast("请输入您的宝贵意见");
			return;
		}
		
		// The text goes out under the key "context". params is not declared here; it is inherited
		// from BaseActivity.
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("context", contentInput.getText().toString().trim());
		
		ac.httpUtils.send(POST, Func.getApiUrl("App/suggest", params), params, new FeedbackRequestCallBack(this));
	}
}
