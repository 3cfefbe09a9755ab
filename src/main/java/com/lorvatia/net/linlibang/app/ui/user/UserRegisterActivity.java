/*
 * Registers a new account by mobile number, SMS code and password, with an optional invite code.
 * onBaseViewReady wires the code button to the phone field and manages the clear-phone button.
 * register validates the form and builds the request params, and submitRegister posts them to
 * User/Register. A successful reply logs the user in through ac, reports RESULT_OK and opens the
 * main screen, and no request is sent unless the clause-toggled agreed flag is true.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.GetValidCodeButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * Description: 注册页面
 * 
 */
@ContentView(R.layout.activity_user_register)
public class UserRegisterActivity extends BaseActivity implements
CRequestCallBack.OnSuccessCallBack{
  
  @ViewInject(R.id.get_valid_code)
  private GetValidCodeButton codeButton;
  
  @ViewInject(R.id.et_mobile)
  EditText phoneEdit;
  
  @ViewInject(R.id.et_code)
  private EditText codeEdit;
  
  @ViewInject(R.id.ll_clearPhone)
  LinearLayout clearPhoneLayout;
  
  @ViewInject(R.id.et_value)
  EditText passwordEdit;    
  
  @ViewInject(R.id.et_invite_code)
  private EditText inviteCodeEdit;
  
  @ViewInject(R.id.tv_agree_clause)
  private TextView clauseView;
  
  /**
   * Filled from the form just before the request is built.
   */
  private String inviteCode;//邀请码
  
  /**
   * Built by register and read by submitRegister, so register must run first.
   */
  private  RequestParams params;
  
  /**
   * Starts true, so the clause counts as accepted until the user taps it off.
   */
  private boolean agreed=true;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  protected void onBaseViewReady() {
    codeButton.config(phoneEdit, "");
    codeButton.setAction("1");
    phoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        String mobile = phoneEdit.getText().toString().trim();
        // The clear button shows only if the field holds text when it gains focus, and it hides
        // whenever focus leaves. Typing after focus is gained does not change it.
        if (hasFocus) {
          if (mobile != null && !mobile.equals("")) {
            clearPhoneLayout.setVisibility(View.VISIBLE);
          }
        } else {
          clearPhoneLayout.setVisibility(View.GONE);
        }
      }
    });
  }
  
  @OnClick(R.id.ll_clearPhone)
  public void clearPhone(View v) {
    phoneEdit.setText("");
  }
  
  @OnClick(R.id.ib_back)
  public void back(View v) {
    finish();
  }
  
  @OnClick(R.id.btn_register)
  public void register(View v) {
  // All three values are trimmed, so leading or trailing spaces neither count toward the password
  // length nor reach the server.
  String phone = phoneEdit.getText().toString().trim();
  String code=codeEdit.getText().toString().trim();
  String password = passwordEdit.getText().toString().trim();
    if (Func.isEmpty(phone)) {
      AppContext.showToast("请输入手机号");
    } else if (!phone.matches(Constant.telReglex)) {
      AppContext.showToast("请输入正确的手机号");
    } else if (Func.isEmpty(code)) {
      AppContext.showToast("请输入验证码");
    } else if (Func.isEmpty(password)) {
      AppContext.showToast("请输入密码");
    } else if (!(password.toString().length() >= 6&&password.toString().length()<=20)) {
      AppContext.showToast("密码位数不对");
    } else {
      inviteCode=inviteCodeEdit.getText().toString().trim();
      // The agreement check comes after field validation, so form errors are reported first.
      if(!agreed){
      AppContext.showToast("请选中同意服务条款");
      return;
      }
      params = new RequestParams();
      params.addBodyParameter("mobile", phone );
      params.addBodyParameter("password", password);
      params.addBodyParameter("code", code);
      // invite_code is sent only when the trimmed field is non-empty.
      if(!Func.isEmpty(inviteCode)){
        params.addBodyParameter("invite_code",inviteCode);
      }
        submitRegister(true);
    }    
  }
  
  private void submitRegister(boolean loading) {
    ac.httpUtils.send(HttpMethod.POST,
        Func.getApiUrl("User/Register", params),
        params, new RequestCallBack<String>() {
    
      @Override
      public void onSuccess(ResponseInfo<String> response) {
         try {
          Result result = Result.parse(response.result);
           AppContext.showToast(result.msg);
           if (result.isOK()) {           
             // Logs in with the user id and token from the reply and the phone number read again
             // from the field.
             ac.login(result.getUserId(),result.getToken(),(phoneEdit.getText().toString().trim()));
             // RESULT_OK tells the opening screen that registration succeeded.
             setResult(RESULT_OK);
             UIHelper.showMain(UserRegisterActivity.this);
          } 
        } catch (AppException e) {
          e.printStackTrace();
        }         
      }
      
      @Override
      public void onFailure(HttpException error, String msg) {
      }
    
    });
  }
  
  @OnClick(R.id.tv_agree_clause)
  public void agreeClause(View v){
    // Each tap flips agreed and swaps the radio drawable to match.
    if(agreed){
      agreed=false;
      clauseView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_button_unselected),null,null, null);
    }else{
    agreed=true;
    clauseView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_button_selected),null,null, null);
    }
  }
    
  @OnClick(R.id.tv_protocol)
  public void protocol(View v){
    Bundle mBundle = new Bundle();
      mBundle.putString("title", "社区通服务条款");
      // The terms page URL is ARTICLE_URL with a fixed article id appended.
      mBundle.putString("url", URLs.ARTICLE_URL+"153");
      UIHelper.jumpTo(this, WebViewActivity.class, mBundle);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // When a screen started from here returns RESULT_OK, that result is passed on and this screen
    // closes too.
    if (resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
  
  @Override
  public void onPause() {
    super.onPause();
  }
  
  /**
   * Left empty; registration replies go through the RequestCallBack in submitRegister.
   */
  @Override
  public void onSuccessCallBack(String t, Message msg) {
   
    
  }
}
