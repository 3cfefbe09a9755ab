package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.ChatList;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 私信会话列表：头像（或商品图）、对方名字、最后一条消息、时间和未读数
 */
public class ChatListAdapter extends BaseViewAdapter<ChatList> {
    public String business;

    public ChatListAdapter(Context context) {
        this(context, null);
    }

    public ChatListAdapter(Context context, String business) {
        super(context, R.layout.chat_list_item);
        this.business = business;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, ChatList chat) {
        ac.imageConfig.displaySmallImage(chat.getImage(), (SimpleDraweeView) helper.getView(R.id.img_touxiang));
        ((TextView) helper.getView(R.id.txt_name)).setText(chat.getFull_name());
        // 文字消息（type 为 1）显示内容，其余为图片
        ((TextView) helper.getView(R.id.txt_content)).setText("1".equals(chat.getType()) ? chat.getContent() : "[图片]");
        ((TextView) helper.getView(R.id.txt_time)).setText(TimeUtils.getChatTime(chat.getAdd_time()));
        TextView unread = (TextView) helper.getView(R.id.txt_unread);
        boolean hasUnread = !Check.isEmpty(chat.getUnread_count()) && !"0".equals(chat.getUnread_count());
        unread.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        unread.setText(chat.getUnread_count());
    }
}
