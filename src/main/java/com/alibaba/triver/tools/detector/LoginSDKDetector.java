/*
 * Judges whether the login SDK is integrated and new enough by passing two version strings to
 * ReportUtils.compareVersion. A positive result yields FAIL_UCC_ENVIROMENT, a normal return yields
 * SUCCESS, and any Throwable yields FAIL_EMPTY.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.triver.tools.utils.ReportUtils;

public class LoginSDKDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            if(ReportUtils.compareVersion("4.5.6.28","4.5.7.24") > 0){
                result.code = "FAIL_UCC_ENVIROMENT";
                result.message = "统一登录SDK版本过旧， 当前版本：4.5.7.24";
                return;
            }
            result.code = "SUCCESS";
        } catch (Throwable throwable) {
            // Any Throwable from the comparison is reported as the login SDK not being integrated,
            // not as a version problem.
            result.code = "FAIL_EMPTY";
            result.message = "统一登录SDK未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "统一登录SDK";
        result.type = Type.CORESDK;
        return result;
    }
}
