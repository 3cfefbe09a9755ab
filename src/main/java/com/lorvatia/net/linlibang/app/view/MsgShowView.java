/*
 * Fills one conversation row: avatar, sender name, last content, time and an unread badge. setBean
 * injects the views and skips any other Result type.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.MsgShow;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MsgShowView extends BaseView {

	@ViewInject(R.id.avatar)
	private RoundImageView avatar; 
	@ViewInject(R.id.unreadBadge)
	private TextView unreadBadge;
	@ViewInject(R.id.nameView_msg_show)
	private TextView nameView;
	@ViewInject(R.id.contentView)
	private TextView contentView;
	@ViewInject(R.id.timeView)
	private TextView timeView;
	
	public MsgShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	

	public MsgShowView(Context context) {
		super(context);
		init(context);
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.view_msg_show_view;
	}
	
    @Override
    public void setBean(Result obj,int position,int top) {
        ViewUtils.inject(this);
        
        if (!(obj instanceof MsgShow)) {
			return;
		}
        
        MsgShow msg=(MsgShow)obj;
        
    	// The avatar loads with the app's avatar display options.
    	ac.imageLoader.displayImage(msg.getTouxiang(), avatar, ac.optionsAvatar);
    	// The count is compared as a string, so only exactly "0" hides the badge; any other text
    	// is shown as it is, and a null count throws.
    	if(msg.getUnread_count().equals("0")){
    		unreadBadge.setVisibility(View.GONE);
    	}else{
    	    unreadBadge.setVisibility(View.VISIBLE);
    	    unreadBadge.setText(msg.getUnread_count());
    	}
    	nameView.setText(msg.getFull_name());
    	contentView.setText(msg.getContent());
    	timeView.setText(Func.getHourTime(msg.getAdd_time()));
        
    }

}
