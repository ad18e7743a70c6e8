/*
 * Returns "true" only when the intent routes to the new detail page and the new-detail Mtop
 * prefetch switch is open.
 */
package com.taobao.android.detail.wrapper.tschedule.parser;

import android.content.Context;
import android.content.Intent;

import com.taobao.android.detail.core.newdetail.NewDetailRouter;
import com.taobao.android.detail.wrapper.tschedule.TScheduleParserFactory;
import com.taobao.android.detail2.core.framework.data.global.NewDetailFeedsConfig;

/**
 * 新版详情Prefetch开关的预处理判断
 */
public class NewDetailPrefetchSwitchParser extends DetailBaseExtParser{
    @Override
    public String doParse(Context context, Intent intent) {
        // The && short-circuits, so the prefetch switch is not read when routing is false.
        return String.valueOf(NewDetailRouter.routeToNewDetail(intent) && NewDetailFeedsConfig.isMtopPrefetchOpen());
    }

    @Override
    public String getKey() {
        return TScheduleParserFactory.PARSER_KEY_NEW_DETAIL_PREFETCH_SWITCH;
    }
}
