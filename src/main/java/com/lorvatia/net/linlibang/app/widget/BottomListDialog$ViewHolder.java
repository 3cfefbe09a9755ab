package com.lorvatia.net.linlibang.app.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class BottomListDialog$ViewHolder {
    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.cancel)
    TextView cancel;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.line_title)
    ImageView line_title;

    final BottomListDialog dialog;
    
    public BottomListDialog$ViewHolder(BottomListDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * Bound by xUtils to the cancel view; it only dismisses, so no item callback runs.
	 */
	@OnClick({R.id.cancel})
    public void cancel(View view) {
        dialog.dismiss();
    }

    @OnItemClick({R.id.listView})
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The dialog dismisses after every item click, with or without a listener.
        if(dialog.onItemClickListener != null)
        	dialog.onItemClickListener.onItemClick(parent, view, position, id);
        dialog.dismiss();
    }
}
