package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.ResultList;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * A list row of the older screens: init puts the row's layout (getLayoutId) into this view,
 * setBean shows one record; a row may listen to taps on its own buttons (onClick).
 */
public abstract class BaseView extends LinearLayout implements View.OnClickListener {

    public AppContext ac;
    /** The row's layout, under this view. */
    public View root;
    /** The row's confirm dialog, made at the first ask. */
    public ConfirmDialog dialog;
    /** The list the row is shown in, its adapter and the adapter's whole answer (config). */
    public BaseListAdapter adapter;
    public ResultList data;
    public AbsListView absListView;
    /** The position of the record last shown. */
    public int position;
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

    /** Called by the list adapter when it makes the row. */
    public void config(BaseListAdapter adapter, ResultList data, AbsListView absListView) {
        this.adapter = adapter;
        this.data = data;
        this.absListView = absListView;
    }

    protected abstract int getLayoutId();

    public abstract void setBean(Result bean, int position, int type);

    /** Taps on the row's own buttons, for rows that listen to them. */
    @Override
    public void onClick(View v) {
    }
}
