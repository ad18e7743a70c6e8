/*
 * Verifies the five classes the image API needs, in a fixed order. The check stops at the first
 * class that cannot be loaded, with FAIL_EMPTY and a message naming that piece, and the code is
 * SUCCESS only when all five load. getResult labels it an optional image capability.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class ImageDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.image.TRImageBridgeExtension");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_image未依赖";
            return;
        }

        // Each probe returns early on failure, so the message names only the first missing class
        // in this order, not every missing one.
        try {
            Class.forName("com.taobao.android.miniimage.AriverImageExtension");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "mini_image未依赖";
            return;
        }

        try {
            Class.forName("com.taobao.android.tao.pissarro.PissarroAdapter");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "pissarro未完整接入";
            return;
        }

        try {
            Class.forName("com.desgemini.mini_media_common.JSContextAdapter");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "mini_media_common未完整接入";
            return;
        }

        try {
            // This probe reuses the pissarro message, so a failure here and one at the
            // PissarroAdapter probe produce the same result.
            Class.forName("com.taobao.interact.core.BuildConfig");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "pissarro未完整接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "图片API能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
