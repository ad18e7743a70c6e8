/*
 * Reads the init state from the TLogInitializer singleton. It reports SUCCESS only for state 2,
 * FAIL_INIT with the state appended to the message for any other value, and Exception with the
 * thrown message when the call fails.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.tao.log.TLogInitializer;

public class TLogEnvDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            int state = TLogInitializer.getInstance().getInitState();
            // 2 is the initialized state
            if (state == 2) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "tlog为正常初始化，当前状态:" + state;
            }
        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
        }
    }

    public Result getResult() {
        result.tag = "tlogSDK";
        result.type = Type.COREENV;
        return result;
    }
}
