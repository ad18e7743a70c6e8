package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the service account behind a mini app (whose messages a follower receives);
 * GetServiceAccountInfoClient reads data.result as GetServiceAccountResult.
 */
public class GetServiceAccountInfoParam extends RequestParams {

    public GetServiceAccountInfoParam(String appId, Bundle startParams) {
        super(appId, startParams);
        this.api = "mtop.taobao.miniapp.service.account.get";
        this.version = "1.0";
        this.needLogin = true;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("miniapp_id", getAppId());
        return map;
    }
}
