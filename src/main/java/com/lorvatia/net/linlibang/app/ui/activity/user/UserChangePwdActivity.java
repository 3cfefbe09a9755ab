/*
 * Changes the account password from three fields: old, new and confirmation. Every edit in any
 * field runs checkInput silently, which dims or restores the confirm button. A press on the button
 * runs initLoading, which repeats those checks with toasts. It then enforces a 6 to 20 length, a
 * new password different from the old, and a matching confirmation before calling
 * CommonApi.changePassword. The reply closes the screen either through onSuccessCallBack with the
 * server message, or through onEmptyCallBack, which first stores the new password under the
 * "password" property.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

public class UserChangePwdActivity
  extends AppBaseActivity
  implements TextWatcher
{
  public EditText oldPwdEdit;
  public EditText newPwdEdit;
  public EditText againPwdEdit;
  public Button confirmButton;
  
  // Dims the confirm button while any field is empty; optionally shows a hint
  private boolean checkInput(boolean showHint)
  {
    // Values are trimmed, so a field holding only spaces counts as empty. Checks run in field
    // order and stop at the first empty one, so at most one toast appears. Alpha 0.2 only dims the
    // button; it is never disabled, so clicks still reach initLoading.
    String oldPwd = this.oldPwdEdit.getText().toString().trim();
    String newPwd = this.newPwdEdit.getText().toString().trim();
    String againPwd = this.againPwdEdit.getText().toString().trim();
    if (TextUtils.isEmpty(oldPwd))
    {
      if (showHint) {
        BaseApplication.showToast("请输入原密码");
      }
      this.confirmButton.setAlpha(0.2F);
      return false;
    }
    if (TextUtils.isEmpty(newPwd))
    {
      if (showHint) {
        BaseApplication.showToast("请输入新密码");
      }
      this.confirmButton.setAlpha(0.2F);
      return false;
    }
    if (TextUtils.isEmpty(againPwd))
    {
      if (showHint) {
        BaseApplication.showToast("请再次输入新密码");
      }
      this.confirmButton.setAlpha(0.2F);
      return false;
    }
    this.confirmButton.setAlpha(1.0F);
    return true;
  }
  
  private void initLoading()
  {
    if (!checkInput(true)) {
      return;
    }
    String oldPwd = this.oldPwdEdit.getText().toString().trim();
    String newPwd = this.newPwdEdit.getText().toString().trim();
    String againPwd = this.againPwdEdit.getText().toString().trim();
    if (Check.isEmpty(oldPwd))
    {
      BaseApplication.showToast("请输入原密码");
      return;
    }
    if (Check.isEmpty(newPwd))
    {
      BaseApplication.showToast("请输入新密码");
      return;
    }
    if (Check.isEmpty(againPwd))
    {
      BaseApplication.showToast("请确认新密码");
      return;
    }
    // Length is counted after trimming. "abcde " becomes 5 characters and fails, "abcdef" passes,
    // and 21 characters fails. The confirmation gets its own range check, so a short confirmation
    // is reported before any mismatch.
    if ((newPwd.length() < 6) || (newPwd.length() > 20))
    {
      BaseApplication.showToast("新密码位数不对");
      return;
    }
    if ((againPwd.length() < 6) || (againPwd.length() > 20))
    {
      BaseApplication.showToast("确认密码位数不对");
      return;
    }
    // The same-as-old check comes before the match check. With old=new=abc123 and again=abc124,
    // the user sees the same-password toast, not the mismatch one.
    if (oldPwd.equals(newPwd))
    {
      BaseApplication.showToast("新密码与旧密码相同");
      return;
    }
    if (!newPwd.equals(againPwd))
    {
      BaseApplication.showToast("两次输入的密码不一致，请重新输入");
      return;
    }
    // By this point againPwd equals newPwd, and both are sent. The reply is keyed by
    // USER_CHANGEPASSWORD, which both callbacks below compare url against.
    CommonApi.changePassword(oldPwd, newPwd, againPwd, resultCallback(URLs.USER_CHANGEPASSWORD, false));
  }
  
  public void afterTextChanged(Editable s) {}
  
  public void assignViews()
  {
    this.oldPwdEdit = ((EditText)findViewById(R.id.edt_old_pwd));
    // Each field registers this activity as its TextWatcher, so typing in any of them calls
    // onTextChanged and re-evaluates all three.
    this.oldPwdEdit.addTextChangedListener(this);
    this.newPwdEdit = ((EditText)findViewById(R.id.edt_new_pwd));
    this.newPwdEdit.addTextChangedListener(this);
    this.againPwdEdit = ((EditText)findViewById(R.id.edt_again_pwd));
    this.againPwdEdit.addTextChangedListener(this);
    this.confirmButton = ((Button)findViewById(R.id.btn_confirm));
  }
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public int getLayoutId()
  {
    return R.layout.change_password;
  }
  
  public void onClick(View view)
  {
    super.onClick(view);
    if (view.getId() == R.id.btn_confirm) {
      initLoading();
    }
  }
  
  public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url)
  {
    super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
    // Only a password-change reply whose isHasData is true closes the screen here. The stored
    // value is read again from againPwdEdit and trimmed the same way it was when sent.
    if ((url.equals(URLs.USER_CHANGEPASSWORD)) && (baseResult.isHasData()))
    {
      this.ac.setProperty("password", this.againPwdEdit.getText().toString().trim());
      finish();
    }
  }
  
  public void onSuccessCallBack(Object data, boolean fromCache, String url)
  {
    if (url.equals(URLs.USER_CHANGEPASSWORD))
    {
      // The toast text comes from the base class's result field rather than from data.
      BaseApplication.showToast(this.result.msg);
      finish();
    }
  }
  
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Passing false only updates the button alpha, so no toast appears while typing.
    checkInput(false);
  }
  
  public void onViewReady()
  {
    super.onViewReady();
    // assignViews is called here so that confirmButton exists before its click listener is
    // attached on the next line.
    assignViews();
    this.topBarView.config("修改密码");
    this.confirmButton.setOnClickListener(this);
  }
}
