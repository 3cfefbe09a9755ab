/*
 * Builds a menu bar of five tappable areas plus two count badges, the appraise badge and the sixin
 * badge. initViews inflates the layout and binds the nested ViewHolder's fields, which every other
 * method reads, so each method assumes construction has finished. Badge state lives only in the
 * two TextViews: configMsgNumberAndViewVisable and setSixinViewNum write the counts, the hide
 * methods change visibility, and getSumNum, getSixinViewNum and the visibility getters read the
 * same text and flags back. A LoadingDialog is created on first use and then reused.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.bean.LinlibaNewMsgInfo;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import android.widget.TextView;
import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LinliQuanMenu extends LinearLayout {

    protected AppContext ac;
    /**
     * Holds the injected child views; its fields stay null until initViews has run
     * ViewUtils.inject on root.
     */
    private LinliQuanMenu.ViewHolder viewHolder;
    protected View root;
    protected LoadingDialog dlg;

    /**
     * 布局文件ID
     */
    protected int getLayoutId() {
        return R.layout.view_linli_quan_menu_0eb;
    }

    public LinliQuanMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LinliQuanMenu(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        ac = (AppContext) context.getApplicationContext();
        viewHolder = new LinliQuanMenu.ViewHolder(this);
        // The layout is inflated without a parent and then added, so root becomes this
        // LinearLayout's only child.
        root = View.inflate(context, getLayoutId(), null);
        this.addView(root);
        // Injection must follow inflation because it looks up each @ViewInject id inside root.
        ViewUtils.inject(viewHolder, root);
    }


    public void showLoadingDlg(String msg, boolean cancelable) {
        // A call while the dialog is already showing is ignored entirely, so the new message and
        // cancelable flag are not applied.
        if (dlg == null || !dlg.isShowing()) {
            // Created once and kept in dlg for all later calls.
            if (dlg == null) {
                dlg = new LoadingDialog(getContext(), R.layout.view_linli_quan_menu_072,
                        R.style.Dialog_Alert_Loading);
            }
            dlg.setCancelable(cancelable);
            dlg.setCanceledOnTouchOutside(cancelable);
            dlg.showMessage(msg);
        }
    }

    /**
     * Defaults to a cancelable dialog, which also closes on an outside touch.
     */
    public void showLoadingDlg(String msg) {
        showLoadingDlg(msg, true);
    }

    public void hideLoadingDlg() {
        // Does nothing if no dialog was ever created.
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public void showIvHasMsg(boolean show) {
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        viewHolder.ll_search.setOnClickListener(l);
        viewHolder.ll_comment_appraise.setOnClickListener(l);
        viewHolder.ll_sixin.setOnClickListener(l);
        viewHolder.ll_my_estate.setOnClickListener(l);
        viewHolder.ll_estate.setOnClickListener(l);
    }

    public void configMsgNumberAndViewVisable(LinlibaNewMsgInfo info) {
        // Only the exact string "0" hides a badge, and INVISIBLE keeps its space in the layout;
        // any other value, such as "12", is shown verbatim.
        String appraise_num = info.getData().getUnread_comment_favour_count();
        if (!appraise_num.equals("0")) {
            viewHolder.tv_appraise_num.setText(info.getData().getUnread_comment_favour_count());
            viewHolder.tv_appraise_num.setVisibility(View.VISIBLE);
        } else
            viewHolder.tv_appraise_num.setVisibility(View.INVISIBLE);

        String sixin_num = info.getData().getUnread_PM_count();
        if (!sixin_num.equals("0")) {
            viewHolder.tv_sixin_num.setText(info.getData().getUnread_PM_count());
            viewHolder.tv_sixin_num.setVisibility(View.VISIBLE);
        } else
            viewHolder.tv_sixin_num.setVisibility(View.INVISIBLE);
    }

    public void hideAppraiseView() {
        viewHolder.tv_appraise_num.setVisibility(View.INVISIBLE);
    }

    public int getAppraiseViewVisible() {
        return viewHolder.tv_appraise_num.getVisibility();
    }

    public void hideSixinView() {
        viewHolder.tv_sixin_num.setVisibility(View.INVISIBLE);
    }

    public String getSumNum() {
        // Adds the two badge texts, e.g. "3" and "4" give "7"; a hidden badge still counts
        // whatever text it holds, and text that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        int apprNum = Integer.parseInt(viewHolder.tv_appraise_num.getText().toString());
        String sixin = viewHolder.tv_sixin_num.getText().toString();
        int sixinNum = Integer.parseInt(sixin);
        int sum = apprNum + sixinNum;
        return sum + "";
    }

    public int getSixinViewVisible() {
        return viewHolder.tv_sixin_num.getVisibility();
    }

    public String getSixinViewNum() {
        return viewHolder.tv_sixin_num.getText().toString();
    }

    public void setSixinViewNum(String s) {
        // Empty or "0" resets the text to "0" and uses GONE, which removes the badge's space,
        // unlike hideSixinView's INVISIBLE; keeping "0" lets getSumNum and getSixinViewNum still
        // read a number.
        if (!Func.isEmpty(s) && !s.equals("0")) {
            viewHolder.tv_sixin_num.setVisibility(VISIBLE);
            viewHolder.tv_sixin_num.setText(s);
        } else {
            viewHolder.tv_sixin_num.setText("0");
            viewHolder.tv_sixin_num.setVisibility(GONE);
        }
    }

    /**
     * Hides both badges but leaves their text, so getSumNum still adds the last counts written.
     */
    public void hideView()
    {
        viewHolder.tv_appraise_num.setVisibility(INVISIBLE);
        viewHolder.tv_sixin_num.setVisibility(INVISIBLE);
    }

    /**
     * Targets for ViewUtils.inject: each annotated field is bound to the view with the matching id
     * in the menu layout.
     */
    public static class ViewHolder {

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

        final LinliQuanMenu menu;

        public ViewHolder(LinliQuanMenu menu) {
            this.menu = menu;
        }
    }
}
