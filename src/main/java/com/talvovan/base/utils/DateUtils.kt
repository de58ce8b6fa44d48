/*
 * Converts between epoch timestamps, Date, Calendar and formatted strings, and formats second or
 * millisecond counts as clock-style text. Each call builds its own SimpleDateFormat, so no
 * formatter state is shared between calls. PATTERN is the only shape the parsing methods accept
 * and the default output pattern. longToString and timeStamp2Date take seconds, while getGMT and
 * getDistanceTime take milliseconds.
 */
package com.talvovan.base.utils

import android.annotation.SuppressLint

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
object DateUtils {
    const val PATTERN = "yyyy-MM-dd HH:mm"

    /**
     * Takes epoch seconds; multiplying by 1000 gives the milliseconds Date expects, in the device
     * default time zone.
     */
    fun longToString(time: Long,pattern: String? = PATTERN): String {
        val format = SimpleDateFormat(pattern)
        return format.format(Date(time * 1000))
    }

    /**
     * parse throws ParseException when the text does not match PATTERN; the result is placed in a
     * Calendar created with the China locale.
     */
    fun stringToCalendar(str: String): Calendar {
        val date = SimpleDateFormat(PATTERN).parse(str)
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = date
        return calendar
    }

    @Throws(ParseException::class)
    fun stringToDate(string: String): Date {
        val format = SimpleDateFormat(PATTERN)
        return format.parse(string)
    }

    fun dateToString(date: Date,pattern: String? = PATTERN): String {
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }

    fun calendarToString(calendar: Calendar,pattern: String? = PATTERN): String {
        val date = calendar.time
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }

    fun dateToCalender(date: Date): Calendar {
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = date
        return calendar
    }

    fun calenderToDate(calendar: Calendar): Date {
        return calendar.time
    }


    fun getToday(): String {
        val format = SimpleDateFormat("yyyy年MM月dd日")
        return format.format(System.currentTimeMillis())
    }


    /***
     * ms转时分秒
     */
    fun getGMT(time: Long): String {
        // Treats the argument as a millisecond duration; fixing the zone to GMT keeps any offset
        // out, so 3725000 gives 01:02:05, while 25 hours wraps to 01:00:00.
        val dataFormat = SimpleDateFormat("HH:mm:ss")
        dataFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return dataFormat.format(time)
    }

    /**
     * 将时间戳转为时间
     */
    fun timeStamp2Date(seconds: String?, format: String?): String {
        var format = format
        // Empty, null or the literal text "null" yield an empty string instead of a failure.
        if (seconds == null || seconds.isEmpty() || seconds == "null") {
            return ""
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss"
        }
        val sdf = SimpleDateFormat(format)
        // Appending "000" turns seconds into milliseconds as text, so "60" becomes 60000;
        // non-numeric text throws NumberFormatException.
        return sdf.format(Date((seconds + "000").toLong()))
    }

    /**
     * 秒转分钟
     */
    fun secondToMinutes(second: Int): String? {
        // Minutes are not capped at 59, so 3725 seconds gives "62:05"; under 60 seconds the
        // minutes stay "00".
        var min_unit = "00"
        var second_unit = ""
        if (second >= 60) {
            min_unit = (second / 60).toString()
            min_unit =
                if (second / 60 >= 10) {
                    min_unit
                } else {
                    "0$min_unit"
                }
        }

        second_unit = (second % 60).toString()
        // A zero remainder gives "00", so 120 gives "02:00".
        if (second_unit != "0") {
            second_unit =
                if (second % 60 >= 10) {
                    second_unit
                } else {
                    "0$second_unit"
                }
        } else {
            second_unit = "00"
        }

        return "$min_unit:$second_unit"
    }

    /**
     * 将总秒数转化为小时和分钟
     */
    fun timeConversion(time: Int): String {
        //小时
        var hour = 0
        //分钟
        var minutes = 0
        //秒
        var seconds = 0
        var uesTime = time
        // Remainder after whole hours, e.g. 3725 gives hour 1 and remainder 125, then minutes 2
        // and seconds 5, printed "01:02:05".
        val secondUnit = time % 3600
        if (time >= 3600) {
            hour = time / 3600
            if (secondUnit != 0) {
                uesTime = secondUnit
                if (uesTime >= 60) {
                    minutes = uesTime / 60
                    seconds = uesTime % 60
                    if (seconds == 0) seconds = 0
                } else {
                    seconds = uesTime
                }
            } else {
                minutes = 0
                seconds = 0
            }
        } else {
            // Under an hour the minutes and seconds come straight from time, so 125 gives
            // "00:02:05".
            minutes = time / 60
            seconds = time % 60
            if (seconds == 0) seconds = 0
        }
        return "${if (hour < 10) "0$hour" else hour}:${if (minutes < 10) "0$minutes" else minutes}:${if (seconds < 10) "0$seconds" else seconds}"
    }

    /**
     * 获取时间差去除秒数
     */
    fun getDistanceTime(time1: Long, time2: Long): Int {
        // Both arguments are milliseconds; integer division drops partial hours, so a gap of
        // 5400000 yields 1, and a negative gap yields 0.
        val diff = time2 - time1
        val hours = diff / (60 * 60 * 1000)
        return if (hours > 0) hours.toInt() else 0
    }

}
