/* Stand-in for the video player SDK's gateway answer (outside SDK): the envelope's data and its result code. */
package com.taobao.avplayer.core.model;

import org.json.JSONObject;

public class DWResponse {
    public JSONObject data;
    public String errorCode;
    public String errorMsg;
    public int httpCode;

    @Override
    public String toString() {
        return "DWResponse{errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", httpCode=" + httpCode
                + ", data=" + data + "}";
    }
}
