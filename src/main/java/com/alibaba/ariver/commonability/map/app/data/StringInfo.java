/*
 * Builds a text span from a start index, an end index and a color string. An unparsable color
 * falls back to black rather than failing.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.graphics.Color;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

public class StringInfo {
    public static transient volatile IpChange $ipChange;

    public int start;
    public int end;
    public int color;

    public static StringInfo initStringInfo(int start, int end, String color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (StringInfo) ipChange.ipc$dispatch("initStringInfo.(IILjava/lang/String;)Lcom/alibaba/ariver/commonability/map/app/data/StringInfo;", new Object[]{Integer.valueOf(start), Integer.valueOf(end), color});
        }
        StringInfo info = new StringInfo();
        info.start = start;
        info.end = end;
        // Black is the fallback, so any throw from Color.parseColor, such as for an unrecognised
        // color string, still yields a usable span; the failure is only logged.
        int parseColor = Color.BLACK;
        try {
            parseColor = Color.parseColor(color);
        } catch (Throwable th) {
            RVLogger.d("RVEmbedMapView", "parseColor error, color=" + color);
        }
        info.color = parseColor;
        return info;
    }
}
