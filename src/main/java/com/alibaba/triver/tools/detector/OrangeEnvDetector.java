/*
 * Treats the config library as initialized when the mContext field declared on OrangeConfigImpl,
 * read from OrangeConfig.getInstance(), is non-null. A null context gives FAIL_INIT, and any
 * loading or reflection failure gives FAIL_EMPTY.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;

public class OrangeEnvDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class clazz = Class.forName("com.taobao.orange.OrangeConfigImpl");
            Field field = clazz.getDeclaredField("mContext");
            field.setAccessible(true);
            // Any exception here, including a missing class or field, lands in the catch and
            // reports FAIL_EMPTY rather than FAIL_INIT.
            Context oContext = (Context) field.get(OrangeConfig.getInstance());
            if (oContext != null) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "orange未初始化";
            }

        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "orange未接入";
        }
    }

    public Result getResult() {
        result.tag = "orangeSDK";
        result.type = Type.COREENV;
        return result;
    }
}
