/*
 * Shows one notice row with its title and creation time; data that is not a NoticeList.Notice
 * leaves both texts unchanged.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.NoticeList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NoticeView extends BaseView {
	
	@ViewInject(R.id.title) public TextView title;
	@ViewInject(R.id.date) public TextView date;

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NoticeView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_notice_view;
	}

	@Override
	public void setBean(Result data, int position, int pageSize) {
		// Injection runs before the fields are used because the @ViewInject fields stay null until
		// ViewUtils.inject fills them from the inflated layout.
		ViewUtils.inject(this, this);
		if(data instanceof NoticeList.Notice){
			NoticeList.Notice bean = (NoticeList.Notice)data;
			title.setText(bean.getTitle());
			date.setText(bean.getCreate_time());
		}
	}
}
