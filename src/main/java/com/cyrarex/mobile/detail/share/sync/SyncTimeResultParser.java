/*
 * Turns response data into a SyncTimeResult holding t as a raw string.
 */
package com.cyrarex.mobile.detail.share.sync;

import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import org.json.JSONObject;

/**
 * mtop.common.getTimestamp 的解析：data.t 为服务器毫秒时间
 */
public class SyncTimeResultParser implements EtaoMtopDataParser {

    public static class SyncTimeResult {
        public String mTime;
    }

    @Override
    public Object parseData(JSONObject jsData) {
        SyncTimeResult result = new SyncTimeResult();
        // A null payload still yields a result with mTime null; a missing t gives an empty string
        // via optString.
        if (jsData != null) {
            result.mTime = jsData.optString("t");
        }
        return result;
    }
}
