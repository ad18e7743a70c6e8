/*
 * Parses pop input from JSON, reading only the pop id key that AKPopConfig defines; a null object
 * leaves popId null.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * Pop 能力入参
 */
public class AKPopParams {

    /**
     * 弹层 id, 入参里没有时为 null
     */
    @Nullable
    public String popId;

    public AKPopParams(@Nullable JSONObject params) {
        if (params != null) {
            popId = params.getString(AKPopConfig.TAK_ABILITY_SHOW_POP_POP_ID);
        }
    }
}
