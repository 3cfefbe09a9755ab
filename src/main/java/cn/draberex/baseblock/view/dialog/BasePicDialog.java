package cn.draberex.baseblock.view.dialog;

import android.content.Context;

import java.util.Arrays;

/**
 * Asks where a picture comes from: the camera, the gallery, or neither (the cancel button, back or
 * a touch outside).
 */
public class BasePicDialog extends BaseListDialog implements BaseListDialog.OnDialogListItemClickListener {
    public onDialogClickListener mDialogClickListener;

    public interface onDialogClickListener {
        void onTakePhoto();

        void onGrallery();

        void onCancel();
    }

    public BasePicDialog(Context context) {
        super(context);
        setTitleText("选择图片");
        config(Arrays.asList("拍照", "从相册选择"));
        setListItemClickListener(this);
        showButton(true);
        mConfirmButton.setVisibility(android.view.View.GONE);
        setCancelText(DEFAULT_CANCEL_BTN);
        setCancelClickListener(new OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                if (mDialogClickListener != null) {
                    mDialogClickListener.onCancel();
                } else {
                    dismissWithAnimation();
                }
            }
        });
    }

    public BasePicDialog setDialogClickListener(onDialogClickListener listener) {
        mDialogClickListener = listener;
        return this;
    }

    @Override
    public void onDialogItemClick(BaseListDialog dialog, int position) {
        if (mDialogClickListener == null) {
            dismissWithAnimation();
        } else if (position == 0) {
            mDialogClickListener.onTakePhoto();
        } else {
            mDialogClickListener.onGrallery();
        }
    }
}
