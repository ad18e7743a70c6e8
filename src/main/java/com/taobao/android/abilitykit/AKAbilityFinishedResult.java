/*
 * Success result whose payload is a JSON object, or null when built with no argument.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

/**
 * 能力正常结束, 结果数据为 JSON (可为 null).
 */
public class AKAbilityFinishedResult extends AKAbilityExecuteResult<JSONObject> {

    public AKAbilityFinishedResult() {
    }

    public AKAbilityFinishedResult(JSONObject result) {
        super(result);
    }
}
