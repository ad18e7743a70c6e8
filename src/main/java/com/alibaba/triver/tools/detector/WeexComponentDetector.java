/*
 * Reports whether Weex can be embedded as a component by probing for two classes in order: the
 * triver_weex manifest, then the Weex SDK instance class. The first missing one ends the check
 * with FAIL_EMPTY and its own message, and SUCCESS is set only when both load.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

/**
 * Weex是否正常嵌入小程序
 */
public class WeexComponentDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.triver_weex.WeexManifest");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_weex未依赖";
            return;
        }

        try {
            Class.forName("com.taobao.weex.WXSDKInstance");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "weex未依赖";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "嵌入WXComponent能力";
        result.type = Detector.Type.OPTIONSDK;
        return result;
    }
}
