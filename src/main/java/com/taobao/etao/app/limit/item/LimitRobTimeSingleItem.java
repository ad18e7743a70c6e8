/*
 * Builds one time slot from a JSON object. startTime in "yyyy-MM-dd HH:mm:ss" becomes epoch
 * milliseconds in now and an HH:mm label in shortTime, both using the device's default time zone.
 * The status code becomes a display label.
 */
package com.taobao.etao.app.limit.item;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LimitRobTimeSingleItem {
    public static transient volatile IpChange $ipChange;
    public boolean isSelected;
    public long now;
    public String originStatus;
    public String shortTime;
    public String startTime;
    public String status;

    public LimitRobTimeSingleItem(SafeJSONObject safeJSONObject) {
        this.startTime = safeJSONObject.optString("startTime");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
        try {
            Date parse = simpleDateFormat.parse(this.startTime);
            this.now = parse.getTime();
            this.shortTime = simpleDateFormat2.format(parse);
        } catch (ParseException unused) {
        }
        this.isSelected = false;
        String optString = safeJSONObject.optString("status");
        this.originStatus = optString;
        // "1" is labelled as started, and "2" as rush in progress, which also marks the slot
        // selected. Any other value, an absent one included, is labelled as not started.
        if (TextUtils.equals("1", optString)) {
            this.status = "已开始";
        } else if (TextUtils.equals("2", this.originStatus)) {
            this.isSelected = true;
            this.status = "疯抢中";
        } else {
            this.status = "未开始";
        }
    }
}
