/*
 * Carries one network request: the request object, the class its output should be parsed into, and
 * two string maps, one of API settings and one of extra parameters. The HTTP method is stored as a
 * string flag inside the API settings map, not in a field of its own.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Net请求参数包装类
 *
 */

public class NetRequest {

    public static final String REQUEST_METHOD = "RequestMethod";

    private HashMap<String, String> apiParams = new HashMap<>();

    private Map<String, String> apiExtraParams = new HashMap<>();

    private Class<?> outputClass;

    public Object requestDO;

    public NetRequest(Object requestDO, Class<?> outputClass) {
        this.requestDO = requestDO;
        this.outputClass = outputClass;
    }

    public void addApiProperty(String key, String val) {
        apiParams.put(key, val);
    }

    public Class<?> getOutputClass() {
        return outputClass;
    }

    public Object getRequestDO() {
        return requestDO;
    }

    public HashMap<String, String> getApiParams() {
        return apiParams;
    }

    /**
     * Replaces the map, so later addApiProperty and setMethodPost calls write into the map passed
     * here.
     */
    public void setApiParams(HashMap<String, String> apiParams) {
        this.apiParams = apiParams;
    }

    public Map<String, String> getApiExtraParams() {
        return apiExtraParams;
    }

    public void setApiExtraParams(Map<String, String> apiExtraParams) {
        this.apiExtraParams = apiExtraParams;
    }

    public void setMethodPost(boolean methodPost) {
        // Stores "true" or "false" under RequestMethod.
        apiParams.put(REQUEST_METHOD, Boolean.valueOf(methodPost).toString());
    }

    public boolean isMethodPost() {
        // True only when the stored flag is exactly "true"; a missing key counts as not POST.
        return Boolean.valueOf(true).toString().equals(apiParams.get(REQUEST_METHOD));
    }

}
