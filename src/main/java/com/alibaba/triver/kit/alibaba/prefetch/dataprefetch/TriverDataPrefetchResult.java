/*
 * Serializable outcome of one prefetch, holding a success flag, a JSON payload, error details and
 * the prefetch type.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 预请求返回结果
 */
public class TriverDataPrefetchResult implements Serializable {
    public boolean success = false;
    public JSONObject data = null;
    public String errorCode;
    public String errorMsg;
    public TriverPrefetchType type;
}
