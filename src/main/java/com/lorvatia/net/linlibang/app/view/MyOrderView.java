/*
 * Shows one order row. setBean injects the annotated views, fills order number, price, date and
 * status, rebuilds a row of goods thumbnails and labels the action button by payment status. The
 * button's click handler is wired by the same injection. It opens order tracking only for orders
 * whose pay status is not "0", using the order kept by setBean.
 */
package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.MyOrderList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.ui.user.UserOrderTrackActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyOrderView extends BaseView {

	@ViewInject(R.id.order) public TextView order;
	@ViewInject(R.id.state) public TextView state;
	@ViewInject(R.id.date) public TextView date;
	@ViewInject(R.id.price) public TextView price;
	@ViewInject(R.id.images) public LinearLayout images;
	@ViewInject(R.id.orderTrack) public TextView orderTrack;
	/**
	 * Set only by setBean. showOrderTrack reads it, so a click before a MyOrder has been bound
	 * would fail on null.
	 */
	private MyOrderList.MyOrder orderData;
	
	public MyOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyOrderView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_my_order_view;
	}

	@Override
	public void setBean(Result data, int position, int pageSize) {
		ViewUtils.inject(this, this);
		if(data instanceof MyOrderList.MyOrder){
			orderData = (MyOrderList.MyOrder)data;
			
			order.setText(orderData.getOrder_sn());
			price.setText("¥"+orderData.getTotal_price());
			date.setText(orderData.getCreate_time());
			state.setText(orderData.getStatus());
			
			// Cleared first so that rebinding the view to another order does not add thumbnails
			// after the old ones. One square image follows per goods entry, sized by Func.Dp2Px
			// from 80, with a right margin from 10.
			images.removeAllViews();
			for (int i = 0; i < orderData.getGoods_list().size(); i++) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						Func.Dp2Px(getContext(), 80), Func.Dp2Px(getContext(), 80));
				image.setPadding(1, 1, 1, 1);
				params.rightMargin = Func.Dp2Px(getContext(), 10);
				images.addView(image, params);
				ac.imageLoader.displayImage(orderData.getGoods_list().get(i)
						.getGoods_thumb(), image);
			}
			// Pay status "0" gives the "去支付" label; any other value, null included, gives "订单跟踪".
			if("0".equals(orderData.getPay_status())){
				orderTrack.setText("去支付");
			}else{
				orderTrack.setText("订单跟踪");
			}
		}
	}
	
	@OnClick(R.id.orderTrack)
	public void showOrderTrack(View view){
		// Follows the label rule: with pay status "0" the click does nothing. Otherwise the order
		// id goes in the bundle as "order_id", and the cast needs the view's context to be an
		// Activity.
		if(!"0".equals(orderData.getPay_status())){
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderData.getId());
			UIHelper.jumpTo((Activity)getContext(), UserOrderTrackActivity.class,bundle);
		}
	}

}
