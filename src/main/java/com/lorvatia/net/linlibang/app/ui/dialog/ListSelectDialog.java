/*
 * Presents a single wheel picker inside the base dialog and passes the selected index to a
 * listener when the title-right "确定" text is tapped. The rows come from setAdapter. Both
 * constructors run the same initView, which swaps the base content for the wheel.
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

public class ListSelectDialog extends BaseDialog {
    // 点击确认后返回数据
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options);
    }

    public WheelView wheelView;

    public Context hostContext;
    
    // 点击确认后返回数据
    public OnOptionsSelectListener selectListener;
    
    public ListSelectDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Hides the normal content and buttons, then fills the other-content area with a centered
     * WheelView, px418dp tall, starting at index 0. Unlike the pay-list variant, it leaves the
     * wheel's cyclic setting to its default unless setCyclic is called.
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
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs before the confirm case below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_title_right:
                if (selectListener != null) {
                    selectListener.onOptionsSelect(wheelView.getCurrentItem());
                }
                // The dialog closes on confirm whether or not a listener was set.
                ListSelectDialog.this.dismiss();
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
    
    /**
     * Same setup as the one-argument constructor, but with an explicit theme passed to the base
     * dialog.
     */
    public ListSelectDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }
}
