/*
 * Shows comments on a purchase item. fillData first has findView store the row's views in shared
 * fields, then bindComment fills the avatar, name, time without seconds, text and an optional
 * picture, so the two calls must run in that order.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.PurchaseComment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;

public class PurchaseCommentListAdapter extends BaseViewAdapter<PurchaseComment> {
	public SimpleDraweeView avatarImage;
	public EmojiconTextView nameText;
	public EmojiconTextView contentText;
	public TextView timeText;
	public SimpleDraweeView contentImage;
	
	public AppContext appContext;

	public PurchaseCommentListAdapter(Context mContext) {
		super(mContext, R.layout.purchase_comment_item);
		appContext = (AppContext) mContext.getApplicationContext();
	}

	@Override
	public void fillData(ViewHolderHelper helper, int position,
			final PurchaseComment model) {
		findView(helper);
		bindComment(model);
	}
	
	private void bindComment(final PurchaseComment comment) {
		appContext.imageConfig.displayCircleImage(
				comment.getTouxiang(), avatarImage,
				null);//用户图像
		nameText.setText(comment.getFull_name());//用户名
		String timeNoSecond=TimeUtils.getTimeNoSecond(comment.getAdd_time());
		timeText.setText(timeNoSecond);//发布时间
		// Made visible on every bind, whatever the previous row did.
		contentText.setVisibility(View.VISIBLE);
		contentText.setText(comment.getContent());//评论文字内容
		// Visibility is set in both branches so a recycled row never keeps the previous comment's
		// picture; an empty thumbnail hides the image.
		if(Check.isEmpty(comment.getPic_thumb())){
		   	contentImage.setVisibility(View.GONE);
		}else{
			contentImage.setVisibility(View.VISIBLE);
		   	appContext.imageConfig.displaySmallImage(comment.getPic_thumb(), contentImage);
		}
	}
	private void findView(ViewHolderHelper helper) {
		avatarImage=helper.getView(R.id.img_avatar);
		nameText=helper.getView(R.id.txt_name);
		contentText=helper.getView(R.id.txt_content);
		timeText=helper.getView(R.id.txt_time);
		contentImage=helper.getView(R.id.img_content);
		
	}

}
