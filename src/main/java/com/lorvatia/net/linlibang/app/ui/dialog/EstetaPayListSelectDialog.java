/*
 * Presents a single wheel picker inside the base dialog and reports the selected index, along with
 * the caller-supplied payTag, when the title-right "确定" text is tapped. The caller supplies the
 * rows through setAdapter and the callback through setOnoptionsSelectListener. The payTag given to
 * the constructor is returned unchanged with every selection, so one listener can tell several of
 * these dialogs apart.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.WheelAdapter;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.WheelView;

public class EstetaPayListSelectDialog extends BaseDialog {

    // 点击确认后返回数据
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options,String payTag);
    }

    public WheelView wheelView;

    public Context hostContext;

    // 点击确认后返回数据
    public OnOptionsSelectListener selectListener;
    public String payTag;

    public EstetaPayListSelectDialog(Context context,String payTag) {
        super(context);
        // Assigned before initView, although it is only read later in onClick.
        this.payTag = payTag;
        initView(context);
    }

    /**
     * Hides the base dialog's normal content and buttons and replaces the other-content area with
     * a single WheelView, px418dp tall and centered. The wheel starts at index 0 and does not wrap
     * around.
     */
    private void initView(Context context) {
        this.hostContext = context;
        setTitleText("");
        showContentNarmolView(false);
        showButton(false);
        showContentOtherView(true);
        showTitleLeftTv(true);
        configTitleRightTv("确定", this);

        mContentOtherView.removeAllViews();
        wheelView = new WheelView(context);
        mContentOtherView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.px418dp)));
        mContentOtherView.setGravity(Gravity.CENTER);
        mContentOtherView.addView(wheelView);
        wheelView.setCurrentItem(0);
        setCyclic(false);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, then the confirm case is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_title_right:
                if (selectListener != null) {
                    selectListener.onOptionsSelect(wheelView.getCurrentItem(),payTag);
                }
                // The dialog closes on confirm even when no listener is set, so in that case the
                // selection is simply discarded.
                EstetaPayListSelectDialog.this.dismiss();
                break;
        }
    }

    public void setAdapter(WheelAdapter adapter) {
        wheelView.setAdapter(adapter);
    }

    public void setCyclic(boolean cyclic){
        wheelView.setCyclic(cyclic);
    }

    /**
     * 设置选项的监听器
     *
     * @param listener OnOptionsSelectListener
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.selectListener = listener;
    }
}
