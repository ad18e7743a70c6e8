/*
 * Wraps an option's JSON data and reads its display status from the "status" field once, when the
 * option is built.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONObject;

public class Option {
    public JSONObject data;
    public OptionStatus status = OptionStatus.NORMAL;
    public Option(JSONObject data) {
        // Null data is rejected here, so the status lookup below always has an object to read.
        if (data == null) {
            throw new IllegalStateException();
        }
        this.data = data;
        status = OptionStatus.getOptionStatusByDesc(this.data.getString("status"));
    }
}
