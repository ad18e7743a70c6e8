/*
 * Gives a read-only view of a JSONObject that holds a share tip: a start and end pair of longs and
 * two text strings. Each getter defers to the static $ipChange hook's ipc$dispatch when the hook
 * is set, as in the other wrappers.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class ShareTip {
    private JSONObject data;

    public static transient volatile IpChange $ipChange;

    /**
     * Null is accepted here, unlike in Quantity and Weight, so any getter on a null-backed tip
     * throws NullPointerException.
     */
    public ShareTip(JSONObject data) {
        this.data = data;
    }

    public long getStart() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return ((Number) change.ipc$dispatch("getStart.()J", new Object[]{this})).longValue();
        }
        // A missing "start" reads as 0 through getLongValue.
        return this.data.getLongValue("start");
    }

    public long getEnd() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return ((Number) change.ipc$dispatch("getEnd.()J", new Object[]{this})).longValue();
        }
        // A missing "end" reads as 0 in the same way.
        return this.data.getLongValue("end");
    }

    public String getText1() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (String) change.ipc$dispatch("getText1.()Ljava/lang/String;", new Object[]{this});
        }
        // getString returns null when "text1" is missing.
        return this.data.getString("text1");
    }

    public String getText2() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (String) change.ipc$dispatch("getText2.()Ljava/lang/String;", new Object[]{this});
        }
        // getString returns null when "text2" is missing.
        return this.data.getString("text2");
    }
}
