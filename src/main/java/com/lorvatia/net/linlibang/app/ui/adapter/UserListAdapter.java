/*
 * Renders user module entries as rows with a Glide-loaded icon and a name. Two indicators follow
 * the model: txt_tag shows when isUpdate() is true, and txt_radius when isXiaoxizhongxin() is
 * true. The separator and empty-text views are always hidden. Every bound position is logged
 * together with the model serialized as JSON.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.logger.Logger;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.UserModule;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class UserListAdapter extends BaseViewAdapter<UserModule> {

    public ImageView iconView;
    public TextView nameView;
    public TextView emptyView;
    public View lineView;
    public TextView tagView;

    public TextView radiusView;
    public UserListAdapter(Context mContext) {
        super(mContext, R.layout.user_info_item);
        // mContext is the context Glide.with uses below.
        this.mContext = mContext;
    }


    @Override
    public void fillData(ViewHolderHelper helper, int position, UserModule model) {

        // For a null model Gson writes "null", so the log line still runs before the null check.
        Logger.e("========" + position +new Gson().toJson(model));


        // A null model binds nothing, and the reused row keeps whatever its views last showed.
        if (model != null) {
            nameView = (TextView) helper.getView(R.id.tvTypeName);
            emptyView = (TextView) helper.getView(R.id.tv_kong);
            iconView = (ImageView) helper.getView(R.id.img_icon);
            lineView = (View) helper.getView(R.id.view_line);
            radiusView = (TextView) helper.getView(R.id.txt_radius);
            tagView = (TextView) helper.getView(R.id.txt_tag);
            //图片
            Glide.with(mContext)
                    .load(model.getImg())
                    .into(iconView);
            nameView.setText(model.getName());
            lineView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            // Both states are set explicitly because rows are reused and could otherwise keep an
            // earlier item's visibility.
            if (model.isUpdate()) {
                tagView.setVisibility(View.VISIBLE);
            }else{
                tagView.setVisibility(View.GONE);
            }

            if (model.isXiaoxizhongxin()) {
                radiusView.setVisibility(View.VISIBLE);
            }else{
                radiusView.setVisibility(View.GONE);
            }


        }
    }

}
