/*
 * Fills the home page's advert list. Each row loads its JumpInfo image stretched to fit and sizes
 * its image view once. Each row is also padded so that the two ends of the list get larger gaps
 * than the space between rows.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.image.ImageConfig;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.List;

/**
 * 首页广告
 */
public class AppHomeAdvAdapter extends BaseViewAdapter<JumpInfo> {
    public AppContext app;

    public AppHomeAdvAdapter(Context context, List<JumpInfo> data) {
        super(context, R.layout.apphome_adv_item, data);
        app = (AppContext) context.getApplicationContext();
    }

    public SimpleDraweeView image;
    public LinearLayout rootLayout;
    /**
     * Field initializers run after the base constructor returns, so mContext is already set here;
     * both values are in pixels.
     */
    public int topPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.px16dp),
            itemPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.px8dp);
    @Override
    public void fillData(ViewHolderHelper helper, final int position, final JumpInfo info) {
        image = (SimpleDraweeView) helper.getView(R.id.img);
        rootLayout=(LinearLayout) helper.getView(R.id.llayout_root);
        ImageConfig.getInstance(mContext).displayImage(info.getImg(), image, ScalingUtils.ScaleType.FIT_XY);
        // The tag marks a view that has already been sized, so reused views skip configHeight; a
        // missing tag, or one that does not read true, means the view is not sized yet.
        if(image.getTag()==null||!Boolean.parseBoolean(image.getTag().toString())) {
            app.configHeight(image);
            image.setTag(true);
        }
        // The end rows get the larger gap on their outer side. Position 0 gets the 16dp top and
        // 8dp bottom, and the last row gets the reverse; every other row gets 8dp on both sides.
        // In a one-item list the only row counts as the first.
        if(position==0||position==getCount()-1){
            if(position==0){
                rootLayout.setPadding(0,topPadding,0,itemPadding);
            }else{
                rootLayout.setPadding(0,itemPadding,0,topPadding);
            }
        }else{
            rootLayout.setPadding(0,itemPadding,0,itemPadding);
        }
    }

}
