package com.lorvatia.net.linlibang.app.widget.wheel.adapters;

import android.content.Context;

import com.lorvatia.net.linlibang.app.ui.view.pickerview.WheelAdapter;

import java.util.Arrays;

/**
 * A wheel's items from an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public T getItem(int index) {
        return items[index];
    }

    @Override
    public int indexOf(T o) {
        return items == null ? -1 : Arrays.asList(items).indexOf(o);
    }
}
