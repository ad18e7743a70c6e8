/*
 * Returns the fixed string "400" for every context and intent.
 */
package com.taobao.android.detail.wrapper.tschedule.parser;

import android.content.Context;
import android.content.Intent;

/**
 * 配置了一个默认的跳转的时间
 */

public class NavTimeParser extends DetailBaseExtParser{

    @Override
    public String doParse(Context context, Intent intent) {
        return "400";
    }

    @Override
    public String getKey() {
        return null;
    }
}
