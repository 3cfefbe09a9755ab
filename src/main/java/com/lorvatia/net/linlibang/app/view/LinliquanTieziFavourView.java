package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.TieziFavourList;
import com.lorvatia.net.linlibang.app.utils.Func;

/** One person who liked a post: avatar and name. */
public class LinliquanTieziFavourView extends BaseView {
	private ImageView avatar;
	private TextView name;

	public LinliquanTieziFavourView(Context context) {
		super(context);
		init(context);
		avatar = (ImageView) findViewById(R.id.img_avatar);
		name = (TextView) findViewById(R.id.txt_username);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.linliquan_posts_favour_item;
	}

	@Override
	public void setBean(Result bean, int position, int type) {
		if (!(bean instanceof TieziFavourList.Data.Favour))
			return;
		TieziFavourList.Data.Favour favour = (TieziFavourList.Data.Favour) bean;
		if (Func.isEmpty(favour.getTouxiang()))
			avatar.setImageResource(R.drawable.default_avatar);
		else
			ac.imageLoader.displayImage(favour.getTouxiang(), avatar, options);
		name.setText(favour.getFull_name());
	}
}
