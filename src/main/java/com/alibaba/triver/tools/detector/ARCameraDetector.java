/*
 * Checks whether the AI camera integration and a new enough alinn version are present. detect
 * fills code and message in a single Result, and getResult adds the tag and the OPTIONSDK type.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.triver.tools.utils.ReportUtils;

public class ARCameraDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        // Loading the init-point class by name probes for the dependency without linking against
        // it, and any Throwable counts as missing.
        try{
            Class.forName("com.alibaba.triver.embed.aicamera.AICameraInitPoint");
        }catch (Throwable e){
            result.code = "FAIL_EMPTY";
            result.message = "triver_aicamera未依赖";
            return;
        }
        try{
            // A positive comparison of the two version strings yields FAIL_OLD; a Throwable raised
            // in this block is reported as FAIL_EMPTY with the alinn message.
            if(ReportUtils.compareVersion("2.0.2.16-android","2.0.2.23-android") > 0){
                result.code = "FAIL_OLD";
                result.message = "请升级alinn版本，当前版本: 2.0.2.23-android";
                return;
            }
            result.code = "SUCCESS";
        }catch (Throwable e){
            result.code = "FAIL_EMPTY";
            result.message = "alinn未接入";
        }

    }

    @Override
    public Result getResult() {
        // Tag and type are set on every call, so they are filled even if detect never ran, while
        // code then stays null.
        result.tag = "ar-camera组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
