/*
 * Shows the current user's orders as a paged list by filling in the base list screen's hooks. The
 * base asks for request parameters and a URL, posts the request, and passes each response to
 * onSuccessCallBack. Parsed orders collect in the single orders bean the adapter was built over,
 * so after each merge the adapter only needs a change notification.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.bean.MyOrderList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.MyOrderView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 
 * Description: 我的订单界面
 * 
 */
public class UserMyOrderActivity extends BaseListActivity {
  
  private MyOrderList orders = new MyOrderList();
  
  @Override
  protected void onViewReady() {
    super.onViewReady();
    topbar.config("我的订单");
  }
  
  @Override
  protected void onGetRequestParms(RequestParams params) {
    params.addBodyParameter("estate_id", ac.estateId);
    params.addBodyParameter("user_id", ac.userId);
    // currentPage is kept by the base list and sent as a decimal string.
    params.addBodyParameter("page", currentPage + "");
  }
  
  @Override
  protected BaseListAdapter getBaseListAdapter() {
    return new BaseListAdapter(listView, this, orders,
        MyOrderView.class);
  }
  
  @Override
  protected String onGetDataUrl() {
    // Adds the controller and action to the base request params before the URL is built from them.
    params.addBodyParameter("c", "User");
    params.addBodyParameter("a", "myOrderList");
    return Func.getLkApiUrl("", params);
  }
  
  @Override
  protected void onListReady() {
    super.onListReady();
    listView.setDivider(getResources().getDrawable(
        android.R.color.transparent));
    listView.setDividerHeight(0);
  }
  
  @Override
  protected void onSuccessCallBack(String response, boolean isHeader)
      throws AppException {
     MyOrderList bean = MyOrderList.parse(response);
    if (bean.isOK()) {
      // A header (pull-to-refresh) response replaces the list, and any other response is appended
      // as the next page.
      if (isHeader) {
        orders.getData().getList().clear();
      }
      orders.getData().getList().addAll(bean.getData().getList());
      adapter.notifyDataSetChanged();
    } else {
      onErrorCompleted();
    }
    // More pages remain while the server's total count string differs from the local size. For
    // example, count "25" with 20 loaded keeps loading, and 25 loaded stops.
    plv.setHasMoreData((!bean.getData().getCount().equals(orders.getSize() + "")));
    if(orders.getData().getList().size()==0){
      onNothing("还没有订单");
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
  
  
}
