/*
 * Serialises the cached "detail" template info map, after filtering, into a JSON string. When the
 * Ultron cache switch is off, it returns null.
 */
package com.taobao.android.detail.wrapper.tschedule.parser;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.core.detail.model.QueryParams;
import com.taobao.android.detail.datasdk.utils.DataSwitchConfig;
import com.taobao.android.detail.wrapper.tschedule.TScheduleParserFactory;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import java.util.Map;

/**
 * 获取模板的信息
 */

public class TemplateKeysParser extends DetailBaseExtParser{

    @Override
    public String doParse(Context context, Intent intent) {
        String templateKeysString = null;
        // With the switch off, the null passes through DetailBaseExtParser unchanged, exactly like
        // a parse failure.
        if (DataSwitchConfig.DUltronCache) {
            Map<String, String> templateInfoMap = ParseResponseHelper.getTemplateInfoMap(context, "detail");
            // Invalid entries are dropped before serialisation, so the JSON holds only what the
            // filter keeps.
            templateInfoMap = QueryParams.filterInvalidTemplateInfo(templateInfoMap);
            // Fastjson writes the map as one JSON object, for example a single entry k to v
            // becomes {"k":"v"}.
            templateKeysString = JSON.toJSONString(templateInfoMap);
        }
        return templateKeysString;
    }

    @Override
    public String getKey() {
        return TScheduleParserFactory.PARSER_KEY_TEMPLATE_KEY;
    }
}
