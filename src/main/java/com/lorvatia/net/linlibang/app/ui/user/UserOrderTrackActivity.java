/*
 * Shows the status history of one order, identified by the order_id string passed in mBundle, as a
 * list under a fixed "订单状态:" header. It uses its own layout and turns off scroll-triggered
 * loading. Each response either replaces or extends trackList, which backs the adapter.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.util.TypedValue;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.bean.UserOrderTrackList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.UserOrderTrackView;
import com.lidroid.xutils.http.RequestParams;

public class UserOrderTrackActivity extends BaseListActivity {
  
  private UserOrderTrackList trackList = new UserOrderTrackList();
  
  @Override
  protected void onViewReady() {
    super.onViewReady();
    topbar.config("订单跟踪");
    // Stops more rows from loading when scrolling reaches the end of the list.
    plv.setScrollLoadEnabled(false);
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.activity_user_order_track;
  }
  
  @Override
  protected void onListReady() {
    super.onListReady();
    TextView header = new TextView(this);
    
    header.setText("订单状态:");
    // Converts 10dp to pixels for the current screen density, so the padding keeps the same
    // physical size on each device.
    int padding=Func.Dp2Px(this, 10);
    header.setPadding(padding, padding, padding, padding);
    // SP units make the header text follow the user's font-size setting.
    header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    listView.setDivider(getResources().getDrawable(
        android.R.color.transparent));
    listView.setDividerHeight(0);
    // The header sits above the track rows inside the list itself.
    listView.addHeaderView(header);
  }
  
  @Override
  protected void onGetRequestParms(RequestParams params) {
    params.addBodyParameter("order_id", mBundle.getString("order_id"));
    params.addBodyParameter("page", currentPage + "");
  }
  
  @Override
  protected BaseListAdapter getBaseListAdapter() {
    return new BaseListAdapter(listView, this, trackList,
        UserOrderTrackView.class);
  }
  
  @Override
  protected String onGetDataUrl() {
    params.addBodyParameter("c", "User");
    params.addBodyParameter("a", "OrderDetail");
    return Func.getLkApiUrl("", params);
  }
  
  @Override
  protected void onSuccessCallBack(String response, boolean isHeader)
      throws AppException {
      UserOrderTrackList bean = UserOrderTrackList.parse(response);
    if (bean.isOK()) {
      // A header refresh discards the earlier status rows before the new ones are added.
      if (isHeader) {
        trackList.getData().clear();
      }
      trackList.getData().addAll(bean.getData());
      adapter.notifyDataSetChanged();
    } else {
      onErrorCompleted();
    }    
    plv.setHasMoreData((!bean.getData().equals(trackList.getSize() + "")));

		if (trackList.getData().size() == 0) {
			onNothing("还没有订单状态");
		}
  }
}
