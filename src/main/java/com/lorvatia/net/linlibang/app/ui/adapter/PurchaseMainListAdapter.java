/*
 * Fills the main purchase list, one row per goods item, with the seller's avatar, name, grade,
 * gender, prices, estate, distance, view and comment counts, and pictures. fillData first has
 * bindViews store the row's views in shared fields, then bindGoods reads those fields, so the
 * order matters and the fields hold only the most recently filled row. The model is read without a
 * null check, so every item must be non-null. Pictures go into a horizontal RecyclerView that gets
 * a new layout manager and adapter on each bind.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DiscolorTextViewUtil;
import cn.draberex.baseblock.common.ImageUtils;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.RecyLayoutManager;

public class PurchaseMainListAdapter extends
		BaseViewAdapter<PurchaseGoodsInfo> {
	public SimpleDraweeView avatarImage;

	public TextView nameText;

	public LinearLayout priceLayout;

	public TextView priceText;

	public TextView originalPriceText;

	public ImageView genderImage;

	public ImageView gradeImage;

	public TextView gradeNameText;

	public TextView bottomTimeText;

	public RecyclerView picList;

	public TextView descriptionText;

	public TextView estateText;

	public TextView distanceText;

	public TextView dateText;

	public TextView messageText;

	public AppContext appContext;

	public Context context;

	public PurchaseMainListAdapter(Context mContext) {
		super(mContext, R.layout.purchase_main_list_item);
		// Requires the application context to be an AppContext; the plain context is kept for the
		// picture layout manager.
		this.appContext = (AppContext) mContext.getApplicationContext();
		this.context = mContext;
	}


	private void bindViews(ViewHolderHelper helper) {
		avatarImage = helper.getView(R.id.item_iv_photo);// 头像
		nameText = helper.getView(R.id.item_tv_name);// 名字
		priceLayout = helper.getView(R.id.item_ll_price);// 价格布局
		originalPriceText = helper.getView(R.id.item_tv_original_price);// 原价
		priceText = helper.getView(R.id.item_tv_price);// 现价
		genderImage = helper.getView(R.id.img_gender);// 性别
		gradeImage = helper.getView(R.id.img_grade);// 等级图标
		gradeNameText = helper.getView(R.id.txt_grade_name);// 等级名称
		bottomTimeText = helper.getView(R.id.txt_bottom_time);// 底部时间
		picList = helper.getView(R.id.item_rv_pic);// 物品图片
		descriptionText = helper.getView(R.id.item_tv_description);// 描述文字
		estateText = helper.getView(R.id.item_tv_estate);// 小区
		distanceText = helper.getView(R.id.item_tv_distance);// 距离
		dateText = helper.getView(R.id.item_tv_date);// 日期
		messageText = helper.getView(R.id.item_tv_message);// 留言
	}

	private void bindGoods(final PurchaseGoodsInfo goodsInfo) {
		appContext.imageConfig.displayCircleImage(
				goodsInfo.touxiang, avatarImage,
				appContext.defaultAvatar);// 用户头像

		nameText.setText(goodsInfo.user_name);// 用户名
		DiscolorTextViewUtil.changeColor(nameText, goodsInfo.grade);
		DiscolorTextViewUtil.changeColor(nameText, goodsInfo.grade);
		DiscolorTextViewUtil.changeColor(nameText, goodsInfo.grade);
		bottomTimeText.setText(goodsInfo.pv + "人看过");// 底部时间
		descriptionText.setText(goodsInfo.description);// 描述文字
		priceLayout.setVisibility(View.VISIBLE);// 全部都显示价格
		priceText.setText(goodsInfo.price + "");// 现价
		originalPriceText.setText(goodsInfo.original_price);// 原价
		// Paint.setFlags replaces every existing paint flag with this constant.
		originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);// 添加中线
		estateText.setText(goodsInfo.estate_name);// 小区
		String distanceStr = "";
		// Distance is metres as text. An empty value hides the view; "800" shows "800m"; "1500"
		// shows "1km" since integer division drops the rest; "0" or a negative value shows an
		// empty but visible view. Non-numeric text makes Long.parseLong throw.
		if (Check.isEmpty(goodsInfo.distance)) {
			distanceText.setVisibility(View.GONE);
		} else {
			long distance = Long.parseLong(goodsInfo.distance);
			if (distance > 0 && distance < 1000) {
				distanceStr = goodsInfo.distance + "m";
			} else if (distance >= 1000) {
				distanceStr = distance / 1000 + "km";
			}
			distanceText.setVisibility(View.VISIBLE);
		}
		distanceText.setText(distanceStr);// 距离
		dateText.setText(TimeUtils.friendly_time(goodsInfo.last_refresh_time));// 时间
		messageText.setText(goodsInfo.comment_num);// 留言个数
		// Reset to visible before choosing: "1" and "2" pick an icon, "0" hides it, and other
		// values keep the recycled view's previous icon.
		genderImage.setVisibility(View.VISIBLE);
		if (Check.compareString(goodsInfo.gender, "1")) {
			genderImage.setImageResource(R.mipmap.grzx_icon_male01);
		} else if (Check.compareString(goodsInfo.gender, "2")) {
			genderImage.setImageResource(R.mipmap.grzx_icon_female01);
		} else if (Check.compareString(goodsInfo.gender, "0")) {
			genderImage.setVisibility(View.GONE);
		}
		gradeNameText.setText(goodsInfo.grade_name);// 等级名称
		// An empty grade falls back to "0" so the grade icon lookup always has a code.
		String grade_code = "0";
		if (!Check.isEmpty(goodsInfo.grade)) {
			grade_code = goodsInfo.grade;
		}
		gradeImage.setImageResource(ImageUtils
				.getResourceId(Constant.GRADE_ICON2, grade_code));
		setupPictures(goodsInfo);

	}

	@Override
	public void fillData(ViewHolderHelper helper, int position,
			final PurchaseGoodsInfo model) {
		bindViews(helper);
		bindGoods(model);

	}
	private void setupPictures(PurchaseGoodsInfo goodsInfo) {
		// Built anew on each bind so a recycled row shows this item's pic and picBig lists.
		LinearLayoutManager layoutManager=new RecyLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		PurchaseRecyclerViewAdapter adapter=new PurchaseRecyclerViewAdapter(appContext, goodsInfo.pic, goodsInfo.picBig);
		adapter.setLimit(true);
		picList.setLayoutManager(layoutManager);
		picList.setAdapter(adapter);

	}

}
