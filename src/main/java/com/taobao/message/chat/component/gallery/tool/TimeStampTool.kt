/*
 * Formats epoch-millisecond times as year/month or year/month:week-of-month text, and parses
 * dash-separated timestamps back to milliseconds, creating a new SimpleDateFormat on every call.
 */
package com.taobao.message.chat.component.gallery.tool

import java.text.ParsePosition
import java.text.SimpleDateFormat

object TimeStampTool {

    @JvmStatic
    fun transToYearMonth(time : Long) : String {
        return SimpleDateFormat("yy/MM").format(time)
    }

    @JvmStatic
    fun transToWeek(time : Long) : String {
        return SimpleDateFormat("yy/MM:WW").format(time)
    }

    @JvmStatic
    fun transToTimeStamp(date : String) : Long{
        return SimpleDateFormat("yy-MM-dd-HH-mm-ss").parse(date, ParsePosition(0)).time
    }
}
