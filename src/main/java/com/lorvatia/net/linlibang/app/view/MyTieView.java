/*
 * Shows one post row: the post's text, or a summary built from its fields when it has none, and
 * its creation time formatted by Func.formatJsonDate2.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.TieZiList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyTieView extends BaseView {

	@ViewInject(R.id.date) public TextView date;
	@ViewInject(R.id.content) public TextView content;
	
	public MyTieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyTieView(Context context) {
		super(context);
		init(context);
	}

	@Override
	public void setBean(Result data, int position, int pageSize) {
		ViewUtils.inject(this, this);
		if(data instanceof TieZiList.TieZi){
			TieZiList.TieZi bean = (TieZiList.TieZi)data;
			// With empty content the text is three lines built from the fields. The first is a
			// passenger label when user_type is "1" and a car-owner label otherwise, then
			// origin──point, then the go date. Example: origin A, point B gives "起点:A──终点:B" as
			// the second line.
			if(Func.isEmpty(bean.getContent())){
				StringBuilder msb = new StringBuilder("1".equals(bean.getUser_type())?"我是乘客":"我是车主");
				msb.append("\n");
				msb.append("起点:").append(bean.getOrigin()).append("──")
						.append("终点:").append(bean.getPoint())
						.append("\n");
				msb.append("出发时间: ").append(bean.getGo_date());
				content.setText(msb.toString());
				
			}else{
				content.setText(bean.getContent());
			}
			date.setText(Func.formatJsonDate2(bean.getCreate_time()));
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.view_my_tie_view;
	}

}
