/*
 * Requests a sync token for the given groups, stores it in ConfigTokenManager and passes it
 * straight to ConfigDetaiInitRequest to fetch the groups. Both requests are synchronous, so all of
 * this runs on the calling thread. Any failure calls the method again with a higher retry count.
 */
package com.taobao.wswitch.net.request;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 取配置同步令牌：成功后记下令牌，并用它同步缺失的配置分组；失败时按重试次数重试
 */
public class ConfigTokenRequest {

    private static final String TAG = "wswitch.ConfigTokenRequest";

    public static final String API_NAME = "mtop.config.center.token.get";

    /**
     * With a first call at retryTimes 0, calls run with 0, 1 and 2, so at most three requests are
     * made.
     */
    private static final int MAX_RETRY = 2;

    public static void synConfigTokenRequest(String[] groupNames, int retryTimes, String appVersion) {
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion("1.0");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("appKey", ConfigContainer.getInstance().getmAppKey());
        data.put("appVersion", appVersion);
        data.put("groupNames", Arrays.asList(groupNames));
        request.setData(JSON.toJSONString(data));
        MtopResponse response = Mtop.instance(ConfigContainer.getInstance().mGlobalContext).build(request, null).syncRequest();
        if (response != null && response.isApiSuccess() && response.getData() != null) {
            try {
                // A body that fails to decode or parse is caught and handled like a failed answer,
                // so it falls through to the retry.
                ConfigToken token = JSON.parseObject(new String(response.getData(), "UTF-8"), ConfigToken.class);
                if (!ConfigTokenManager.getInstance().isLocalConfigTokenMiss(token)) {
                    ConfigTokenManager.getInstance().setConfigToken(token);
                    ConfigDetaiInitRequest.configSyncByInit(groupNames, token.token);
                    return;
                }
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[synConfigTokenRequest] parse token error", e);
            }
        }
        // Reached only when no usable token was stored: a null, failed or empty answer, a parse
        // error, or a blank token.
        TBSdkLog.w(TAG, "[synConfigTokenRequest] get config token failed,retryTimes=" + retryTimes
                + (response == null ? "" : ",ret=" + response.getRetCode()));
        if (retryTimes < MAX_RETRY) {
            synConfigTokenRequest(groupNames, retryTimes + 1, appVersion);
        }
    }
}
