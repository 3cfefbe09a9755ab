package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.widget.ImageView;

import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.AppContext;

/**
 * 开门后送的优惠券：券图、说明和关闭按钮
 */
public class DoorCouponDialog extends BaseDialog {
    public ImageView quanImg;

    public DoorCouponDialog(Context context, int gravityType) {
        super(context, gravityType);
        showTitleView(false);
        quanImg = new ImageView(context);
        quanImg.setAdjustViewBounds(true);
        mContentOtherView.addView(quanImg);
        showCancelButton(false);
        setConfirmText("关闭");
    }

    public void setQuanImg(String url) {
        AppContext.context().imageLoader.displayImage(url, quanImg);
    }

    public void setRemark(String remark) {
        setContentText(remark);
    }

    public void setCloseListener(final DoorHbDialog.OnCloseBtnListener listener) {
        setConfirmClickListener(new OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                listener.close();
            }
        });
    }
}
