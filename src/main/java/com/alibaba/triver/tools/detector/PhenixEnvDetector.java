/*
 * Takes the application context held by the Phenix singleton as the sign of initialization: a
 * non-null context gives SUCCESS and null gives FAIL_INIT.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.phenix.intf.Phenix;

public class PhenixEnvDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            // If the library is absent, this direct reference throws a linkage error, which the
            // catch turns into FAIL_EMPTY.
            Context pContext = Phenix.instance().applicationContext();
            if (pContext != null) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "phenix未初始化";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "phenix未接入";
        }
    }

    public Result getResult() {
        result.tag = "phenixSDK";
        result.type = Type.COREENV;
        return result;
    }
}
