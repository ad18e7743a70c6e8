/* Stand-in for the video feed SDK's monitoring (outside SDK): nothing is reported. */
package com.taobao.video.utils;

import com.taobao.contentbase.ValueSpace;

import mtopsdk.mtop.domain.MtopResponse;

public class MonitorUtils {

    public static void mtopApiMonitor(ValueSpace valueSpace, MtopResponse response, long startTime, boolean success) {
    }
}
