/*
 * Shows the user's collected purchase goods, one row per saved item. fillData looks up the row's
 * views into shared fields, fills them from the nested goods info, sets the collection time and
 * attaches a cancel button listener. The listener opens a confirmation dialog whose confirm action
 * sends a delete request through CommonApi and closes the dialog; the list data itself is not
 * changed here. Pictures go into a horizontal RecyclerView that receives a new layout manager and
 * adapter on every bind.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ImageUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.model.CollectionPurchase;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.RecyLayoutManager;

public class PurchaseCollectionListAdapter extends BaseViewAdapter<CollectionPurchase> {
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
	public TextView collectDateText;
	public Button cancelButton;
	/**
	 * Supplies the image loader and the default avatar used by bindGoods.
	 */
	public AppContext appContext;
	/**
	 * Kept for the picture layout manager and the confirmation dialog.
	 */
	public Context context;

	public PurchaseCollectionListAdapter(Context mContext) {
		super(mContext, R.layout.purchase_my_favorite_list_item);
		context=mContext;
		// The application context must be an AppContext, otherwise the cast throws.
		appContext = (AppContext) mContext.getApplicationContext();
	}

	@Override
	public void fillData(ViewHolderHelper helper, int position,
			final CollectionPurchase model) {
		// When goods_info is null, bindGoods returns at once and leaves the goods views as they
		// were, while the collection date and cancel button are still set.
		final PurchaseGoodsInfo goodsInfo=model.goods_info;
		bindViews(helper);
		bindGoods(goodsInfo);
		collectDateText.setText(TimeUtils.getTime(model.add_time));
		// A new listener per bind captures this row's model, so a recycled button acts on the item
		// it now shows.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDialog(model);
			}
		});

	}

	private void bindViews(ViewHolderHelper helper) {
		avatarImage=helper.getView(R.id.item_iv_photo);
		nameText=helper.getView(R.id.item_tv_name);
		priceLayout=helper.getView(R.id.item_ll_price);
		originalPriceText=helper.getView(R.id.item_tv_original_price);
		priceText=helper.getView(R.id.item_tv_price);
		genderImage=helper.getView(R.id.img_gender);
		gradeImage=helper.getView(R.id.img_grade);
		gradeNameText=helper.getView(R.id.txt_grade_name);
		bottomTimeText=helper.getView(R.id.txt_bottom_time);
		picList=helper.getView(R.id.item_rv_pic);
		descriptionText=helper.getView(R.id.item_tv_description);
		estateText=helper.getView(R.id.item_tv_estate);
		distanceText=helper.getView(R.id.item_tv_distance);
		dateText=helper.getView(R.id.item_tv_date);
		messageText=helper.getView(R.id.item_tv_message);
		collectDateText=helper.getView(R.id.txt_collect_date);
		cancelButton=helper.getView(R.id.btn_cancel_collect);
	}

	private void bindGoods(PurchaseGoodsInfo goodsInfo) {
		if(goodsInfo==null)
			return;
		appContext.imageConfig.displayCircleImage(goodsInfo.touxiang, avatarImage, appContext.defaultAvatar);
		nameText.setText(goodsInfo.user_name);
		bottomTimeText.setText(goodsInfo.pv + "人看过");
		descriptionText.setText(goodsInfo.description);
		priceLayout.setVisibility(View.VISIBLE);
		priceText.setText(goodsInfo.price + "");
		originalPriceText.setText(goodsInfo.original_price);
		// Paint.setFlags replaces all paint flags with this constant rather than adding to them.
		originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
		estateText.setText(goodsInfo.estate_name);
		String distanceStr = "";
		// Distance is metres as text. An empty value hides the view; "500" shows "500m"; "2500"
		// shows "2km" because integer division drops the rest; "0" or a negative value leaves the
		// view visible with empty text. Non-numeric text makes Long.parseLong throw.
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
		distanceText.setText(distanceStr);
		dateText.setText(TimeUtils.friendly_time(goodsInfo.last_refresh_time));
		messageText.setText(goodsInfo.comment_num);
		// Visibility is reset first: "1" and "2" pick an icon, "0" hides it, and any other value
		// keeps whatever icon the recycled view last showed.
		genderImage.setVisibility(View.VISIBLE);
		if (Check.compareString(goodsInfo.gender, "1")) {
			genderImage.setImageResource(R.mipmap.grzx_icon_male01);
		} else if (Check.compareString(goodsInfo.gender, "2")) {
			genderImage.setImageResource(R.mipmap.grzx_icon_female01);
		} else if (Check.compareString(goodsInfo.gender, "0")) {
			genderImage.setVisibility(View.GONE);
		}
		gradeNameText.setText(goodsInfo.grade_name);
		// An empty grade falls back to "0" so the icon lookup always gets a code.
		String grade_code = "0";
		if (!Check.isEmpty(goodsInfo.grade)) {
			grade_code = goodsInfo.grade;
		}
		gradeImage.setImageResource(ImageUtils.getResourceId(Constant.GRADE_ICON2, grade_code));
		setupPictures(goodsInfo);
	}
	private void setupPictures(PurchaseGoodsInfo goodsInfo) {
		// Built afresh per bind, so the picture list reflects this row's pic and picBig lists.
		LinearLayoutManager layoutManager=new RecyLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		PurchaseRecyclerViewAdapter adapter=new PurchaseRecyclerViewAdapter(appContext, goodsInfo.pic, goodsInfo.picBig);
		adapter.setLimit(true);
		picList.setLayoutManager(layoutManager);
		picList.setAdapter(adapter);

	}
	private void showCancelDialog(final CollectionPurchase collectionPurchase) {
		DialogHelper.showDialog1(context, "是否取消收藏？",
				new BaseDialog.OnBaseDialogClickListener() {
					@Override
					public void onClick(BaseDialog dialog) {
						// Confirm sends the delete request with this item's goods_id, then closes
						// the dialog with its animation.
						CommonApi.collectionAction(context, URLs.COLLECTION_DEL, "7", collectionPurchase.goods_id);
						dialog.dismissWithAnimation();
					}
				});
	}

}
