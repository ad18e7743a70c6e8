/*
 * Returns "true" only when the TS switch is on, the detail page uses the new Mtop, and the intent
 * does not route to the new detail page. Otherwise it returns "false".
 */
package com.taobao.android.detail.wrapper.tschedule.parser;

import android.content.Context;
import android.content.Intent;

import com.taobao.android.detail.core.newdetail.NewDetailRouter;
import com.taobao.android.detail.core.utils.DetailPerfSwitch;
import com.taobao.android.detail.wrapper.ext.request.client.newmtop.NewMainRequestManager;
import com.taobao.android.detail.wrapper.tschedule.TScheduleParserFactory;

/**
 * 取ts开关和新版Mtop的开关，且不走新版详情
 */

public class DetailNewMtopPrefetchSwitchParser extends DetailBaseExtParser {

    @Override
    public String doParse(Context context, Intent intent) {
        // Routing is evaluated on every call, even when a switch is off. For example, TS on, new
        // Mtop on and routing true gives "false".
        boolean routeToNewDetail = NewDetailRouter.routeToNewDetail(intent);
        return String.valueOf(DetailPerfSwitch.isTsEnable() &&
                NewMainRequestManager.isDetailUseNewMtop() && !routeToNewDetail);
    }

    @Override
    public String getKey() {
        return TScheduleParserFactory.PARSER_KEY_NEW_MTOP_PREFETCH_SWITCH;
    }

}
