/*
 * Changes the login password. The three fields are read and checked when submit is tapped, and
 * only input that passes every check is posted to User/ChangePassword. checkAndSubmit stores the
 * values in fields for sumbitPswMsg to send, so submission has to go through the check first. The
 * activity closes itself after a successful reply or when back is tapped.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 
 * Description: 修改登录密码界面
 * 
 */
public class UserPswChangeActivity extends BaseActivity {
  
  private TextView submitButton;
  private ImageButton backButton;
  private EditText oldPswEdit;
  private EditText newPswEdit;
  private EditText confirmPswEdit;
  private String oldPsw;// 原始密码
  private String newPsw;// 新密码
  private String confirmPsw;// 确认密码
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_change_psw);
    submitButton = (TextView) findViewById(R.id.tv_change);
    // Both buttons route to onClick, which tells them apart by view id.
    submitButton.setOnClickListener(this);
    backButton = (ImageButton) findViewById(R.id.ib_back);
    backButton.setOnClickListener(this);
    oldPswEdit = (EditText) findViewById(R.id.et_psw_old);
    newPswEdit = (EditText) findViewById(R.id.et_psw_new);
    confirmPswEdit = (EditText) findViewById(R.id.et_psw_twice);
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_change:
        checkAndSubmit();
        break;
      case R.id.ib_back:
        finish();
        break;
      default:
        break;
    }
  }
  
  private void checkAndSubmit() {
    oldPsw = oldPswEdit.getText().toString();
    newPsw = newPswEdit.getText().toString();
    confirmPsw = confirmPswEdit.getText().toString();
    // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
    // toast.
    if (Func.isEmpty(oldPsw)) {
      AppContext.showToastShort("初始密码不能为空");
    } else if (Func.isEmpty(newPsw)) {
      AppContext.showToastShort("新密码不能为空");
    } else if (Func.isEmpty(confirmPsw)) {
      AppContext.showToastShort("确认密码不能为空");    
    } else {
      // Lengths from 6 to 20 inclusive pass. For example, "abc12" (5 characters) is refused and
      // "abc123" (6) is accepted.
      if(!(newPsw.length() >=6&&newPsw.length() <=20)){
        AppContext.showToast("新密码位数不对");
      }else if(!(confirmPsw.length() >=6&&confirmPsw.length()<=20)){
        AppContext.showToast("确认密码位数不对");
      } else { // 校验通过         
        // Equality with the old password is tested before the confirmation match.
        if (oldPsw.equals(newPsw)) {
          AppContext.showToast("新密码与旧密码相同");
        } else if (!confirmPsw.equals(newPsw)) {
          AppContext.showToast("两次输入的密码不一致，请重新输入");
        } else {
          sumbitPswMsg();
        }
      } 
    }
  }
  
  public void sumbitPswMsg() {
    RequestParams params = new RequestParams();
    params.addBodyParameter("user_id", ac.userId);
    params.addBodyParameter("old_password", oldPsw);
    params.addBodyParameter("new_password", newPsw);
    params.addBodyParameter("confirm_password", confirmPsw);
    ac.httpUtils.send(HttpMethod.POST,
        Func.getApiUrl("User/ChangePassword", params),
        params, new RequestCallBack<String>() {
          
          @Override
          public void onSuccess(ResponseInfo<String> arg0) {     
            try {
              
              Result result = Result.parse(arg0.result);
              // Shows the server's message for success and failure alike, but the screen closes
              // only when isOK holds.
              AppContext.showToastShort(result.msg);
              if (result.isOK()) finish();
            } catch (AppException e) {
              // A reply that cannot be parsed is reported as the exception's text, so no crash
              // follows.
              AppContext.showToastShort(e.toString());
            }
          }
          
          @Override
          public void onFailure(HttpException error, String msg) {
          }
          
        });
  }
}
