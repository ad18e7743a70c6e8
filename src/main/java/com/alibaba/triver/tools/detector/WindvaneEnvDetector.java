/*
 * Reports whether WindVane is initialised and has the UC web kernel available, as a core-SDK
 * result. The checks nest: FAIL_UNINIT if the SDK is not initialised, else FAIL_UNSUPPORT if the
 * UC kernel is not supported, else SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.extra.uc.WVUCWebView;

/**
 * Windvane是否正常初始化UC内核
 */
public class WindvaneEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        // Catching Throwable also covers linkage errors from the directly imported WindVane
        // classes, which are reported as Exception.
        try {
            if (WindVaneSDK.isInitialized()) {
                //windvane已初始化
                if (WVUCWebView.getUCSDKSupport()) {
                    //支持UC内核
                    result.code = "SUCCESS";
                } else {
                    result.code = "FAIL_UNSUPPORT";
                    result.message = "UC内核未加载完成，建议内置";
                }
            } else {
                result.code = "FAIL_UNINIT";
                result.message = "windvane未正常初始化";
            }
        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "windvane";
        result.type = Type.CORESDK;
        return result;
    }
}
