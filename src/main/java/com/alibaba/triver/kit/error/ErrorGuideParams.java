package com.alibaba.triver.kit.error;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server what an error page of a mini app should say for an error code
 * (ErrorGuideRequest reads the answer's "data" as ErrorGuideRspData).
 */
public class ErrorGuideParams extends RequestParams {
    public String errorCode;

    public ErrorGuideParams(String appId, Bundle startParams) {
        super(appId, startParams);
        this.api = "mtop.taobao.miniapp.error.guide";
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getAppId());
        map.put("errorCode", errorCode);
        return map;
    }
}
