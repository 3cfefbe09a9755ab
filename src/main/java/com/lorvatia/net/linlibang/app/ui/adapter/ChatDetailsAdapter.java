/*
 * Shows a chat conversation in two row types. A message whose sender_id equals getUserId_2 is type
 * 0 and uses the right-hand layout; every other message is type 1 and uses the left-hand layout.
 * Each row gets an avatar, either text or an image, and a time header. Text has its URL spans
 * rewritten to open WebViewActivity. An image is sized from its stored width and height. Tapping
 * an avatar opens profile pages depending on the business codes "7" and "8". Tapping an image
 * opens a pager over every type "2" message. The time header shows on the first row and after gaps
 * above 600.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.image.ImageConfig;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.ChatDetail;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanMyPostActivity;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanTaPostActivity;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseHisPublishActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatDetailsAdapter extends BaseViewAdapter<ChatDetail> {

    public AppContext appContext;
    public TextView timeView;
    public SimpleDraweeView avatarView;
    public TextView contentView;
    public SimpleDraweeView imageView;
    /**
     * The constructor replaces these four defaults with pixel sizes from dimension resources.
     */
    public int maxWidthLarge = 256;
    public int maxHeightLarge = 272;
    public int maxWidthSmall = 122;
    public int maxHeightSmall = 100;

    public ChatDetailsAdapter(Context context) {
        // This layout is only the default; getLayoutId chooses the layout for each row.
        super(context, R.layout.chat_details_left_item);
        appContext = (AppContext) context.getApplicationContext();
        maxWidthLarge = context.getResources().getDimensionPixelOffset(R.dimen.px256dp);
        maxHeightLarge = context.getResources().getDimensionPixelOffset(R.dimen.px272dp);
        maxWidthSmall = context.getResources().getDimensionPixelOffset(R.dimen.px122dp);
        maxHeightSmall = context.getResources().getDimensionPixelOffset(R.dimen.px100dp);
    }

    /**
     * The values match the literals 0 and 1 that getItemViewType returns.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares sender_id with the current user's id, so a null sender_id would throw.
        return getItem(position).getSender_id().equals(appContext.getUserId_2()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getLayoutId(int position) {
        // Type 0, a message sent by the current user, uses the right-hand layout; type 1 uses the
        // left-hand one.
        return getItemViewType(position) == 0 ? R.layout.chat_details_right_item : R.layout.chat_details_left_item;
    }

    private void bindViews(ViewHolderHelper holder) {
        timeView = holder.getView(R.id.txt_time);
        avatarView = holder.getView(R.id.img_touxiang);
        contentView = holder.getView(R.id.txt_content);
        imageView = holder.getView(R.id.dview);
    }

    @Override
    public ChatDetail getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public void fillData(ViewHolderHelper holder, final int position, final ChatDetail chatDetail) {
        bindViews(holder);

        if (getItemViewType(position) == 0) {
            // The user's own rows show the current user's avatar, not the one stored on the
            // message.
            ImageConfig.getInstance(mContext).displayCircleImage(appContext.getUserInfo().getTouxiang(), avatarView, null);
        } else {
            ImageConfig.getInstance(mContext).displayCircleImage(chatDetail.getTouxiang(), avatarView, null);
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only business codes "7" and "8" react; with any other code, tapping the avatar
                // does nothing.
                if (chatDetail.getBusiness().equals("7")) {
                    if (getItemViewType(position) == 1) {
                        // In a type 1 row the sender is not the current user, so this yields
                        // sender_id: the other person in the chat.
                        String user_id = chatDetail.getSender_id().equals(appContext.getUserId_2()) ? chatDetail.getReceiver_id() : chatDetail.getSender_id();
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", user_id);
                        UIHelper.jumpTo(mContext, PurchaseHisPublishActivity.class, bundle);
                    }
                } else if (chatDetail.getBusiness().equals("8")) {
                    if (getItemViewType(position) == 1) {
                        String user_id_2 = chatDetail.getSender_id().equals(appContext.getUserId_2()) ? chatDetail.getReceiver_id() : chatDetail.getSender_id();
                        Bundle bundle = new Bundle();
                        bundle.putString("t_user_id", user_id_2);
                        UIHelper.jumpTo(mContext, LinliquanTaPostActivity.class, bundle);
                    } else {
                        // In business "8", tapping the user's own avatar opens their own posts.
                        UIHelper.jumpTo(mContext, LinliquanMyPostActivity.class);
                    }
                }

            }
        });

        // Type "1" is text. Any other type takes the image branch, although the pager below only
        // collects type "2".
        if ("1".equals(chatDetail.getType())) {
            contentView.setText(chatDetail.getContent());
            CharSequence text = contentView.getText();
            // URL spans exist only if the TextView stored the text as a Spannable; otherwise the
            // plain text stays as it was set.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                // Removes the original URLSpans so a tap no longer takes their default action;
                // each is replaced below by a ClickableSpan over the same range.
                ssb.clearSpans();
                for (final URLSpan span : urlSpans) {
                    ClickableSpan myClickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", span.getURL());
                            UIHelper.jumpTo(AppContext.context(), WebViewActivity.class ,bundle);
                        }
                    };
                    ssb.setSpan(myClickableSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // Without LinkMovementMethod, the ClickableSpans would not receive taps.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setText(ssb);
            }
            contentView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // If either dimension is missing, the image view keeps its existing layout params.
            if (!Check.isEmpty(chatDetail.getImage_width()) && !Check.isEmpty(chatDetail.getImage_height())) {
                Float imageWidth = Float.parseFloat(chatDetail.getImage_width());
                Float imageHeight = Float.parseFloat(chatDetail.getImage_height());
                int imageViewWidth = 0;
                int imageViewHeight = 0;
                // 只定一边的尺寸，另一边按图片比例计算
                if (imageWidth > imageHeight) {
                    // A wide image fixes one side here. If the sizes came to 256 and 100 pixels, a
                    // 1000x500 image fixes width at 256 and gets height 256*500/1000 = 128, while
                    // a 200x100 image fixes height at 100.
                    if (imageWidth > maxWidthLarge) {
                        imageViewWidth = maxWidthLarge;
                    } else {
                        imageViewHeight = maxHeightSmall;
                    }
                } else {
                    // A tall or square image narrower than maxWidthSmall fixes its width there;
                    // otherwise height is fixed at maxHeightLarge. With 272 pixels, a 300x600
                    // image gets width 272*300/600 = 136.
                    if (imageWidth < maxWidthSmall) {
                        imageViewWidth = maxWidthSmall;
                    } else {
                        imageViewHeight = maxHeightLarge;
                    }
                }
                // Whichever side is still 0 is derived from the image's aspect ratio; the int cast
                // truncates any fraction.
                if (imageViewWidth == 0) {
                    imageViewWidth = (int) (imageViewHeight * imageWidth / imageHeight);
                } else {
                    imageViewHeight = (int) (imageViewWidth * imageHeight / imageWidth);
                }
                // The left layout gets new LinearLayout params. The right layout casts its
                // existing params to RelativeLayout.LayoutParams, which needs the image view's
                // parent there to give that type.
                if (getItemViewType(position) == 1) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageViewWidth, imageViewHeight);
                    imageView.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.height = imageViewHeight;
                    layoutParams.width = imageViewWidth;
                    imageView.setLayoutParams(layoutParams);
                }
            }
            // For image messages, content holds the image address.
            ImageConfig.getInstance(mContext).displayImage(chatDetail.getContent(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    int imageClickIndex = 0;
                    int i = 0;
                    // The index is counted among image messages only, and the tapped one is
                    // matched by id, so imageClickIndex points into imageUrls.
                    for (ChatDetail chatDetail1 : (List<ChatDetail>) mDatas) {
                        if ("2".equals(chatDetail1.getType())) {
                            imageUrls.add(chatDetail1.getContent());
                            if (chatDetail.getId().equals(chatDetail1.getId())) {
                                imageClickIndex = i;
                            }
                            i++;
                        }
                    }
                    ShowHelper.showNormalViewPager(imageClickIndex, imageUrls);
                }
            });
        }
        // The first row always shows the time header.
        if (position == 0) {
            timeView.setText(TimeUtils.getChatTime(chatDetail.getAdd_time()));
            timeView.setVisibility(View.VISIBLE);
        } else {
            // add_time values are parsed as integers. With 1000 before and 1700 here, the gap of
            // 700 exceeds 10 * 60 = 600, so the header shows.
            if (Integer.parseInt(chatDetail.getAdd_time()) - Integer.parseInt(getItem(position - 1).getAdd_time()) > 10 * 60) {
                timeView.setText(TimeUtils.getChatTime(chatDetail.getAdd_time()));
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
        }
    }
}
