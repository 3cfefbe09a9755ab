/*
 * Shows reply messages on a purchase detail page using a comment item layout. fillData has
 * findView store the row's views in shared fields, after which bindMsg sets the avatar, name,
 * content and a friendly time text from the message.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.PurchaseDetailMsg;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;

public class PurchaseDetailMsgListAdapter extends BaseViewAdapter<PurchaseDetailMsg> {
	public SimpleDraweeView revertAvatar;
	public LinearLayout llTieDetailItem;
	public EmojiconTextView revertName;
	public TextView txtTime;
	public EmojiconTextView revertContent;
	
	public AppContext appContext;

	public PurchaseDetailMsgListAdapter(Context mContext) {
		super(mContext, R.layout.linliquan_posts_detail_comment_item);
		appContext = (AppContext) mContext.getApplicationContext();
	}

	@Override
	public void fillData(ViewHolderHelper helper, int position,
			final PurchaseDetailMsg model) {
		findView(helper);
		bindMsg(model);
	}
	
	private void bindMsg(final PurchaseDetailMsg msg) {
		appContext.imageConfig.displayCircleImage(msg.touxiang, revertAvatar, appContext.defaultAvatar);
		// Concatenating with "" turns a null full_name into the text "null" instead of passing
		// null to setText.
		revertName.setText(msg.full_name+"");
		revertContent.setText(msg.content);
		txtTime.setText(TimeUtils.friendly_time(msg.add_time));
	}

	private void findView(ViewHolderHelper helper) {
		revertAvatar=helper.getView(R.id.revert_avatar);
		llTieDetailItem=helper.getView(R.id.ll_tie_detail_item);
		revertName=helper.getView(R.id.revert_name);
		txtTime=helper.getView(R.id.txt_time);
		revertContent=helper.getView(R.id.revert_content);
	}
}
