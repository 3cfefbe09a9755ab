/*
 * Shows a full-width dialog anchored at the bottom of the screen, with a wheel for picking one
 * entry from an array. config must be called before show. It loads the wheel with the entries,
 * binds OK to report the wheel index together with the EnumSelect passed in, and sets isShow.
 * Until isShow is set, show does nothing. Cancel only dismisses, and tapping outside the dialog
 * also closes it.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.wheel.WheelView;
import com.lorvatia.net.linlibang.app.widget.wheel.adapters.ArrayWheelAdapter;

public class ProPertySelectView extends Dialog {
    WheelView wheel_view;
    OnSelectListener onSelectListener;
    private View contentView;
    private Context context;
    private Button btn_ok;
    private ImageButton btn_cancle;
    /**
     * Gate for show. Nothing in this class sets it back to false, so after the first config, later
     * show calls work without calling config again.
     */
    private boolean isShow = false;
    private View.OnClickListener onClickListener;
    private AppContext ac;

    public ProPertySelectView(Context context) {
        this(context, R.style.MyDialog);
    }

    public ProPertySelectView(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.ac = (AppContext) context.getApplicationContext();
        // full width, placed at the bottom
        Window window = getWindow();
        // Decor padding is zeroed so that the FILL_PARENT width reaches the screen edges instead
        // of being inset by the theme's padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        contentView = View.inflate(context, R.layout.include_timepick, null);
        wheel_view = (WheelView) contentView.findViewById(R.id.wheel_view);
        btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        btn_cancle = (ImageButton) contentView.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProPertySelectView.this.dismiss();
            }
        });
        this.setContentView(contentView);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Each call replaces the adapter and the OK listener, so onChanged receives the enumSelect
     * from the latest call, and the wheel resets to item 0. Returns this for chaining, e.g.
     * config(items, EnumSelect.UNIT).show().
     */
    public Dialog config(Object[] objects, final EnumSelect enumSelect) {
        wheel_view.setViewAdapter(new ArrayWheelAdapter<Object>(context, objects));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null)
                {
                    // Reports the index into the objects array, not the object itself; the dialog
                    // closes whether or not a listener is set.
                    onSelectListener.onChanged(wheel_view.getCurrentItem(), enumSelect);
                }
                ProPertySelectView.this.dismiss();
            }
        });
        isShow = true;
        wheel_view.setCurrentItem(0);
        return this;
    }

    @Override
    public void show() {
        if (isShow)
            super.show();
    }

    public interface OnSelectListener {
        void onChanged(int current, EnumSelect enumSelect);
    }

    /**
     * 当前所选类型
     */
    public static enum EnumSelect {
        // 庄园名字
        ESTATE,
        // 楼号
        RIDGEPOLE,
        // 单元
        UNIT,
        // 房号
        ROOM
    }

}
