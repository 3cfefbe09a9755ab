package com.lorvatia.net.linlibang.app.ui.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;

/**
 * 网页页面右上角的“更多”菜单：刷新当前网页
 */
public class MoreMenuPopupWindow extends PopupWindow {
    public Context context;

    public MoreMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = View.inflate(context, R.layout.ppw_more_menu, null);
        TextView refresh = (TextView) contentView.findViewById(R.id.txt_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MoreMenuPopupWindow.this.context instanceof Activity) {
                    View webView = ((Activity) MoreMenuPopupWindow.this.context).findViewById(R.id.webview);
                    if (webView instanceof WebView) ((WebView) webView).reload();
                }
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
