/*
 * A dialog that shows a QR code bitmap and, when the image is tapped, offers to save it as a JPEG
 * in the app's download folder. Construction loads the modal enter and exit animations and
 * inflates a content view that wraps its height. The caller then passes the bitmap and file name
 * to config, which returns the dialog for chaining. The save runs in SaveBitmapTask off the main
 * thread, with a loading dialog shown in between. Closing follows the same animate-then-close path
 * as the other dialogs, driven by mCloseFromCancel.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FileUtils;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.BaseDismissDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import cn.draberex.baseblock.view.dialog.OptAnimationLoader;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;

import java.io.File;

/**
 * Description:二维码对话框
 */
public class ZxingDialog extends BaseDismissDialog {
    public Context context;

    public int gravityType = Gravity.BOTTOM;
    /**
     * Tells the exit animation end listener whether to finish with the superclass cancel or
     * dismiss.
     */
    public boolean mCloseFromCancel;
    public View mDialogView;
    public AnimationSet mModalInAnim;
    public AnimationSet mModalOutAnim;
    public ImageView iv_zxing;

    public ZxingDialog(Context context) {
        this(context, Gravity.BOTTOM);
    }

    public ZxingDialog(Context context, int gravityType) {
        this(context, R.style.alert_dialog, gravityType);
    }

    /**
     * initAnimations runs before initWindow, and initWindow sets mDialogView and iv_zxing. Both
     * must be done before config or onStart use them.
     */
    public ZxingDialog(Context context, int theme, int gravityType) {
        super(context, theme);
        this.context = context;
        this.gravityType = gravityType;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initAnimations();
        initWindow(context);
    }

    @Override
    public void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        // 不能直接关闭，要等动画运行完再关闭
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * Must be called before the image can do anything. Tapping the image opens a yes/no prompt,
     * and only the confirm branch saves.
     */
    public ZxingDialog config(final Bitmap bitmap, final String fileName) {
        iv_zxing.setImageBitmap(bitmap);
        iv_zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showDialog1(context, "是否保存二维码到本地？", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        File savePath = Func.checkAppPath("download");
                        // If no save folder is returned, nothing is saved and no loading dialog
                        // appears. The prompt is still dismissed below.
                        if (savePath != null) {
                            DialogHelper.showLoadingDialog(context, "正在保存中...");
                            // The path joins the folder, a separator, the given name and ".jpg".
                            // For example, the name "code" gives "<folder>/code.jpg". An existing
                            // file name is not checked here.
                            final String picturePath = savePath.getAbsolutePath() + File.separator + fileName + ".jpg";
                            // The bitmap and path are passed as untyped params, in the order
                            // doInBackground expects.
                            new SaveBitmapTask().execute(bitmap, picturePath);
                        }
                        baseDialog.dismissWithAnimation();
                    }
                });
            }
        });
        return this;
    }

    //region 绑定控件和数据
    private void initWindow(Context dialogContext) {
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravityType;
        // Unlike the goods dialogs, the height wraps the QR content instead of being computed from
        // the screen size.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (gravityType == Gravity.BOTTOM)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
        mDialogView = View.inflate(dialogContext, R.layout.dialog_zxing, null);
        iv_zxing = (ImageView) mDialogView.findViewById(R.id.iv_zxing);
        setContentView(mDialogView);
    }
    //endregion

    //region 初始化
    private void initAnimations() {
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the close until the animation callback returns. Calling super
                // then skips the cancel override, which would otherwise restart the exit
                // animation.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel)
                            ZxingDialog.super.cancel();
                        else
                            ZxingDialog.super.dismiss();
                    }
                });
            }
        });
    }
    //endregion

    private void dismissWithAnimation(boolean fromCancel) {
        // The inherited endAnimmation flag lets only one exit animation start; later requests
        // return early.
        if (!endAnimmation)
            return;
        endAnimmation = false;
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

    /**
     * Returns the saved path on success and null otherwise. onPostExecute runs on the main thread
     * and closes the loading dialog that config opened.
     */
    public class SaveBitmapTask extends AsyncTask<Object, Void, String> {
        @Override
        public void onPostExecute(String result) {
            DialogHelper.closeLoadingDialog();
            // The loading dialog is always closed. The toast with the path appears only when the
            // result is not empty, so a failed save closes silently.
            if (!Check.isEmpty(result))
                BaseApplication.showToast("图片已保存至：" + result);
        }

        @Override
        public String doInBackground(Object... params) {
            // Fewer than two params gives a null result, which onPostExecute treats like a failed
            // save.
            if (params != null && params.length >= 2) {
                Bitmap bitmap = (Bitmap) params[0];
                String picturePath = (String) params[1];
                boolean isSave = FileUtils.bitmapToFile(bitmap, picturePath);
                if (isSave)
                    return picturePath;
            }
            return null;
        }
    }

}
