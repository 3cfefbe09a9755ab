package com.lorvatia.net.linlibang.app.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Field holder filled by xUtils injection from the menu's inflated root; fields stay null until
 * that injection runs.
 */
public class LinliQuanMenu$ViewHolder {

    @ViewInject(R.id.ll_search)
    public LinearLayout ll_search;

    @ViewInject(R.id.ll_comment_appraise)
    public LinearLayout ll_comment_appraise;

    @ViewInject(R.id.ll_sixin)
    public LinearLayout ll_sixin;

    @ViewInject(R.id.ll_my_estate)
    public LinearLayout ll_my_estate;

    @ViewInject(R.id.ll_estate)
    public LinearLayout ll_estate;

    @ViewInject(R.id.tv_appraise_num)
    public TextView tv_appraise_num;

    @ViewInject(R.id.tv_sixin_num)
    public TextView tv_sixin_num;

    /**
     * Back reference to the owning menu, set once at construction.
     */
    final LinliQuanMenu menu;

    public LinliQuanMenu$ViewHolder(LinliQuanMenu menu) {
        this.menu = menu;
    }
}
