/*
 * Lets the user edit their display name. The field is prefilled from the stored user info. The top
 * bar's right action sends the field text to CommonApi.changeName. On success, the returned User
 * replaces the stored one, a UserCenterEvent with NAME_CHANGE is posted, and the screen closes. A
 * clear button beside the field empties it, and it is visible only while the field has focus.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.UserCenterEvent;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

public class UserChangeNameActivity
  extends AppBaseActivity
{
  public LimitEditText edtName;
  public LinearLayout llayoutDeleteName;
  public TopBarView topBarView;
  public TextView txtEstateHint;
  
  public void assignViews()
  {
    this.topBarView = ((TopBarView)findViewById(R.id.topBarView));
    this.txtEstateHint = ((TextView)findViewById(R.id.txt_estate_hint));
    this.edtName = ((LimitEditText)findViewById(R.id.edt_name));
    this.llayoutDeleteName = ((LinearLayout)findViewById(R.id.llayout_delete_name));
  }
  
  public int getLayoutId()
  {
    return R.layout.act_user_changename;
  }
  
  /**
   * Reached when the changeName request succeeds. The data is cast to User without a check, so any
   * other type would throw ClassCastException here. Saving before posting the event means
   * listeners that read ac's user info already see the new name.
   */
  public void onSuccessCallBack(Object data, boolean fromCache, String url)
  {
    User user = (User)data;
    this.ac.saveUserInfo(user);
    this.eventBus.post(new UserCenterEvent(true, UserCenterEvent.NAME_CHANGE));
    finish();
  }
  
  public void onViewReady()
  {
    super.onViewReady();
    this.edtName.setText(this.ac.getUserInfo().getFull_name());
    this.topBarView.config("修改昵称");
    this.topBarView.configRight("完成", new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // An empty field shows a toast and sends nothing. Otherwise the text goes out as typed,
        // with no trimming.
        if (Check.isEmpty(UserChangeNameActivity.this.edtName.getText().toString()))
        {
          BaseApplication.showToast("取个名号行走江湖吧");
          return;
        }
        // The reply is routed through resultCallback, keyed by USER_MODIFY_USER_INFO, and arrives
        // in onSuccessCallBack above.
        CommonApi.changeName(UserChangeNameActivity.this.edtName.getText().toString(), UserChangeNameActivity.this.resultCallback(URLs.USER_MODIFY_USER_INFO, false));
      }
    });
    this.llayoutDeleteName.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        UserChangeNameActivity.this.edtName.setText("");
      }
    });
    this.edtName.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View view, boolean hasFocus)
      {
        if (hasFocus)
        {
          // Move the cursor to the end and show the clear button
          Editable text = UserChangeNameActivity.this.edtName.getText();
          if ((text instanceof Spannable)) {
            // Placing the selection at text.length() puts the cursor after the last character, for
            // example at 4 for a four-character name, so typing appends to the name.
            Selection.setSelection(text, text.length());
            UserChangeNameActivity.this.llayoutDeleteName.setVisibility(View.VISIBLE);
          }
          return;
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the row does not
        // reflow when focus leaves.
        UserChangeNameActivity.this.llayoutDeleteName.setVisibility(View.INVISIBLE);
      }
    });
  }
}
