/*
 * Shows the sign-in result, a success line and a bonus line, with the count from the bundle's
 * "number" or a fixed 10, and stores true under getSignKey().
 */
package com.lorvatia.net.linlibang.app.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_sign_result)
public class SignResultActivity extends BaseActivity {
	@ViewInject(R.id.ac_sign_tv_success)
	private TextView successText;
	@ViewInject(R.id.ac_sign_tv_hint)
	private TextView hintView;
	@ViewInject(R.id.ac_sign_tv_bonus)
	private TextView bonusText;
	private String number = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.config("签到");
		// Without a bundle, number keeps its empty-string start.
		if(mBundle != null){
			number = mBundle.getString("number");
		}
		check();

	}
	
	protected void check() {
		successText.setText("签到成功!");
		hintView.setVisibility(View.GONE);
		bonusText.setVisibility(View.VISIBLE);
		// When Func.isEmpty(number) holds, the fixed 10 is shown; otherwise number is put in as
		// given, so "5" gives 恭喜您获赠5个邦豆!
		if(Func.isEmpty(number)){
			bonusText.setText("恭喜您获赠10个邦豆!");
		}else{
			bonusText.setText("恭喜您获赠"+number+"个邦豆!");
		}
		// remember that today's sign-in is done
		ac.setBoolean(ac.getSignKey(), true);
	}
}
