/*
 * Immutable record of one injected HTTP failure: the target URL, the number of the executed test
 * case, and the JSON result that replaces the real callback.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;

public class HttpInjectTestResult {

    private final String      url;
    private final int         currentExecuteCaseNumber;
    private final JSONObject  injectResult;

    /**
     * Keeps the given JSON object by reference, so later changes to it show through
     * getInjectResult.
     */
    public HttpInjectTestResult(String url, int currentExecuteCaseNumber, JSONObject injectResult) {
        this.url = url;
        this.currentExecuteCaseNumber = currentExecuteCaseNumber;
        this.injectResult = injectResult;
    }

    public int getCurrentExecuteCaseNumber() {
        return currentExecuteCaseNumber;
    }

    public JSONObject getInjectResult() {
        return injectResult;
    }

    public String getUrl() {
        return url;
    }

}
