package com.alibaba.ariver.tools.core.jsapiintercept;

public enum InterceptFlag {
    /**
     * Each value is a distinct bit, so flags from several interceptors can be OR-ed into one int.
     */
    NOTHING(0),
    HANDLE_BY_INJECT_TEST(1), // js mock inject test data
    HANDLE_BY_JSAPI_MOCK(1 << 1), // jsapi mock
    HANDLE_BY_JSAPI_DELAY(1 << 2), // jsapi execute or callback delay
    HANDLE_BY_JS_ERROR(1 << 3); // fetch js error thrown by jsapi


    private int flag;
    InterceptFlag(int i) {
        this.flag = i;
    }

    public int getFlagInt() {
        return flag;
    }
}
