/*
 * Fills one goods line of an order detail: the name, the quantity as "x n", and the goods picture.
 * setBean injects the annotated views, ignores any other Result type, loads the icon through the
 * app's image loader, and calls configOrderManage as its last step. IconLoadListener puts the
 * placeholder back when loading fails.
 */
package com.lorvatia.net.linlibang.app.view;

import com.lorvatia.net.linlibang.app.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import android.graphics.Bitmap;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.bean.LinlishopOrderDetailList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LinlishopOrderDetailItemView extends BaseView {
	@ViewInject(R.id.tv_goods_name)
	public TextView tv_goods_name;
	@ViewInject(R.id.tv_goods_number)
	public TextView tv_goods_number;
	@ViewInject(R.id.tv_goods_price)
	public TextView tv_goods_price;
	@ViewInject(R.id.iv_good)
	public ImageView iv_goods;
	
	@Override
	public void setBean(Result obj,int position,int top) {
		ViewUtils.inject(this, this);
		if (!(obj instanceof LinlishopOrderDetailList.Data.GoodsList)) {
			return;
		}
		LinlishopOrderDetailList.Data.GoodsList instance = ((LinlishopOrderDetailList.Data.GoodsList)obj);
		tv_goods_name.setText(instance.getName());
		tv_goods_number.setText("x " + instance.getNum());
		// An empty icon never reaches the loader; the same placeholder covers both this case and a
		// failed load.
		if(Func.isEmpty(instance.getIcon())){
			iv_goods.setImageResource(R.drawable.default_goods_image);
		}else{
			// The listener handles only failure; on success the loader shows the image itself.
			ac.imageLoader.displayImage(instance.getIcon(), iv_goods,new IconLoadListener(this));
		}
		configOrderManage();

	}


	/**
	 * Empty here, public, and called as the last step of setBean, so an override runs after every
	 * field is filled.
	 */
	public void configOrderManage(){
	}

	public LinlishopOrderDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LinlishopOrderDetailItemView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_linlishop_order_detail_item_view;
	}

	/** A goods picture that does not load shows the placeholder. */
	static class IconLoadListener extends SimpleImageLoadingListener {
		final LinlishopOrderDetailItemView view;

		IconLoadListener(LinlishopOrderDetailItemView view) {
			this.view = view;
		}

		@Override
		public void onLoadingFailed(String imageUri, android.view.View v, FailReason failReason) {
			view.iv_goods.setImageResource(R.drawable.default_goods_image);
		}
	}
}
