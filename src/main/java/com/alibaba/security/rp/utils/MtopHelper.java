/*
 * Sends one blocking request to the Mtop gateway. It builds the request from an API name, a
 * version and a map of parameters.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopHelper {
    /**
     * 调用Mtop对外网关
     *
     * @param reqParams 请求参数
     */
    public static MtopResponse callMtopSync(Context context, String api, String version, Map<String, String> reqParams) {
        Mtop mtop = Mtop.instance(context);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(api);
        mtopRequest.setVersion(version);
        // The parameter map is serialized into the request's data string by
        // ReflectUtil.converMapToDataStr.
        mtopRequest.setData(ReflectUtil.converMapToDataStr(reqParams));

        // syncRequest does not return until the response is available.
        return mtop.build(mtopRequest, "tbrpsdk").syncRequest();
    }
}
