/*
 * Probes for the Weex SDK class and then the AliWeex class, the pair needed for same-layer Weex
 * rendering. Each missing class returns early with FAIL_EMPTY and a message naming that
 * dependency, so only the first gap is reported.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

/**
 * Weex是否正常嵌入小程序
 */
public class WeexDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.weex.WXSDKInstance");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "weex未依赖";
            return;
        }

        try {
            Class.forName("com.alibaba.aliweex.AliWeex");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "aliweex未依赖";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "weex同层渲染能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
