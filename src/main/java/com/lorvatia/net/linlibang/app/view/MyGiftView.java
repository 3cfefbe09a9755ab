/*
 * Fills one received-gift row: the sender's name, the bangdou amount as text, and the time.
 * setBean injects the views and ignores any other Result type.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.MyTieBaGiftsList.MyTieBaGift;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyGiftView extends BaseView {

	@ViewInject(R.id.avatar_linliquan_correlation_user)
	public ImageView avatar;
	@ViewInject(R.id.name)
    public TextView name;
	@ViewInject(R.id.content)
    public TextView content;
    @ViewInject(R.id.date)
    public TextView date;
	
	public MyGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	

	public MyGiftView(Context context) {
		super(context);
		init(context);
	}

	@Override
	public void setBean(Result obj, int position,int top) {
		ViewUtils.inject(this, this);
		if (!(obj instanceof MyTieBaGift)) {
			return;
		}
		MyTieBaGift bean = (MyTieBaGift) obj;
		name.setText(bean.getSend_username());
		// The amount sits between a yuan sign and the unit label; for example, 5 gives "¥5个邦豆".
		content.setText("¥"+bean.getBangdou()+"个邦豆");
		date.setText(bean.getAddtime());
		// The avatar is always the default drawable; no image URL is loaded for it.
		avatar.setImageResource(R.drawable.default_avatar);//默认图片
	}

	
	@Override
	protected int getLayoutId() {
		return R.layout.view_my_gift_view;
	}

}
