/*
 * Immutable answer to whether a JS API call should be delayed and for how many milliseconds.
 * notDelay() reports -1 as its time, so callers check isNeedDelay first.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

public class JsApiDelayResult {
    private boolean needDelay;
    private long delayTimeInMills;

    private JsApiDelayResult(boolean needDelay, long delayTimeInMills) {
        this.needDelay = needDelay;
        this.delayTimeInMills = delayTimeInMills;
    }

    public static JsApiDelayResult needDelay(long delayTimeInMills) {
        return new JsApiDelayResult(true, delayTimeInMills);
    }

    public static JsApiDelayResult notDelay() {
        return new JsApiDelayResult(false, -1);
    }

    public boolean isNeedDelay() {
        return needDelay;
    }

    public long getDelayTimeInMills() {
        return delayTimeInMills;
    }
}
