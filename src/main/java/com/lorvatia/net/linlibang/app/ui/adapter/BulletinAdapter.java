/*
 * Binds bulletins into bulletin_item rows: a picture loaded by displaySmallImage with
 * defaultImageBig and the px8dp dimension, the title, the start time as "MM.dd HH:mm", and the SEO
 * description as content. The content view is then handed to the row's IncompleteDisplayTextView
 * together with the row position, the values 2 and true, and the adapter's SparseArray. The same
 * SparseArray goes to every row, so whatever that view keeps in it by position outlives any single
 * row.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.Bulletin;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.IncompleteDisplayTextView;

/**
 * Description：公告适配器
 */
public class BulletinAdapter extends BaseViewAdapter<Bulletin> {
    public IncompleteDisplayTextView llayoutTxtEnd;
    public SimpleDraweeView pictureView;
    public AppContext appContext;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    /**
     * Created once per adapter and given to every bound row's IncompleteDisplayTextView.
     */
    public SparseArray sparseArray = new SparseArray();

    public BulletinAdapter(Context context) {
        super(context, R.layout.bulletin_item);
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper holder, int position, final Bulletin bulletin) {
        // Must run first so the view fields point at this row's views before anything is written.
        bindViews(holder);
        appContext.imageConfig.displaySmallImage(bulletin.getPic(), pictureView, appContext.defaultImageBig,
                mContext.getResources().getDimension(R.dimen.px8dp));
        titleView.setText(bulletin.getTitle());
        timeView.setText(TimeUtils.formatDate(bulletin.getStart_time(), "MM.dd HH:mm"));
        contentView.setText(bulletin.getSeo_description());
        //  SparseArray缓存
        llayoutTxtEnd.setSparseArray(sparseArray);
        // Called after the content text is set, with the row position as the key the view works
        // with.
        llayoutTxtEnd.setConfigInfo(position, contentView, 2, true);
    }

    /**
     * Reassigns the shared fields on every bind, so they are only valid during the current
     * fillData call.
     */
    private void bindViews(ViewHolderHelper holder) {
        llayoutTxtEnd = holder.getView(R.id.llayout_txt_end);
        pictureView = holder.getView(R.id.img_pic);
        titleView = holder.getView(R.id.txt_title);
        contentView = holder.getView(R.id.txt_content);
        timeView = holder.getView(R.id.txt_time);
    }
}
