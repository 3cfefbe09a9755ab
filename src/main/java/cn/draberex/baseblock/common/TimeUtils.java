/*
 * Converts timestamps held as decimal strings into display text. Most formatters treat the string
 * as epoch seconds and multiply by 1000 before building a Date, while getDay, toDate(String) and
 * isToday take milliseconds, and getDate scales by its flag. friendly_time, getChatTime,
 * getHourTime and getTimeHumanize build relative labels by comparing against
 * System.currentTimeMillis(). friendly_time and getChatTime size "today" on a UTC+8 clock, while
 * the others use the default time zone of SimpleDateFormat. Each call creates its own
 * SimpleDateFormat, except isToday, which reuses this thread's formatter from dateFormatter, and
 * getHourTime also writes the static secondsElapsed.
 */
package cn.draberex.baseblock.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * Parses a date written as yyyy.MM.dd; on a ParseException the stack trace is printed and null
     * is returned.
     */
    public static Date StringToDate(String str) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = null;
        try {
            date = dateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same as StringToDate but expects yyyy-MM-dd with dashes; an unparsable string also yields
     * null.
     */
    public static Date StringToDate1(String str) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 判断两个String日期是否相同
     */
    public static boolean isNumberEqual(String num1, String num2) {
        // Both strings are parsed as int and compared, so "03" and "3" count as equal. Any parse
        // failure, such as a non-numeric string, is printed and yields false rather than an
        // exception.
        boolean boo = false;
        try {
            double value1 = Integer.parseInt(num1);
            double value2 = Integer.parseInt(num2);

            if (value1 == value2) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            boo = false;
        }
        return boo;
    }

    /**
     * 两个String日期的差
     *
     * @return num1 - num2
     */
    public static int numericDifference(String num1, String num2) {
        // Returns num1 minus num2 as ints, e.g. ("12", "14") gives -2. If either fails to parse
        // the result is 0, the same as for equal values.
        int num = 0;
        try {
            int value1 = Integer.parseInt(num1);
            int value2 = Integer.parseInt(num2);
            num = value1 - value2;
        } catch (Exception e) {
            e.printStackTrace();
            num = 0;
        }
        return num;
    }

    // 格式化日期
    public static String formatDate(String ctime, String format) {
        // ctime is epoch seconds, and multiplying by 1000 gives the milliseconds Date expects, so
        // "1600000000" becomes 1600000000000 ms. Input that Check.isEmpty accepts yields an empty
        // string, and non-numeric input throws NumberFormatException from Long.parseLong.
        if (Check.isEmpty(ctime)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.parseLong(ctime) * 1000));
    }

    /**
     * 时间戳变成类似于微信里的时间格式
     */
    public static String friendly_time(String ctime) {
        if (Check.isEmpty(ctime)) {
            return "";
        }
        String rtime = null;
        // ctime is epoch seconds, and it is compared with the current time, also truncated to
        // seconds.
        long cctime = Long.parseLong(ctime);
        long now = System.currentTimeMillis() / 1000;
        long diff = now - cctime;

        // A timestamp at or after now is shown as its plain yyyy.MM.dd date.
        if (diff <= 0) {
            rtime = getTimeNoHour(ctime + "");
            return rtime;
        }

        // Seconds elapsed since midnight on a UTC+8 clock, used as the length of "today"; at
        // 02:00 UTC this gives 7200 + 28800 = 36000.
        long todaySeconds = (now + 8 * 60 * 60) % (24 * 60 * 60);
        // These split diff into clock fields and are used only when diff is under a day. For
        // example, diff 3725 gives hours 1, minute 2 and second 5, so the result is "1小时前".
        long second = diff % 60; //秒
        long minute = diff / 60 % 60; //分
        long hours = diff / 60 / 60 % 24; //小时

        if (diff >= 24 * 60 * 60) {

            // Subtracting todaySeconds measures the gap back to today's start. With todaySeconds
            // 36000 and diff 100000, 64000 <= 86400, so the timestamp is labelled 昨天.
            if (diff - todaySeconds <= 24 * 60 * 60) {
                diff = diff - todaySeconds;
                rtime = "昨天";

            } else if (diff - todaySeconds <= 24 * 60 * 60 * 2) {
                diff = diff - todaySeconds;
                rtime = "前天";

            } else if (diff - todaySeconds <= 7 * 24 * 60 * 60) {
                diff = diff - todaySeconds;

                // Counts whole days before today's start, plus one. For example, diff -
                // todaySeconds = 200000 gives 2 + 1 = 3, which becomes "3天前".
                long days = diff / (24 * 60 * 60) + 1;

                rtime = days + "天前";

            } else {
                //　大于以上的日期
                rtime = getTimeNoHour(ctime + "") + "";
            }

        } else if (hours > 0) {
            //小时
            rtime = hours + "小时前";

        } else if (minute > 0) {
            //分钟
            rtime = minute + "分钟前";

        } else if (second > 0) {
            //秒
            rtime = second + "秒前";
        }

        return rtime;
    }

    /**
     * 传来的时间距离现在小于1天，显示时分；否则显示年月日时分
     *
     * @param ctime
     * @return
     */
    public static String getChatTime(String ctime) {
        if (Check.isEmpty(ctime)) {
            return "";
        }
        long cctime = Long.parseLong(ctime);
        long now = System.currentTimeMillis() / 1000;
        long diff = now - cctime;
        long todaySeconds = (now + 8 * 60 * 60) % (24 * 60 * 60);

        // Only a timestamp under 24 hours old that also lies after the UTC+8 midnight shows just
        // HH:mm. For example, at 01:00 (todaySeconds 3600) a time two hours back (diff 7200) falls
        // through to the full yyyy.MM.dd HH:mm form.
        if (diff < 24 * 60 * 60) {
            // 相差 < 24 * 60 * 60 秒　并且　相差　<= todaySeconds秒
            // 则显示为: 17:28
            if (diff <= todaySeconds) {
                return getHourMinute(ctime + "");
            }
        }
        return getTimeNoSecond(ctime + "");
    }

    // 按yyyy.MM.dd格式化时间戳
    public static String getTimeJustDay(String ctime) {
        return formatDate(ctime, "yyyy.MM.dd");
    }

    // 按自定义格式格式化时间戳
    public static String getTimeJustDay(String time, String format) {
        return formatDate(time, format);
    }

    public static String getToday() {
        // getDate multiplies by its flag, so flag 1 keeps the current millisecond value and the
        // result is today as yyyy-MM-dd.
        return getDate(System.currentTimeMillis() + "", 1);
    }

    public static String getOncedayForamt(int daliy) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Steps back daliy spans of 86400000 ms, e.g. 2 gives the date two days earlier. The l
        // suffix makes the product a long, so large counts do not overflow int.
        calendar.setTimeInMillis(System.currentTimeMillis() - daliy * 86400000l);
        return toDate(calendar.getTime());
    }

    public static String getTodayForamt() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return toDate(calendar.getTime());
    }

    public static String getYesterdayForamt() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Subtracting one fixed 24-hour span and formatting as yyyy-MM-dd gives yesterday's date,
        // the same as getYesterday.
        calendar.setTimeInMillis(System.currentTimeMillis() - 86400000l);
        return toDate(calendar.getTime());
    }

    /**
     * 带星期
     *
     * @param time
     * @return
     */
    public static String getTimeAndWeek(String time) {
        if (Check.isEmpty(time)) {
            return "";
        }

        // time is epoch seconds, scaled to milliseconds before the Date overload formats it.
        Date mydate = new Date(Long.parseLong(time) * 1000);
        return getTimeAndWeek(mydate);
    }

    public static String getDate(String time, int flag) {
        Calendar cl = Calendar.getInstance();
        // flag scales time to milliseconds: 1 for a value already in milliseconds, 1000 for
        // seconds.
        cl.setTimeInMillis(FormatUtil.parseLong(time) * flag);
        return toDate(cl.getTime());
    }

    public static String getTimeAndWeek(Date mydate) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        SimpleDateFormat dateString = new SimpleDateFormat("yyyy.MM.dd");
        Calendar cal = Calendar.getInstance();

        cal.setTime(mydate);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays from
        // 周日. For example, a Wednesday gives 4 - 1 = 3, which selects 周三.
        return dateString.format(mydate) + " "
                + weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDateAndWeek(String time) {
        if (Check.isEmpty(time)) {
            return "";
        }

        Date mydate = new Date(Long.parseLong(time) * 1000);
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        SimpleDateFormat dateString = new SimpleDateFormat("yyyy.MM.dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(mydate);

        // Same output as getTimeAndWeek, with the HH:mm of the same seconds timestamp appended,
        // giving the form "yyyy.MM.dd 周四 HH:mm".
        return dateString.format(mydate) + " " + weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1] + " " + getHourMinute(time + "");
    }

    public static String getDay(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        // Unlike most methods here, time is milliseconds, not seconds; the result is the two-digit
        // day of the month.
        return sdf.format(new Date(Long.parseLong(time)));
    }

    public static String getDay(long time) {
        return getDay(time + "");
    }

    /**
     * 时间格式为HH:mm
     *
     * @param time
     * @return
     */
    public static String getHourMinute(String time) {
        return formatDate(time, "HH:mm");
    }

    /**
     * 时间格式为HH:mm:ss
     *
     * @param time
     * @return
     */
    public static String getHourMinuteSecond(String time) {
        if (Check.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * 小时钟前、分钟前、秒前
     *
     * @param str
     * @return
     */
    public static String getHourTime(String str) {

        // 如果为空
        if (Check.isEmpty(str)) {
            return "";
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date be = null;
        // Round-trips the seconds timestamp through a yyyy-MM-dd HH:mm:ss string to obtain the
        // Date compared below.
        String formatted = df.format(new Date(Long.parseLong(str) * 1000));
        try {
            be = df.parse(formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Math.abs makes a future timestamp report its distance the same way as a past one.
        long time = Math.abs(System.currentTimeMillis() - be.getTime());

        str = "";
        if (time < 60000 && time >= 0) {// 大于0秒小于1分钟
            // The seconds count is also stored in the static secondsElapsed, which every caller
            // shares.
            secondsElapsed = (time / 1000);
            str = secondsElapsed + "秒钟前";
        } else if (time >= 60000 && time < 3600000) {// 大于1分钟小于1小时
            str = (time / 60000) + "分钟前";
        } else if (time >= 3600000 && time < 86400000) {// 大于1小时小于1天
            str = (time / 3600000) + "小时前";
        } else if (time >= 86400000 && time < 86400000 * 24) {// 大于1天小于24天
            str = (time / 86400000) + "天前";
            // Exactly one whole day is shown as 昨天 instead of 1天前.
            if ("1天前".equals(str)) {
                str = "昨天";
            }
        } else if (time >= 86400000 * 24) {// 大于24天
            // Each 24-day span counts as one 月, e.g. 50 days gives 50 / 24 = 2, which becomes
            // "2月前".
            str = (time / (86400000L * 24)) + "月前";
        }

        return str;
    }

    /**
     * Holds the seconds from the last getHourTime call that fell in the under-a-minute branch. It
     * is static, so all threads read and overwrite the same value.
     */
    public static long secondsElapsed;

    /**
     * 时间格式为yyyy.MM.dd HH:mm:ss
     *
     * @param time
     * @return
     */
    public static String getTime(String time) {
        return formatDate(time, "yyyy.MM.dd HH:mm:ss");
    }

    /**
     * 时间格式为yyyy.MM.dd HH:mm
     *
     * @param time
     * @return
     */
    public static String getTimeNoSecond(String time) {
        return formatDate(time, "yyyy.MM.dd HH:mm");
    }

    /**
     * 时间格式为yyyy.MM.dd
     *
     * @param time
     * @return
     */
    public static String getTimeNoHour(String time) {
        if (Check.isEmpty(time)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // Same as getTimeJustDay: seconds are scaled to milliseconds and formatted as yyyy.MM.dd.
        return sdf.format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * 获取规定格式的时间
     * 今天 / 昨天
     * X小时前，X分钟前（1小时内）
     * X分钟前
     *
     * @param ctime
     * @return
     */
    public static String getTimeHumanize(String ctime) {
        try {
            if (TextUtils.isEmpty(ctime)) {
                return "";
            }

            Long cac = Long.parseLong(ctime);
            Long last = System.currentTimeMillis() / 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Splitting both yyyy-MM-dd strings gives year, month and day fields, which are
            // compared as numbers below.
            String[] d = sdf.format(new Date(cac * 1000)).split("-");
            String[] temp = sdf.format(new Date(last * 1000)).split("-");

            // A timestamp at or after the current second yields an empty string.
            if (cac >= last) {
                return "";
            }
            // 是当天的以内
            if (isNumberEqual(d[0], temp[0]) && isNumberEqual(d[1], temp[1])
                    && isNumberEqual(d[2], temp[2])) {
                // On the same calendar day, under an hour gives minutes (1500 s becomes "25分前"),
                // and under six hours gives whole hours. Anything older that day shows "今天 HH:mm".
                if (last - cac < 3600) {
                    return (last - cac) / 60 + "分前";
                } else if (last - cac < 60 * 60 * 6) {
                    return (last - cac) / 60 / 60 + "时前";
                }
                return "今天 " + new SimpleDateFormat("HH:mm").format(new Date(cac * 1000));
            }
            // 昨天的信息
            if (isNumberEqual(d[0], temp[0]) && isNumberEqual(d[1], temp[1])
                    && (numericDifference(d[2], temp[2]) == -1)) {
                return "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(cac * 1000));
            }
            // 前天的信息
            if (isNumberEqual(d[0], temp[0]) && isNumberEqual(d[1], temp[1])
                    && (numericDifference(d[2], temp[2]) == -2)) {
                return "前天 " + new SimpleDateFormat("HH:mm").format(new Date(cac * 1000));
            }

            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(cac * 1000));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 传入毫秒时间戳字符串
     */
    public static Date toDate(String date) {
        // Unlike most methods here, date is milliseconds, not seconds.
        return new Date(Long.parseLong(date));
    }

    /**
     * 返回日期格式是"yyyy-MM-dd"。
     *
     * @param date
     * @return 格式化后的日期。
     */
    public static String toDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String toDateWithPoint(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }

    public static boolean isToday(String date) {
        if (TextUtils.isEmpty(date))
            return false;

        // isToday therefore expects milliseconds. The value and now match when both format to the
        // same yyyy-MM-dd string with this thread's formatter.
        Date ctime = toDate(date);
        Date ntime = new Date();

        if (ctime != null && dateFormatter.get().format(ntime).equals(dateFormatter.get().format(ctime))) {
            return true;
        }
        return false;
    }

    /**
     * Gives each thread its own SimpleDateFormat, because one instance must not be used by several
     * threads at once.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormatter = new ThreadLocal<SimpleDateFormat>() {

        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public static boolean isSameDay(String timeA, String timeB) {
        if (TextUtils.isEmpty(timeA) || TextUtils.isEmpty(timeB))
            return false;

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // Both values are epoch seconds. They match only on the same local calendar date, so 23:59
        // and 00:01 of the next day differ.
        if (sf.format(new Date(Long.parseLong(timeA) * 1000)).equals(sf.format(new Date(Long.parseLong(timeB) * 1000)))) {
            return true;
        }
        return false;
    }

    public static String getYesterday() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() - 86400000l);
        return toDate(calendar.getTime());
    }
}
