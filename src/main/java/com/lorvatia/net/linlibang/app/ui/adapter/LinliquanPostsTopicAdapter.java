/*
 * Binds one topic per row: fillData copies the row's cover image view and name text view from the
 * recycled holder into the adapter's fields, then bindTopic fills them. findView has to run first
 * because bindTopic reads those shared fields rather than taking the views as arguments. The cover
 * is drawn as a circle with null as the third argument.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.LinliquanTopic;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class LinliquanPostsTopicAdapter extends BaseViewAdapter<LinliquanTopic> {
    public SimpleDraweeView imgCover;
    public TextView txtName;
    public AppContext appContext;

    public LinliquanPostsTopicAdapter(Context context) {
        super(context, R.layout.linliquan_posts_topic_item);
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, LinliquanTopic itemData) {
        findView(helper);
        bindTopic(itemData);
    }

    private void findView(ViewHolderHelper helper) {
        imgCover = helper.getView(R.id.img_cover);
        txtName = helper.getView(R.id.txt_name);
    }

    private void bindTopic(final LinliquanTopic topic) {
        appContext.imageConfig.displayCircleImage(topic.getCover(), imgCover, null);
        // replace removes every '#', not just the edges, so "#Pets#" is shown as "Pets"; a null
        // name would throw a NullPointerException here.
        String topicName = topic.getName().replace("#", "");
        txtName.setText(topicName);
    }
}
