/*
 * Binds a SiXinChat into a chat row built from layout_chat_list_item2, showing the avatar, message
 * text, send time and user name. An empty avatar URL shows the built-in placeholder; a non-empty
 * one goes to the image loader. The binding matches SiXinChatView1, and the two differ only in the
 * layout they inflate.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.SiXinChatList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SiXinChatView2 extends BaseView {
    @ViewInject(R.id.iv_avatar)
    private ImageView avatarView;

    @ViewInject(R.id.content)
    private TextView contentView;

    @ViewInject(R.id.date)
    private TextView dateView;

    @ViewInject(R.id.name)
    private TextView userNameView;

    public SiXinChatView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SiXinChatView2(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_chat_list_item2;
    }

    @Override
    public void setBean(Result result, int scrollY, int position) {
        // Injects the annotated views on every bind before they are written.
        ViewUtils.inject(this, SiXinChatView2.this);
        if (result instanceof SiXinChatList.SiXinChat) {
            // Only a SiXinChat is bound; other Result types leave the row as it was.
            SiXinChatList.SiXinChat siXinChat = (SiXinChatList.SiXinChat) result;

            if (Func.isEmpty(siXinChat.getTouxiang())) {
                // The placeholder is set directly; only a non-empty URL goes through the image
                // loader.
                avatarView.setImageResource(R.drawable.tourist_avatar);
            } else {
                ac.imageLoader.displayImage(siXinChat.getTouxiang(), avatarView);
            }

            //对话内容
            contentView.setText(siXinChat.getSixin_content());
            // The time string is shown as received, with no formatting here.
            dateView.setText(siXinChat.getSixin_addtime());
            userNameView.setText(siXinChat.getUser_name());
        }
    }

}
