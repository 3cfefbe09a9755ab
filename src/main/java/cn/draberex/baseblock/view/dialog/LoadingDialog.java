package cn.draberex.baseblock.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import cn.draberex.baseblock.R;

/**
 * Small progress dialog with one line of text; back cancels it, a touch outside does not.
 */
public class LoadingDialog extends BaseDismissDialog {
    public TextView mLoadingText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bb_dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLoadingText = (TextView) findViewById(R.id.tv_loading);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setLoadingText(String text) {
        mLoadingText.setText(text);
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }
}
