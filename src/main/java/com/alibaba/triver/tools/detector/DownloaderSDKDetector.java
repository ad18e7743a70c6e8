/*
 * Checks that the Downloader class can be loaded and reports SUCCESS or FAIL_EMPTY; getResult
 * marks it as a core SDK dependency.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class DownloaderSDKDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.downloader.Downloader");
        } catch (Throwable throwable) {
            // Any Throwable during loading, including linkage errors, counts as the downloader not
            // being integrated.
            result.code = "FAIL_EMPTY";
            result.message = "downloader未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "downloader";
        result.type = Type.CORESDK;
        return result;
    }

}
