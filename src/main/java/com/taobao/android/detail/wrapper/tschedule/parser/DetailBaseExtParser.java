/*
 * Base class for the detail parsers. parse wraps the subclass's doParse in start and end
 * performance tracking, keyed by getKey. Any Throwable is logged and turned into a null result.
 */
package com.taobao.android.detail.wrapper.tschedule.parser;

import android.content.Context;
import android.content.Intent;

import com.taobao.android.tschedule.parser.ExprParser;
import com.taobao.android.tschedule.utils.TSchedulePerformance;
import com.taobao.tao.log.TLog;

public abstract class DetailBaseExtParser implements ExprParser.ExtParser {

    private static final String TAG = "DetailBaseExtParser";

    @Override
    public String parse(Context context, Intent intent) {
        try {
            TSchedulePerformance.trackStart(getKey());
            return doParse(context, intent);
        } catch (Throwable e) {
            TLog.loge(TAG, "parse error, key=" + getKey(), e);
        } finally {
            // This runs on success and on failure alike, so every trackStart gets a matching
            // trackEnd.
            TSchedulePerformance.trackEnd(getKey());
        }
        return null;
    }

    /**
     * 解析真实执行
     */
    public abstract String doParse(Context context, Intent intent);

    /**
     * 详情自己定义的唯一key值
     */
    public abstract String getKey();
}
