/*
 * Immutable outcome of a mock lookup, either carrying the JSON to return in place of the real
 * response or marking that nothing should change.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import com.alibaba.fastjson.JSONObject;

/**
 * jsApi mock结果
 */
public class JsApiMockResult {
    /**
     * One instance is shared by every doNothing result, so a change to it would show in all of
     * them.
     */
    private static final JSONObject EMPTY_JSON = new JSONObject();

    public final boolean needMockJsApiResult;
    public final JSONObject jsApiMockResult;

    /**
     * Private so results are made only through mock and doNothing.
     */
    private JsApiMockResult(boolean needMockJsApiResult, JSONObject mockResult) {
        this.needMockJsApiResult = needMockJsApiResult;
        this.jsApiMockResult = mockResult;
    }

    public static JsApiMockResult mock(JSONObject mockResult) {
        return new JsApiMockResult(true, mockResult);
    }

    public static JsApiMockResult doNothing() {
        return new JsApiMockResult(false, EMPTY_JSON);
    }
}
