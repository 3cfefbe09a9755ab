/*
 * Shows business contact details. When the view is ready it requests the cooperation info through
 * CommonApi. onSuccessCallBack then fills three name-and-phone lines and three email lines from
 * the returned UserCooperation.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.UserCooperation;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

public class UserCooperationActivity
  extends AppBaseActivity
{
  public TopBarView topBarView;
  public TextView txtAround;
  public TextView txtAroundEmail;
  public TextView txtGroup;
  public TextView txtGroupEmail;
  public TextView txtSpread;
  public TextView txtSpreadEmail;
  
  public void assignViews()
  {
    this.topBarView = ((TopBarView)findViewById(R.id.topBarView));
    // The bar's line is hidden as soon as the bar is found, before onViewReady sets its title.
    this.topBarView.hideViewLine();
    this.txtAround = ((TextView)findViewById(R.id.txtAround));
    this.txtAroundEmail = ((TextView)findViewById(R.id.txtAroundEmail));
    this.txtGroup = ((TextView)findViewById(R.id.txtGroup));
    this.txtGroupEmail = ((TextView)findViewById(R.id.txtGroupEmail));
    this.txtSpread = ((TextView)findViewById(R.id.txtSpread));
    this.txtSpreadEmail = ((TextView)findViewById(R.id.txtSpreadEmail));
  }
  
  public int getLayoutId()
  {
    return R.layout.act_user_cooperation;
  }
  
  public void onSuccessCallBack(Object data, boolean fromCache, String url)
  {
    UserCooperation cooperation = (UserCooperation)data;
    // Each line is built by concatenation, trimmed, then stripped of every carriage return and
    // line feed, so a multi-line server value shows on one line. A null getter result appears as
    // the text "null", because string concatenation converts it.
    this.txtAround.setText((cooperation.getAroud_manager() + "：" + cooperation.getAroud_manager_phone()).trim().replaceAll("\\r", "").replaceAll("\\n", ""));
    this.txtAroundEmail.setText(("联系邮箱：" + cooperation.getBUSINESS_EMAIL()).trim().replaceAll("\\r", "").replaceAll("\\n", ""));
    this.txtGroup.setText((cooperation.getGroup_manager() + "：" + cooperation.getGroup_manager_phone()).trim().replaceAll("\\r", "").replaceAll("\\n", ""));
    this.txtGroupEmail.setText(("联系邮箱：" + cooperation.getBUSINESS_EMAIL()).trim().replaceAll("\\r", "").replaceAll("\\n", ""));
    this.txtSpread.setText((cooperation.getSpread_manager() + "：" + cooperation.getSpread_manager_phone()).trim().replaceAll("\\r", "").replaceAll("\\n", ""));
    this.txtSpreadEmail.setText(("联系邮箱：" + cooperation.getMARKET_EMAIL()).trim().replaceAll("\\r", "").replaceAll("\\n", ""));
  }
  
  public void onViewReady()
  {
    super.onViewReady();
    this.topBarView.config("商务合作");
    // The reply is keyed by LINLIBANG_COOPERATION and comes back in onSuccessCallBack. This is the
    // only screen here that passes true to resultCallback; the submit calls in the other screens
    // pass false.
    CommonApi.getCooperationInfo(resultCallback(URLs.LINLIBANG_COOPERATION, true));
  }
}
