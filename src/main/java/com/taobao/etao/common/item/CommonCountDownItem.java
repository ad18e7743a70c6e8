/*
 * Captures a countdown's start, end and server-reported current times. It reads from the nested
 * data object when one is present, otherwise from the top level.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonCountDownItem extends CommonBaseItem {
    public long endTime;
    public long startTime;
    public long curTime;
    public long diffTime;

    public CommonCountDownItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType, rawData);
        if (rawData.has("data")) {
            rawData = rawData.optJSONObject("data");
        }
        this.curTime = rawData.optLong("currentTime");
        this.startTime = rawData.optLong("startTime");
        this.endTime = rawData.optLong("endTime");
        // Device clock minus server clock at parse time; e.g. device 1,000,500 and server
        // 1,000,000 give 500, so the server's time later is currentTimeMillis minus diffTime.
        this.diffTime = System.currentTimeMillis() - curTime;
    }

}
