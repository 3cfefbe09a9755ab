/*
 * Fills one bulletin row on the main screen: title, description, formatted update time and an
 * optional picture. setBean injects the annotated views and ignores any other Result type.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Bulletin;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MainBulletinView extends BaseView {
	@ViewInject(R.id.title)
	public TextView title;//标题
	@ViewInject(R.id.content)
	public TextView content;//内容
	@ViewInject(R.id.date)
	public TextView date;//日期
	@ViewInject(R.id.ugency)
	public ImageView ugency;//是否紧急
	
	public MainBulletinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	

	public MainBulletinView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_main_bulletin_view;
	}



	@Override
	public void setBean(Result obj, int position,int top) {
		ViewUtils.inject(this, this);
		if (!(obj instanceof Bulletin)) {
			return;
		}
		Bulletin item = (Bulletin)obj;
		title.setText(item.getTitle());
		// Ideographic spaces (U+3000) are removed from the description. A null description throws
		// here, so the bean must supply one.
		content.setText(item.getSeo_description().replace("\u3000", ""));
		date.setText(Func.formatJsonDate(item.getUpdata_time()));
		
		// With no picture the image is INVISIBLE, which keeps its space in the row, rather than
		// GONE.
		if(Func.isEmpty(item.getPic())){
			ugency.setVisibility(INVISIBLE);
		}else{
			ugency.setVisibility(VISIBLE);
			ac.imageLoader.displayImage(item.getPic(), ugency);
		}

	}


}
