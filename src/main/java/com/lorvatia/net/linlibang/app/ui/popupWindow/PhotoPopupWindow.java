/*
 * Builds a full-width popup from the pop_item layout, with camera, select and cancel buttons. The
 * caller passes the two action listeners to the constructor, and initView attaches them to the
 * buttons before the window can be shown. Here, only the cancel button and a finger lifted above
 * the ll_pop panel dismiss the popup. The select and camera listeners run exactly as the caller
 * supplied them.
 */
package com.lorvatia.net.linlibang.app.ui.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorvatia.net.linlibang.app.R;

public class PhotoPopupWindow extends PopupWindow {
    public static final String TAG = "PhotoPopupWindow";

    public View contentView;
    public Context context;

    public View.OnClickListener selectListener;
    public View.OnClickListener cameraListener;

    /**
     * The listeners must be stored before initView runs, because initView attaches them to the
     * buttons. A null listener leaves that button with no click action.
     */
    public PhotoPopupWindow(Activity context, View.OnClickListener selectListener, View.OnClickListener cameraOnClickListener) {
        super(context);
        this.context = context;
        this.selectListener = selectListener;
        this.cameraListener = cameraOnClickListener;
        initView();
    }

    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.pop_item, null);
        Button btnCamera = (Button) contentView.findViewById(R.id.icon_btn_camera);
        Button btnSelect = (Button) contentView.findViewById(R.id.icon_btn_select);
        Button btnCancel = (Button) contentView.findViewById(R.id.icon_btn_cancel);
        btnSelect.setOnClickListener(selectListener);
        btnCamera.setOnClickListener(cameraListener);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window is full width and as tall as its content, and it is focusable so it takes
        // input focus while open. A fully transparent ColorDrawable serves as the window
        // background.
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // 点击弹出内容上方区域时关闭弹窗
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch y, measured in contentView coordinates, with the top of
                // ll_pop inside its parent. For example, with the panel top at 600 px, lifting at
                // y 400 dismisses and lifting at y 700 does not.
                int height = getInflatedView(PhotoPopupWindow.this).findViewById(R.id.ll_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content, so the down and move events
                // are taken too and the later ACTION_UP arrives here.
                return true;
            }
        });

    }

    /**
     * Static accessor for the inflated content view; the touch listener uses it to find ll_pop.
     */
    public static View getInflatedView(PhotoPopupWindow photoPopupWindow) {
        return photoPopupWindow.contentView;
    }
}
