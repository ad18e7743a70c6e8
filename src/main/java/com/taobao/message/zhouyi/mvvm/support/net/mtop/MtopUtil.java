/*
 * Turns a request object into an MtopRequest by reflection. When extra parameters are given, it
 * merges them into the request's parameter map and rebuilds the request's data from the merged
 * map.
 */
package com.taobao.message.zhouyi.mvvm.support.net.mtop;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Builds the MtopRequest of a request object, with the extra parameters added to its data.
 */
public class MtopUtil {

    public static MtopRequest convertToMtopRequest(Object requestDO, Map<String, String> extraParams) {
        MtopRequest request = ReflectUtil.convertToMtopRequest(requestDO);
        if (extraParams != null && !extraParams.isEmpty()) {
            // putAll runs last, so an extra parameter replaces the object's own value under the
            // same key.
            Map<String, String> params = request.dataParams != null ? request.dataParams : new HashMap<String, String>();
            params.putAll(extraParams);
            request.dataParams = params;
            request.setData(ReflectUtil.convertMapToDataStr(params));
        }
        return request;
    }
}
