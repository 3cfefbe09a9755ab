package com.lorvatia.net.linlibang.app.ui.linliba;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;

import java.util.ArrayList;

/** "Take a photo" or "from the album" for a new post, up to four pictures. */
class LinliquanSelectImageUtils implements AdapterView.OnItemClickListener {
	private final LinlibaAddTieziActivity activity;
	private final ArrayList<String> selected;
	private BottomListDialog dialog;

	LinliquanSelectImageUtils(LinlibaAddTieziActivity activity, ArrayList<String> selected, boolean isCut, Handler handler) {
		this.activity = activity;
		this.selected = selected;
	}

	void show() {
		if (selected.size() >= 4) {
			AppContext.showToast("最多只能选择4张图片");
			return;
		}
		dialog = new BottomListDialog(activity, R.style.BottomDialog).config(new String[]{"拍照", "从相册选择"}, this);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		if (position == 0)
			activity.choose_1();
		else
			activity.choose_2();
	}
}
