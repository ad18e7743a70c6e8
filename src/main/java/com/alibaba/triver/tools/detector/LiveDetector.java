/*
 * Checks that both the tblive integration class and the embedded live view class can be loaded.
 * The first missing one is reported as FAIL_EMPTY, and SUCCESS is recorded when both are present.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class LiveDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.tblive.TBLiveInitPoint");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_tblive未依赖";
            return;
        }

        try {
            // This probe runs only after the tblive class loaded, so a project missing both
            // reports only the triver_tblive message.
            Class.forName("com.taobao.media.TriverEmbedLiveView");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "taobaoavsdk未依赖";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "live-playger组件";
        result.type = Type.OPTIONSDK;
        return result;
    }


}
