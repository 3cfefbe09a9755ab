package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * A list row of the older screens: init puts the row's layout (getLayoutId) into this view,
 * setBean shows one record.
 */
public abstract class BaseView extends LinearLayout {

    public AppContext ac;
    /** The row's layout, under this view. */
    public View root;
    /** The row's confirm dialog, made at the first ask. */
    public ConfirmDialog dialog;
    /** How the row's images load. */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img_pic_big)
            .showImageOnFail(R.drawable.default_img_pic_big)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public BaseView(Context context) {
        super(context);
        ac = (AppContext) context.getApplicationContext();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ac = (AppContext) context.getApplicationContext();
    }

    protected void init(Context context) {
        setOrientation(VERTICAL);
        root = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(root);
    }

    protected abstract int getLayoutId();

    public abstract void setBean(Result bean, int position, int type);
}
