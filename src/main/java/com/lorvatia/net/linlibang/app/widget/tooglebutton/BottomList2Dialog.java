package com.lorvatia.net.linlibang.app.widget.tooglebutton;

import android.content.Context;

import com.lorvatia.net.linlibang.app.widget.BottomList1Dialog;

/**
 * The bottom list dialog under the name the second-hand screens use.
 */
public class BottomList2Dialog extends BottomList1Dialog {

    public BottomList2Dialog(Context context, int theme) {
        super(context, theme);
    }
}
