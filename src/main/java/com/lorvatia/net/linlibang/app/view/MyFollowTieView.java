/*
 * Fills one row pairing a topic with a reply: the topic's author and text, plus the reply content
 * and its creation time. setBean injects the views and ignores any other Result type.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.FollowTieiList.FollowTie;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyFollowTieView extends BaseView {
	
	@ViewInject(R.id.name)
    public TextView name;
	@ViewInject(R.id.content)
    public TextView content;
    @ViewInject(R.id.date)
    public TextView date;
    @ViewInject(R.id.comment)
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
		if (!(obj instanceof FollowTie)) {
			return;
		}
		FollowTie bean = (FollowTie) obj;
		content.setText(bean.getTopic_content());
		// create_time is shown exactly as received, without formatting.
		date.setText(bean.getCreate_time());
		comment.setText(bean.getContent());
		name.setText(bean.getTopic_user_name());

	}


	@Override
	protected int getLayoutId() {
		return R.layout.view_my_follow_tie_view;
	}

}
