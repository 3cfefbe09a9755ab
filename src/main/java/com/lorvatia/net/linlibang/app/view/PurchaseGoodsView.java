/*
 * Shows one goods listing: seller avatar and name, refresh time, description, price with a
 * struck-through original price, a row of pictures, estate, distance, receiving type and category.
 * setPicList rebuilds the picture row on each bind and gives each picture a click listener that
 * carries the big-picture list and the picture's index.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.PurchaseGoodsList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class PurchaseGoodsView extends BaseView {

	@ViewInject(R.id.avatarView_purchase_goods) private CircleImageView avatarView;
	@ViewInject(R.id.userNameText_purchase_goods) private TextView userNameText;
	@ViewInject(R.id.timeText) private TextView timeText;
	@ViewInject(R.id.descText_purchase_goods) private TextView descText;
	@ViewInject(R.id.priceText_purchase_goods) private TextView priceText;
	@ViewInject(R.id.originalPriceText_purchase_goods) private TextView originalPriceText;
	@ViewInject(R.id.picLayout) private LinearLayout picLayout;
	@ViewInject(R.id.estateNameText_purchase_goods) private TextView estateNameText;
	@ViewInject(R.id.distanceText_purchase_goods) private TextView distanceText;
	@ViewInject(R.id.receivingTypeText_purchase_goods) private TextView receivingTypeText;
	@ViewInject(R.id.cateNameText_purchase_goods) private TextView cateNameText;

	private PurchaseGoodsList.GoodsItem goodsItem;
	Context goodsContext;

	public PurchaseGoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.goodsContext = context;

	}

	public PurchaseGoodsView(Context context) {
		super(context);
		init(context);
		this.goodsContext = context;

	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_purchase_goods_view;
	}

	@Override
	public void setBean(Result data, int position, int pageSize) {
		ViewUtils.inject(this, this);
		if(data instanceof PurchaseGoodsList.GoodsItem){
			goodsItem = (PurchaseGoodsList.GoodsItem)data;

			ac.imageLoader.displayImage(goodsItem.touxiang,
					avatarView, options);
			userNameText.setText(goodsItem.user_name);
			timeText.setText(Func.current_time(goodsItem.last_refresh_time));
			descText.setText(goodsItem.description);
			// String concatenation turns price into text, so the CharSequence overload of setText
			// is used.
			priceText.setText(goodsItem.price+"");
			originalPriceText.setText(goodsItem.original_price);
			// setFlags replaces the paint's whole flag set with the strike-through flag.
			originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			setPicList(picLayout, goodsItem.pic, goodsItem.picBig);

			estateNameText.setText(goodsItem.estate_name);

			// Distance is parsed as a whole number. Values 1 to 999 show with "m"; 1000 and up
			// show the integer quotient by 1000 with "km", so 1500 gives "1km". A value of 0 or
			// below keeps the text empty while the view stays visible, and a non-numeric value
			// makes Long.parseLong throw NumberFormatException.
			String dis = "";
			if (goodsItem.distance != null && !goodsItem.distance.equals("")) {
				long latlong = Long.parseLong(goodsItem.distance);
				if (latlong > 0 && latlong < 1000) {
					dis = goodsItem.distance
							+ "m";
				} else if (latlong >= 1000) {
					dis = (latlong / 1000) + "km";
				}
				distanceText.setVisibility(View.VISIBLE);
			} else {
				distanceText.setVisibility(View.GONE);
			}
			distanceText.setText(dis);

			if(!(Func.isEmpty(goodsItem.receiving_type))){
				receivingTypeText.setText(goodsItem.receiving_type);
				receivingTypeText.setVisibility(View.VISIBLE);
			}
			else{
				// INVISIBLE, unlike GONE, keeps the text's space in the layout; the category text
				// below does the same.
				receivingTypeText.setVisibility(View.INVISIBLE);
			}

			if(!(Func.isEmpty(goodsItem.cate_name))){
				cateNameText.setText(goodsItem.cate_name);
				cateNameText.setVisibility(View.VISIBLE);
			}
			else{
				cateNameText.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void setPicList(LinearLayout picLayout,
			ArrayList<String> picList, ArrayList<String> bigPicList) {
		// The row is hidden for a null or empty list, and for a single entry that Func.isEmpty
		// reports as empty.
		if (picList == null || picList.size() == 0 || (picList.size() == 1 && Func.isEmpty(picList.get(0)))) {
			picLayout.setVisibility(View.GONE);
		}else {
			picLayout.setVisibility(View.VISIBLE);
			picLayout.removeAllViews();
			// One LayoutParams instance, a square of R.dimen.px160dp on each side, is shared by
			// every picture; its right margin is set to R.dimen.px10dp on each pass.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) getResources().getDimension(R.dimen.px160dp),
					(int) getResources().getDimension(R.dimen.px160dp));
			for (int i = 0; i < picList.size(); i++) {
				ImageView picView = new ImageView(goodsContext);
				// The listener is given the big-picture list and this picture's index i.
				picView.setOnClickListener(new ImageClickListener(this, bigPicList, i));
				picView.setBackgroundResource(android.R.color.transparent);
				picView.setPadding(1, 1, 1, 1);
				picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Empty entries show default_pic without loading; the others load through
				// ac.imageLoader with ac.optionsBig.
				if(Func.isEmpty(picList.get(i))){
					picView.setImageResource(R.drawable.default_pic);
				}else{
					ac.imageLoader.displayImage(picList.get(i),
							picView, ac.optionsBig);
				}
				params.rightMargin = (int) getResources().getDimension(
						R.dimen.px10dp);
				picLayout.addView(picView, params);

			}
		}
	}
}
