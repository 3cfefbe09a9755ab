package com.lorvatia.net.linlibang.app.widget.wheel.date;

import android.view.View;

import com.lorvatia.net.linlibang.app.ui.dialog.TimePickerDialog;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.WheelTime;

/**
 * The year, month and day wheels of the older date picker (layout timepicker).
 */
public class WheelMain {

    public int screenheight;
    private final WheelTime wheelTime;

    public WheelMain(View view) {
        wheelTime = new WheelTime(view, TimePickerDialog.Type.YEAR_MONTH_DAY);
    }

    /** month is 0-based, as Calendar gives it. */
    public void initDateTimePicker(int year, int month, int day) {
        wheelTime.setPicker(year, month, day);
    }

    /** The chosen day, as yyyy-MM-dd. */
    public String getTime() {
        return wheelTime.getTime().substring(0, 10);
    }
}
