/*
 * Binds BaseItem rows of a popup list, each showing an icon, a name and a numeric badge. The badge
 * shows only for a positive count, and values above 99 display as "99".
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.model.BaseItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class MorePopAdapter extends BaseViewAdapter<BaseItem> {
    public AppContext appContext;
    /**
     * -1 means no row is selected. setSelectedPosition stores the value, but fillData does not
     * read it.
     */
    public int selectedPosition = -1;

    public MorePopAdapter(Context context) {
        super(context, R.layout.pop_more_list_item);
        appContext = AppContext.context();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, BaseItem model) {

        SimpleDraweeView icon = helper.getView(R.id.pop_icon);
        TextView txt = helper.getView(R.id.pop_txt);
        TextView num = helper.getView(R.id.pop_num);

        appContext.imageConfig.displaySmallImage(model.icon, icon);
        txt.setText(model.name);
        // Traced examples: null or empty text hides the badge, "0" or "-2" hides it, "5" shows
        // "5", and "150" shows "99". Non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (!Check.isEmpty(model.num)) {
            if (Integer.parseInt(model.num) > 0) {
                if (FormatUtil.parseInt(model.num) > 99) {
                    num.setText("99");
                } else {
                    num.setText(model.num);
                }
                num.setVisibility(View.VISIBLE);
            } else {
                num.setVisibility(View.GONE);
            }
        } else {
            num.setVisibility(View.GONE);
        }
    }

}
