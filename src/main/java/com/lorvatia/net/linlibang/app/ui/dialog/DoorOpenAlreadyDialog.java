package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;

import cn.draberex.baseblock.view.dialog.BaseDialog;

/**
 * 门已开的提示，点一下即关
 */
public class DoorOpenAlreadyDialog extends BaseDialog {
    public interface OnTipClickListener {
        void click();
    }

    public DoorOpenAlreadyDialog(Context context, int gravityType) {
        super(context, gravityType);
        showTitleView(false);
        showButton(false);
        setContentText("门已开");
    }

    public void setOnTipClickListener(final OnTipClickListener listener) {
        mContentTextOneTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                listener.click();
            }
        });
    }
}
