/*
 * Treats a null static Configuration.sContext as the downloader never having been initialized
 * (FAIL_UNINIT) and a non-null one as SUCCESS; getResult labels it a core environment check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.downloader.Configuration;

public class DownloderEnvDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try{
            if (Configuration.sContext == null) {
                result.code = "FAIL_UNINIT";
                result.message = "downloader未初始化";
            } else {
                result.code = "SUCCESS";
            }
        }catch (Throwable throwable){
            // Touching Configuration can itself throw, for example a NoClassDefFoundError when the
            // downloader classes are absent, so that case is reported as EXCEPTION.
            result.code = "EXCEPTION";
            result.message = throwable.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "downloderSDK";
        result.type = Type.COREENV;
        return result;
    }
}
