/*
 * Reads the private static flag mInit of SessionCenter by reflection. A true flag means the
 * network library is initialized (SUCCESS) and false means it is present but not initialized
 * (FAIL_INIT); any failure, such as a missing class or field, becomes FAIL_EMPTY.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import java.lang.reflect.Field;

public class NetworkEnvDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class netClazz = Class.forName("anet.channel.SessionCenter");
            Field field = netClazz.getDeclaredField("mInit");
            field.setAccessible(true);
            // The field is static, so getBoolean ignores the object passed to it.
            Boolean netRet = (Boolean) field.getBoolean(netClazz);
            if (netRet) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "networksdk未正常初始化";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "networksdk未接入";
        }
    }

    public Result getResult() {
        result.type = Type.COREENV;
        result.tag = "networkSDK";
        return result;
    }
}
