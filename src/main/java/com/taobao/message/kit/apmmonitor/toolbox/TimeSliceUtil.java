/*
 * Turns a millisecond timestamp into a whole-minute index.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import com.android.alibaba.ip.runtime.IpChange;

//时间片计算
public class TimeSliceUtil {
    public static transient volatile IpChange $ipChange;

    //根据传入的时间戳，获得分钟级时间片
    public static long getMinuteSlice(long time) {
        IpChange ipChange = $ipChange;
        // Integer division truncates: 125000 ms gives slice 2, and so does 179999 ms.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? time / 60000L : ((Number) ipChange.ipc$dispatch("getMinuteSlice.(J)J", new Object[]{new Long(time)})).longValue();
    }
}
