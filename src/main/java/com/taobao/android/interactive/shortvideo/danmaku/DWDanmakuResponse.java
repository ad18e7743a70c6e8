/*
 * Serializable holder for a danmaku call's HTTP status, its error code and message, and the JSON
 * data payload.
 */
package com.taobao.android.interactive.shortvideo.danmaku;

import java.io.Serializable;

import org.json.JSONObject;

public class DWDanmakuResponse implements Serializable {
    public  int httpCode;
    public String errorCode;
    public String errorMsg;
    public JSONObject data;
}
