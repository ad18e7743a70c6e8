/*
 * Checks that the Mtop library is on the classpath and has MtopBusiness.setOpenBiz(String),
 * recording FAIL_EMPTY if the library is absent, FAIL_OLD if the method is missing, and SUCCESS
 * otherwise; getResult then stamps the tag and CORESDK type onto the same Result.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.tao.remotebusiness.MtopBusiness;

public class MTOPSDKDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            // Runs first so that the method probe below never touches MtopBusiness when the
            // library is missing.
            Class.forName("mtopsdk.mtop.intf.Mtop");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "mtop未接入";
            return;
        }
        try {
            MtopBusiness.class.getMethod("setOpenBiz", String.class);
            result.code = "SUCCESS";
        } catch (Throwable e) {
            result.code = "FAIL_OLD";
            result.message = "mtop版本过旧，请升级到3.1.1.12以上";
            return;
        }
        result.code = "SUCCESS";
    }

    public Result getResult() {
        result.tag = "mtopSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
