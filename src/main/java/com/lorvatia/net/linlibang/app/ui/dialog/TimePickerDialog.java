/*
 * Shows a date picker in the base dialog's custom area and reports the chosen date through a
 * listener when confirm is pressed. On construction it inflates the wheel layout, sets the year
 * range to 1900 to 2100 and starts at today's date. setRange and setTime can later change the year
 * span and the shown date, and they act on the same WheelTime. On confirm, the wheel text is
 * parsed with WheelTime's shared date format into a Date for the listener.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择
 */
public class TimePickerDialog extends BaseDialog {

    /**
     * Owns the wheels inside the inflated layout; set up in year-month-day mode in initView.
     */
    public WheelTime wheelTime;
    public Context context;
    public OnTimeSelectListener listener;
    /**
     * Reused by initView to read today's fields; setRange and setTime replace it with a fresh
     * instance.
     */
    public Calendar calendar;

    /**
     * Choices of which time fields the wheels show; this dialog uses YEAR_MONTH_DAY.
     */
    public enum Type {ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH}//单位时间

    public TimePickerDialog(Context context) {
        super(context);
        initView(context);
    }

    public TimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setTitleText("时间选择");
        showContentNarmolView(false);
        showButton(false);
        showContentOtherView(true);
        showTitleLeftTv(true);
        configTitleRightTv("确定",this);
        mContentOtherView.removeAllViews();
        View contentView = View.inflate(this.context, R.layout.dialog_time_picker, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px418dp)));
        mContentOtherView.addView(contentView);
        wheelTime = new WheelTime(contentView, Type.YEAR_MONTH_DAY);
        // The year range is set before setPicker so the wheels are filled against it.
        setRange(1900, 2100);
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), and it is passed to setPicker unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        wheelTime.setPicker(year, month, day);
        setCyclic(false);
    }

    /**
     * On confirm, parses the wheel text and hands the Date to the listener. If parsing fails, the
     * stack trace is printed, the listener is not called, and the dialog still closes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dialog_title_right) {
            if (listener != null) {
                try {
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    listener.onTimeSelect(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismiss();
        }
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setRange(int startYear, int endYear) {
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);
    }

    /**
     * Only the years of the two dates are used. A null bound falls back to the current year; for
     * example, a null start with an end in 2030 gives a span from this year to 2030.
     */
    public void setRange(Date start, Date end) {
        calendar = Calendar.getInstance();
        if (start == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(start);
        }
        int startYear = calendar.get(Calendar.YEAR);
        if (end == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(end);
        }
        int endYear = calendar.get(Calendar.YEAR);
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);

    }

    /**
     * Moves the wheels to the given date, with hour and minute included, or to now when date is
     * null.
     */
    public void setTime(Date date) {
        calendar = Calendar.getInstance();
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, h, m);
    }

    //滚轮时间
    public interface OnTimeSelectListener {
        public void onTimeSelect(Date date);
    }

}
