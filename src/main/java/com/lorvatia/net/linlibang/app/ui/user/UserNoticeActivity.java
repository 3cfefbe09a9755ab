/*
 * Lists notices for the current estate page by page through the base list screen, keeping every
 * loaded item in one notices bean shared with the adapter. delete posts a request that carries the
 * row's position in a Message. The CRequestCallBack reply comes back to onSuccessCallBack(String,
 * Message), which drops that row.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.NoticeList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.NoticeView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 
 * Description: 消息中心界面
 * 
 */
public class UserNoticeActivity extends BaseListActivity implements
    CRequestCallBack.OnSuccessCallBack {
  
  private NoticeList notices = new NoticeList();
  
  @Override
  protected void onViewReady() {
    super.onViewReady();
    topbar.config("消息中心");
    
  }
  
  @Override
  protected void onGetRequestParms(RequestParams params) {
    params.addBodyParameter("estate_id", ac.estateId);
    // Only the estate and page are sent, with no user id.
    params.addBodyParameter("page", currentPage + "");
  }
  
  @Override
  protected BaseListAdapter getBaseListAdapter() {
    return new BaseListAdapter(listView, this, notices, NoticeView.class);
  }
  
  @Override
  protected String onGetDataUrl() {
    params.addBodyParameter("c", "User");
    params.addBodyParameter("a", "XiaoxiList");
    return Func.getLkApiUrl("", params);
  }
  
  @Override
  protected void onSuccessCallBack(String response, boolean isHeader)
      throws AppException {
    NoticeList bean = NoticeList.parse(response);
    if (bean.isOK()) {
      if (isHeader) {
        // Pull-to-refresh results replace the list, and later pages are appended.
        notices.getData().clear();
      }
      notices.getData().addAll(bean.getData());
      adapter.notifyDataSetChanged();
    } else {
      onErrorCompleted();
    }    
    // The total count is read from the top level of the response, and loading continues until the
    // local size string equals it.
    plv.setHasMoreData((!bean.getCount().equals(notices.getSize() + "")));

		if (notices.getData().size() == 0) {
			onNothing("还没有消息");
		}
  }
  
  @Override
  public boolean onItemLongClick(AdapterView<?> p, View view, int position,
      long id) {
    // Returning false leaves the long press unconsumed.
    return false;
  }
  
  protected void delete(int position) {
    RequestParams params = new RequestParams();
    params.addBodyParameter("user_id", ac.userId);
    Message msg = new Message();
    // The position rides in arg1 so the reply handler knows which row to remove.
    msg.arg1 = position;
    params.addBodyParameter("c", "User");
    params.addBodyParameter("a", "signScore");
    ac.httpUtils.send(HttpMethod.POST, Func.getLkApiUrl("", params), params,
        new CRequestCallBack(this, this, msg));
  }
  
  @Override
  public void onSuccessCallBack(String t, Message msg) {
    try {
      Result result = Result.parse(t);
      // The message is shown and row arg1 is removed, whatever isOK reports.
      AppContext.showToast(result.msg);
      notices.getData().remove(msg.arg1);
      adapter.notifyDataSetChanged();
    } catch (AppException e) {
      // Rethrows the parse failure unchecked, because the interface method declares no checked
      // exceptions.
      throw UserNoticeActivity.<RuntimeException>sneakyThrow(e);
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
  }
  
  @Override
  public void onPause() {
    super.onPause();
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // With T inferred as RuntimeException, the compiler sees no checked exception, and the erased
    // cast lets the original exception propagate unchanged.
    throw (T) thrown;
  }

}
