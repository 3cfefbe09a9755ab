/*
 * Turns millisecond timestamps into Chinese display strings. getTime compares day numbers of now
 * and the given time in the default calendar to pick a date, a "yesterday" label or an AM/PM clock
 * time. unixTimestampToDate always formats the full date and time.
 */
package com.youzan.mobile.zanim.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    /**
     * A shared formatter, used for times two or more days back and for times after today.
     */
    private var dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)

    fun getTime(lastUpdate: Long): String {

        val time: String

        val now: Calendar = Calendar.getInstance()
        val last: Calendar = Calendar.getInstance()
        last.time = Date(lastUpdate)

        // The day number is DAY_OF_YEAR plus YEAR times 365, so a difference of 1 is read as
        // yesterday.
        val nowTime: Int = now[Calendar.DAY_OF_YEAR] + (now[Calendar.YEAR] * 365)
        val lastTime: Int = last[Calendar.DAY_OF_YEAR] + (last[Calendar.YEAR] * 365)

                when {
                    nowTime - lastTime > 1 -> { //前天及之前
                        time = dateFormat.format(Date(lastUpdate))
                    }
                    nowTime - lastTime == 1 -> {  //昨天
                        time = "昨天"
                    }

                    nowTime - lastTime == 0 -> {
                        // HOUR is the 12-hour value and AM_PM is 0 before noon, so 14:07 shows as
                        // 下午2:07 and minutes are padded to two digits.
                        val hour: Int = last[Calendar.HOUR]
                        val minute:Int = last[Calendar.MINUTE]
                        if(last[Calendar.AM_PM] == 0) {
                            time = String.format("上午%d:%02d", hour, minute)
                        }else{
                            time = String.format("下午%d:%02d", hour, minute)
                        }
                    }
                    else -> time = dateFormat.format(Date(lastUpdate))
                }
        return time
    }

    /**
     * The value goes straight to Date, which reads it as milliseconds since the epoch.
     */
    fun unixTimestampToDate(unixTimestamp: Long): String {
        // A new formatter on each call, in the default time zone; aa adds the AM/PM marker while H
        // stays on the 24-hour clock.
        val format = SimpleDateFormat("yy/M/d aa H:mm:ss", Locale.SIMPLIFIED_CHINESE)
        format.timeZone = TimeZone.getDefault()
        return format.format(Date(unixTimestamp))
    }
}
