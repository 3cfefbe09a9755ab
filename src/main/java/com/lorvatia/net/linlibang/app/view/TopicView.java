/*
 * Binds a topic into a row: its cover goes into a CircleImageView with the inherited options, and
 * its name is shown with every "#" removed.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinlibaTopicList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TopicView extends BaseView {

    @ViewInject(R.id.iv_topic_cover)
    private CircleImageView coverView;

    @ViewInject(R.id.tv_topic_name)
    private TextView nameView;

    public TopicView(Context context) {
        super(context);
        init(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only calls the base init, so it behaves as if init were not overridden.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_topic_item;
    }

    @Override
    public void setBean(Result result, int scrollY, int position) {
        // Fills the @ViewInject fields before they are used.
        ViewUtils.inject(this);
        if (result instanceof LinlibaTopicList.Topic) {
            // replace removes every "#", so "#Pets#" becomes "Pets".
            LinlibaTopicList.Topic topic = (LinlibaTopicList.Topic) result;
            //图片
            ac.imageLoader.displayImage(topic.getCover(), coverView, options);
            //话题内容
            String topicName = topic.getName().replace("#", "");
            nameView.setText(topicName);

        }
    }

}
