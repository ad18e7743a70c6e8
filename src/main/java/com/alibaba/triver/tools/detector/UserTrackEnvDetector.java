/*
 * Checks whether the UT analytics SDK has finished initialising by reading its private mInit flag
 * through reflection. detect writes the code, and a message on failure, into one shared Result,
 * and getResult stamps tag and type onto it.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * UT是否正常初始化
 */
public class UserTrackEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            // A missing class or field, or a refused access, is caught below and reported as
            // Exception with the throwable's message.
            Class clazz = Class.forName("com.ut.mini.UTAnalytics");
            Field fMInit = clazz.getDeclaredField("mInit");
            fMInit.setAccessible(true);
            boolean isInit = fMInit.getBoolean(clazz);
            if (isInit) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "UT未正常初始化";
            }

        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ut-analytics";
        result.type = Type.COREENV;
        return result;
    }
}
