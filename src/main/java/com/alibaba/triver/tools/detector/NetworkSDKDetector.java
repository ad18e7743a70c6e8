/*
 * Reports SUCCESS when DegradableNetwork can be loaded and FAIL_EMPTY otherwise; getResult uses
 * the same networkSDK tag as NetworkEnvDetector but labels the result CORESDK instead of COREENV.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class NetworkSDKDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("anetwork.channel.degrade.DegradableNetwork");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "networksdk未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    public Result getResult() {
        result.tag = "networkSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
