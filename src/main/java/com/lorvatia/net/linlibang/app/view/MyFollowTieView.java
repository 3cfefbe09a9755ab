package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.bean.FollowTieiList.FollowTie;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyFollowTieView extends BaseView {
	
	@ViewInject(2131361981)
    public TextView name;
	@ViewInject(2131362007)
    public TextView content;
    @ViewInject(2131362006)
    public TextView date;
    @ViewInject(2131362696)
    public TextView comment;
	
	public MyFollowTieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyFollowTieView(Context context) {
		super(context);
		init(context);
	}

	@Override
	public void setBean(Result obj, int position,int top) {
		ViewUtils.inject(this, this);
		// Only FollowTie items are bound; any other bean leaves the row unchanged.
		if (!(obj instanceof FollowTie)) {
			return;
		}
		FollowTie bean = (FollowTie) obj;
		// The row shows the followed topic's content and author alongside this user's own reply
		// text.
		content.setText(bean.getTopic_content());
		date.setText(bean.getCreate_time());
		comment.setText(bean.getContent());
		name.setText(bean.getTopic_user_name());

	}


	@Override
	protected int getLayoutId() {
		return 2130903393;
	}

}
