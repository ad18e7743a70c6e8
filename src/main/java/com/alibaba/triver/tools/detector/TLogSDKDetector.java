/*
 * Asks AdapterForTLog.isValid() and ends with one of three codes: SUCCESS when it returns true,
 * FAIL_INVALID when it returns false, and FAIL_EMPTY when the call throws, for example when the
 * adapter class is missing.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogSDKDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            if (AdapterForTLog.isValid()) {
                result.code = "SUCCESS";
                return;
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "tlogadapter未接入:";
            return;
        }
        result.code = "FAIL_INVALID";
        result.message = "未接入tlog";

    }

    public Result getResult() {
        result.tag = "tlogSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
