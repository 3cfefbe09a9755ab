/*
 * Shows a list of advertisement images with varying padding. Each row's image is loaded stretched
 * to fit (FIT_XY). Its height is set through appContext.configHeight only once per image view,
 * tracked by the view's tag. The first and last rows get larger outer padding, so the list has
 * more space at its top and bottom.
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

public class MallAdvAdapter extends BaseViewAdapter<JumpInfo> {
    public SimpleDraweeView imgAdv;
    public LinearLayout layoutRoot;
    /**
     * Field initializers run after the superclass constructor returns, so mContext is read only
     * once that constructor has finished.
     */
    public int paddingLarge = mContext.getResources().getDimensionPixelOffset(R.dimen.px16dp);
    public int paddingSmall = mContext.getResources().getDimensionPixelOffset(R.dimen.px8dp);
    public AppContext appContext;

    public MallAdvAdapter(Context context, List<JumpInfo> datas) {
        super(context, R.layout.mall_adv_item, datas);
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, JumpInfo itemEntity) {
        imgAdv = helper.getView(R.id.img);
        layoutRoot = helper.getView(R.id.llayout_root);

        ImageConfig.getInstance(mContext).displayImage(itemEntity.getImg(), imgAdv, ScalingUtils.ScaleType.FIT_XY);

        // The tag marks an image view whose height is already set. Views are recycled, so later
        // rows reusing the view skip configHeight.
        if (imgAdv.getTag() == null || !Boolean.parseBoolean(imgAdv.getTag().toString())) {
            appContext.configHeight(imgAdv);//配置高度
            imgAdv.setTag(true);//此条目设置标识，标识此条目设置过高度
        }

        // With 3 items, row 0 gets paddingLarge on top and paddingSmall below, and row 2 gets
        // paddingSmall on top and paddingLarge below. With one item, position 0 is also the last,
        // and the position == 0 branch wins.
        if (position == 0 || position == getCount() - 1) {
            if (position == 0)
                layoutRoot.setPadding(0, paddingLarge, 0, paddingSmall);
            else
                layoutRoot.setPadding(0, paddingSmall, 0, paddingLarge);
        } else {
            // Middle rows use paddingSmall on both sides.
            layoutRoot.setPadding(0, paddingSmall, 0, paddingSmall);
        }
    }

}
