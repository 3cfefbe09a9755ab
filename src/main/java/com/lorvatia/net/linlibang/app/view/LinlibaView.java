/*
 * A BaseView subclass whose getLayoutId returns 0 and whose setBean ignores every argument, so
 * binding any bean leaves the view unchanged.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvatia.net.linlibang.app.bean.Result;

import java.util.ArrayList;

public class LinlibaView
        extends BaseView {

    private ArrayList<String> items = new ArrayList<String>();

    public LinlibaView(Context context) {
        super(context);
    }

    public LinlibaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {

        return 0;
    }

    @Override
    public void setBean(Result bean, int index, int opt) {

    }


}
