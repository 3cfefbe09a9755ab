package com.lorvatia.net.linlibang.app.ui.view.pickerview;

import com.lorvatia.net.linlibang.app.ui.adapter.ArrayAdapter;

import java.util.ArrayList;

/**
 * A wheel's items from a list (the list adapter of ui.adapter under the picker's name).
 */
public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {

    public ArrayWheelAdapter(ArrayList<T> items) {
        super(items);
    }
}
