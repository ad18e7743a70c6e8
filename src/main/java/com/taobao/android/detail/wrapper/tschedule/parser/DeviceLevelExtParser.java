/*
 * Maps the AURA device level to a tier string. Debug builds always report "high".
 */
package com.taobao.android.detail.wrapper.tschedule.parser;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.aura.util.AURADeviceUtils;
import com.taobao.android.detail.wrapper.tschedule.TScheduleParserFactory;
import com.taobao.android.utils.Debuggable;

/**
 * 机型档次，如果是调试包取高，否则按照Aura取
 */

public class DeviceLevelExtParser extends DetailBaseExtParser {

    @Override
    public String doParse(Context context, Intent intent) {
        AURADeviceUtils.AURADeviceLevel auraDeviceLevel = AURADeviceUtils.getDeviceLevel();
        // Level code 3 gives "high" and 2 gives "medium". Any other code, for example 1 or 0,
        // falls through to "low".
        String deviceLevel = auraDeviceLevel.levelCode == 3
                ? "high"
                : (auraDeviceLevel.levelCode == 2 ? "medium" : "low");
        // This overrides the computed tier, so on a debug build a level code of 1 still returns
        // "high".
        if (Debuggable.isDebug()) {
            deviceLevel = "high";
        }
        return deviceLevel;
    }

    @Override
    public String getKey() {
        return TScheduleParserFactory.PARSER_KEY_DEVICE_LEVEL;
    }
}
