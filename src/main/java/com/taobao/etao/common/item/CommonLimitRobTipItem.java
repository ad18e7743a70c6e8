/*
 * Reads a flash-sale activity's start, end and server times from yyyy-MM-dd HH:mm:ss strings. It
 * keeps a countdown target and the offset between the device and server clocks, and the target
 * becomes the start time when status is 3.
 */
package com.taobao.etao.common.item;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;

import java.text.SimpleDateFormat;

public class CommonLimitRobTipItem extends CommonBaseItem {
    public long endTime;
    public long serverTime;
    public int diffTime;
    public String status;

    public CommonLimitRobTipItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType, rawData);
        if (rawData.has("data")) {
            rawData = rawData.optJSONObject("data");
        }
        String st = rawData.optString("activityStartTime");
        String ed = rawData.optString("activityEndTime");
        String server = rawData.optString("serverTime");

        status = rawData.optString("status");
        // Any parse failure is swallowed, keeping fields already set and leaving the rest at 0;
        // e.g. a bad serverTime leaves endTime set but serverTime and diffTime at 0.
        try {
            // With no zone set, the strings are read in the device's default time zone.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long startDate = timeFormat.parse(st).getTime();
            endTime = timeFormat.parse(ed).getTime();
            serverTime = timeFormat.parse(server).getTime();
            // not started yet: count down to the start time instead
            if(TextUtils.equals("3",status)){
                endTime = startDate;
            }
            // Device time minus server time in milliseconds, narrowed to int.
            diffTime = (int)(System.currentTimeMillis() - serverTime);
        } catch (Exception e) {
        }
    }
}
