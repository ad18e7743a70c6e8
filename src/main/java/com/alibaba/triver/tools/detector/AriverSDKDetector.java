/*
 * Reports SUCCESS when the ariver-integration BuildConfig class can be loaded and FAIL_EMPTY
 * otherwise; getResult labels the result as a CORESDK check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class AriverSDKDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.ariver.integration.BuildConfig");
            result.code = "SUCCESS";
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "ariver-integration未依赖";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "小程序依赖";
        result.type = Type.CORESDK;
        return result;
    }
}
