/*
 * Parser that returns the incoming JSONObject unchanged as its result, leaving all reading of it
 * to the caller.
 */
package com.cyrarex.mobile.share;

import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import org.json.JSONObject;

/**
 * 分享获取水滴接口的解析：结果只看是否成功，data原样交回
 */
public class HuodongParser implements EtaoMtopDataParser {

    @Override
    public Object parseData(JSONObject jsData) {
        return jsData;
    }
}
