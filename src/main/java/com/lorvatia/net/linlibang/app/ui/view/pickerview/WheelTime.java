package com.lorvatia.net.linlibang.app.ui.view.pickerview;

import android.view.View;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.ArrayAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.TimePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The wheels of a date (and time) picker: year, month, day (the day wheel follows the month's
 * length), hour and minute, shown as the type asks; getTime gives the chosen time in dateFormat.
 */
public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private final WheelView yearWheel, monthWheel, dayWheel, hourWheel, minWheel;
    private final TimePickerDialog.Type type;
    private int startYear = 1900, endYear = 2100;

    public WheelTime(View view, TimePickerDialog.Type type) {
        this.type = type;
        yearWheel = (WheelView) view.findViewById(R.id.year);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minWheel = (WheelView) view.findViewById(R.id.min);
        boolean date = type != TimePickerDialog.Type.HOURS_MINS;
        boolean time = type == TimePickerDialog.Type.ALL || type == TimePickerDialog.Type.HOURS_MINS
                || type == TimePickerDialog.Type.MONTH_DAY_HOUR_MIN;
        yearWheel.setVisibility(date && type != TimePickerDialog.Type.MONTH_DAY_HOUR_MIN ? View.VISIBLE : View.GONE);
        monthWheel.setVisibility(date ? View.VISIBLE : View.GONE);
        dayWheel.setVisibility(date && type != TimePickerDialog.Type.YEAR_MONTH ? View.VISIBLE : View.GONE);
        hourWheel.setVisibility(time ? View.VISIBLE : View.GONE);
        minWheel.setVisibility(time ? View.VISIBLE : View.GONE);
        OnItemSelectedListener dayFollows = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setDays();
            }
        };
        yearWheel.setOnItemSelectedListener(dayFollows);
        monthWheel.setOnItemSelectedListener(dayFollows);
    }

    private static ArrayAdapter<Integer> numbers(int from, int to) {
        ArrayList<Integer> items = new ArrayList<>();
        for (int i = from; i <= to; i++)
            items.add(i);
        return new ArrayAdapter<>(items);
    }

    /** month is 0-based, as Calendar gives it. */
    public void setPicker(int year, int month, int day) {
        setPicker(year, month, day, 0, 0);
    }

    public void setPicker(int year, int month, int day, int h, int m) {
        yearWheel.setAdapter(numbers(startYear, endYear));
        yearWheel.setLabel("\u5e74");
        yearWheel.setCurrentItem(year - startYear);
        monthWheel.setAdapter(numbers(1, 12));
        monthWheel.setLabel("\u6708");
        monthWheel.setCurrentItem(month);
        setDays();
        dayWheel.setCurrentItem(day - 1);
        hourWheel.setAdapter(numbers(0, 23));
        hourWheel.setLabel("\u65f6");
        hourWheel.setCurrentItem(h);
        minWheel.setAdapter(numbers(0, 59));
        minWheel.setLabel("\u5206");
        minWheel.setCurrentItem(m);
    }

    private void setDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        dayWheel.setAdapter(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWheel.setLabel("\u65e5");
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minWheel.setCyclic(cyclic);
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public String getTime() {
        return String.format("%d-%02d-%02d %02d:%02d", startYear + yearWheel.getCurrentItem(),
                monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1,
                hourWheel.getCurrentItem(), minWheel.getCurrentItem());
    }
}
