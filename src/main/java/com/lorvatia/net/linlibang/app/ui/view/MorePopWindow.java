package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.draberex.baseblock.model.BaseItem;

import java.util.List;

/**
 * The "more" menu under a top bar button: one row per item (its name and, above 0, its count);
 * a tap closes the menu and tells the listener.
 */
public class MorePopWindow {

    public interface OnPopMoreItemClickListener {
        void onPopItemClick(MorePopWindow popwindow, int position, View view);
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final LinearLayout list;
    private OnPopMoreItemClickListener listener;

    public MorePopWindow(Context context) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xEE333333);
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void config(List<BaseItem> items) {
        list.removeAllViews();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            BaseItem item = items.get(i);
            TextView row = new TextView(context);
            boolean counted = !TextUtils.isEmpty(item.num) && !"0".equals(item.num);
            row.setText(counted ? item.name + "  " + item.num : item.name);
            row.setTextColor(0xFFFFFFFF);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPoppupWindow();
                    if (listener != null)
                        listener.onPopItemClick(MorePopWindow.this, position, v);
                }
            });
            list.addView(row);
        }
    }

    public void setListItemClickListener(OnPopMoreItemClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismissPoppupWindow() {
        popupWindow.dismiss();
    }
}
