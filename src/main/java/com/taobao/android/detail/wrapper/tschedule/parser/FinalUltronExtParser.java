/*
 * Returns "true" only when the Orange switch for final Ultron mode is on and, on debug builds, the
 * local debug toggle is also on.
 */
package com.taobao.android.detail.wrapper.tschedule.parser;

import android.content.Context;
import android.content.Intent;

import com.taobao.android.detail.core.aura.utils.AliDetailOrangeConfig;
import com.taobao.android.detail.core.debug.DebugTools;
import com.taobao.android.detail.wrapper.tschedule.TScheduleParserFactory;
import com.taobao.android.utils.Debuggable;

/**
 * 判断从TSchedule是否开启Final模式
 */

public class FinalUltronExtParser extends DetailBaseExtParser {
    @Override
    public String doParse(Context context, Intent intent) {
        boolean enableFinialUltronMode = AliDetailOrangeConfig.enableFinialUltronMode();
        // The remote switch is checked first, so when it is off the result is "false" on debug and
        // release builds alike.
        if (!enableFinialUltronMode) {
            return "false";
        }

        // Release builds skip the local toggle. A debug build with the remote switch on but the
        // toggle off returns "false".
        if (Debuggable.isDebug() && !DebugTools.isFinalUltronModeOn(context)) {
            return "false";
        }

        return "true";
    }

    @Override
    public String getKey() {
        return TScheduleParserFactory.PARSER_KEY_FINAL_ULTRON;
    }
}
