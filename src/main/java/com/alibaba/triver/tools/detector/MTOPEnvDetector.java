/*
 * Checks that the gateway instance for the context was initialised, and keeps the outcome as a
 * code with a message.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import mtopsdk.mtop.intf.Mtop;

/**
 * Checks that the gateway (mtop) instance of the app was set up.
 */
public class MTOPEnvDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            if (Mtop.instance(context).checkMtopSDKInit()) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "mtop未初始化";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "mtop未接入";
        }
    }

    @Override
    public Result getResult() {
        // The tag and type are set each time the result is read, so they are there even before
        // detect runs.
        result.tag = "mtopEnv";
        result.type = Type.COREENV;
        return result;
    }
}
