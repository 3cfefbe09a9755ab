package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.LlbIndexBean;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 联系管家弹窗里的管家列表：每行显示“楼栋-房号-(管家:名字)”，点一行回调 onItemClick
 */
public class GuanjiaPopListAdapter extends BaseViewAdapter<LlbIndexBean.HouseKeepersBean> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, LlbIndexBean.HouseKeepersBean bean);
    }

    public OnRecyclerViewItemClickListener listener;

    public GuanjiaPopListAdapter(Context context) {
        super(context, R.layout.base_list_item_txt);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final LlbIndexBean.HouseKeepersBean bean) {
        TextView title = (TextView) helper.getView(R.id.tv_title);
        title.setText(bean.usernameListName);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, bean);
            }
        });
    }
}
