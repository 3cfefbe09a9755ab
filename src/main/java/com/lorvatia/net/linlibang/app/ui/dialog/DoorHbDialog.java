package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.AppContext;

/**
 * 开门后的红包：广告图、红包码(点击复制)、说明，分享与关闭按钮
 */
public class DoorHbDialog extends BaseDialog {
    public interface OnCopyListener {
        void copy();
    }

    public interface OnShareBtnListener {
        void share();
    }

    public interface OnCloseBtnListener {
        void close();
    }

    public ImageView adImg;
    public TextView codeTv;

    public DoorHbDialog(Context context, int gravityType) {
        super(context, gravityType);
        showTitleView(false);
        adImg = new ImageView(context);
        adImg.setAdjustViewBounds(true);
        mContentOtherView.addView(adImg);
        codeTv = new TextView(context);
        mContentOtherView.addView(codeTv);
        setConfirmText("分享");
        setCancelText("关闭");
    }

    public void setAdImg(String url) {
        AppContext.context().imageLoader.displayImage(url, adImg);
    }

    public void setRedPacCode(String code) {
        codeTv.setText("红包码：" + code);
    }

    public void setHbTip(String tip) {
        setContentText(tip);
    }

    public void setRedPacCodeShow(boolean show) {
        codeTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCopyListener(final OnCopyListener listener) {
        codeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.copy();
            }
        });
    }

    public void setShareListener(final OnShareBtnListener listener) {
        setConfirmClickListener(new OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                listener.share();
            }
        });
    }

    public void setCloseListener(final OnCloseBtnListener listener) {
        setCancelClickListener(new OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                listener.close();
            }
        });
    }
}
