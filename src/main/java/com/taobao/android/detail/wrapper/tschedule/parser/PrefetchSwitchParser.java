/*
 * Returns "true" only when the TS switch is on, the old Mtop is in use, and the intent does not
 * route to the new detail page.
 */
package com.taobao.android.detail.wrapper.tschedule.parser;

import android.content.Context;
import android.content.Intent;

import com.taobao.android.detail.core.newdetail.NewDetailRouter;
import com.taobao.android.detail.core.utils.DetailPerfSwitch;
import com.taobao.android.detail.wrapper.ext.request.client.newmtop.NewMainRequestManager;
import com.taobao.android.detail.wrapper.tschedule.TScheduleParserFactory;

/**
 * 判断是否需要用老的prefetch,这里取的是老mtop的开关
 */
public class PrefetchSwitchParser extends DetailBaseExtParser{
    @Override
    public String doParse(Context context, Intent intent) {
        boolean routeToNewDetail = NewDetailRouter.routeToNewDetail(intent);
        // This is the same as the new-Mtop prefetch check except that isDetailUseNewMtop is
        // negated, so for the same state at most one of the two returns "true".
        return String.valueOf(DetailPerfSwitch.isTsEnable() &&
                !NewMainRequestManager.isDetailUseNewMtop() && !routeToNewDetail);
    }

    @Override
    public String getKey() {
        return TScheduleParserFactory.PARSER_KEY_PREFETCH_SWITCH;
    }
}
