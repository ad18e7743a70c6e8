/*
 * Probes for the GCanvas class by name and records SUCCESS or FAIL_EMPTY; getResult tags the
 * result as an optional canvas capability.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class CanvasDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.gcanvas.GCanvas");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "gcanvas未依赖";
            // The early return keeps the SUCCESS assignment below from overwriting the failure
            // code.
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "canvas组件能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
