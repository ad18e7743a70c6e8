/*
 * Checks that WindVane is present by loading a performance class from its extra package. A load
 * failure is reported as FAIL_EMPTY, which covers both an absent WindVane and one too old to
 * contain that class.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

/**
 * Windvane是否正常嵌入小程序
 */
public class WindvaneDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("android.taobao.windvane.extra.performance2.WVPerformance");
            result.code = "SUCCESS";
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "windvane未接入或windvane版本过旧";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "windvane";
        result.type = Type.CORESDK;
        return result;
    }
}
