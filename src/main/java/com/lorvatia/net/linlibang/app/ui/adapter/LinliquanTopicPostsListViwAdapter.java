/*
 * Shows topics in a list layout. Binding matches the grid adapter: fillData copies the cover and
 * name views into fields, then bindTopic writes into them. The name is shown with every '#'
 * removed, and the cover is drawn as a circle with appContext.defaultAvatar as the third argument.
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

public class LinliquanTopicPostsListViwAdapter extends BaseViewAdapter<LinliquanTopic> {

    public SimpleDraweeView imgCover;
    public TextView txtName;
    public AppContext appContext;

    public LinliquanTopicPostsListViwAdapter(Context context) {
        super(context, R.layout.linlilquan_topicposts_lv_item);
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, LinliquanTopic itemData) {
        findView(helper);
        bindTopic(position,itemData);
    }

    private void findView(ViewHolderHelper helper) {
        imgCover =  helper.getView(R.id.img_cover);
        txtName = helper.getView(R.id.txt_name);
    }

    private void bindTopic(int position, final LinliquanTopic topic) {
        // "#Food#" becomes "Food"; a null name throws a NullPointerException here, before the
        // image is requested.
        txtName.setText(topic.getName().replace("#",""));
        appContext.imageConfig.displayCircleImage(topic.getCover(), imgCover,appContext.defaultAvatar);
    }

}
