package com.lorvatia.net.linlibang.app.widget.wheel;

/**
 * Told when a wheel settles on another item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
