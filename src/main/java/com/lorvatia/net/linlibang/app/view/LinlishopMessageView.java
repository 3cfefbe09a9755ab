/*
 * Fills one shop message row from a LinlishopMessage: the message text, its time shown two ways
 * through Func, and a new-message mark. setBean injects the annotated views on every call, and
 * leaves the row unchanged for any other Result type.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinlishopMessageList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LinlishopMessageView extends BaseView {
	@ViewInject(R.id.tv_message)
	public TextView tv_message;//消息内容
	@ViewInject(R.id.tv_second)
	public TextView tv_second;//时间秒
	@ViewInject(R.id.tv_no_second)
	public TextView tv_no_second;//时间去掉秒
	@ViewInject(R.id.tv_order_detail)
	public TextView tv_order_detail;
	@ViewInject(R.id.iv_new_message)
	public ImageView iv_new_message;
	

	public LinlishopMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	

	public LinlishopMessageView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_linlishop_message_view;
	}



	@Override
	public void setBean(Result obj, int position,int top) {
		// Injection runs before the type check, so the fields are bound even when the bean is
		// ignored.
		ViewUtils.inject(this, this);
		if (!(obj instanceof LinlishopMessageList.LinlishopMessage)) {
			return;
		}
		LinlishopMessageList.LinlishopMessage item = (LinlishopMessageList.LinlishopMessage)obj;
		tv_message.setText(item.getContent());
		tv_no_second.setText(Func.getTimeNoSecond(item.getAdd_time()));
		tv_second.setText(Func.getTHourAndSecond(item.getAdd_time()));
		// The mark is visible only when Func.compareString matches is_read against "0"; otherwise
		// it is removed from the layout.
		if(Func.compareString(item.getIs_read(), "0")){
			iv_new_message.setVisibility(VISIBLE);
		}else{
			iv_new_message.setVisibility(GONE);
		}

	}


}
