/*
 * Reports SUCCESS when the Phenix class can be loaded and FAIL_EMPTY otherwise, without checking
 * whether it was initialized; getResult stamps the phenixSDK tag and CORESDK type.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class PhenixSDKDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.phenix.intf.Phenix");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "phenix未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    public Result getResult() {
        result.tag = "phenixSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
