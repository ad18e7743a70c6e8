/*
 * Reports SUCCESS when OrangeConfig can be loaded and FAIL_EMPTY otherwise, without the
 * initialization check that OrangeEnvDetector makes; getResult stamps the orangeSDK tag and
 * CORESDK type.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class OrangeSDKDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.orange.OrangeConfig");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "orange未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    public Result getResult() {
        result.tag = "orangeSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
