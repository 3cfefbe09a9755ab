package com.lorvatia.net.linlibang.app.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvatia.net.linlibang.app.ui.view.pickerview.OnItemSelectedListener;
import com.lorvatia.net.linlibang.app.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' wheel: the picker's wheel with their adapter and change listeners.
 */
public class WheelView extends com.lorvatia.net.linlibang.app.ui.view.pickerview.WheelView {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private int lastItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int old = lastItem;
                lastItem = index;
                if (old != index) {
                    for (OnWheelChangedListener listener : new ArrayList<>(changingListeners))
                        listener.onChanged(WheelView.this, old, index);
                }
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        lastItem = getCurrentItem();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
