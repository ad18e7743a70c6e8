/*
 * Probes for the AMap location class to decide whether the location API can work, recording
 * SUCCESS or FAIL_EMPTY and labelling it a core SDK check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class LocationDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.amap.api.location.AMapLocation");
        } catch (Throwable throwable) {
            // A loading failure of any kind, including linkage errors, is reported as location not
            // being integrated.
            result.code = "FAIL_EMPTY";
            result.message = "amap location未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "getLocation API";
        result.type = Type.CORESDK;
        return result;
    }
}
