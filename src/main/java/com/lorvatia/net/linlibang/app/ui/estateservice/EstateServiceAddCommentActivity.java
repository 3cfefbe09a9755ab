/*
 * Comment screen titled from the bundle's "title" that handles the server reply in
 * onSuccessCallBack. If the parsed result is OK, it shows a confirmation toast and finishes. If
 * not, it shows the server's msg. A parse failure shows a generic failure toast and the screen
 * stays open.
 */
package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.os.Bundle;
import android.os.Message;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack.OnSuccessCallBack;
import com.lorvatia.net.linlibang.app.bean.StringResult;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 物业服务发表评论：
 * 
 */
@ContentView(R.layout.activity_estateservice_addcomment)
public class EstateServiceAddCommentActivity extends BaseActivity implements
		OnSuccessCallBack { 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.config(mBundle.getString("title"));
		
		
	}

	@Override
	public void onSuccessCallBack(String result, Message msg) {
		try {
			// parse throws AppException for a reply it cannot read, which lands in the catch
			// below.
			StringResult res = StringResult.parse(result);
					
			if(res.isOK()){
				AppContext.showToast("提交成功");
				finish();
			}else{
				AppContext.showToast(res.msg);
			}
		} catch (AppException e) {
			// 解析异常时提示错误
			e.printStackTrace();
			AppContext.showToast("提交失败");
		}
	
		
	}

}
