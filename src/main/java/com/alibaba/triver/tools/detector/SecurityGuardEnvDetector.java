/*
 * Looks for an initialized component inside SecurityGuardManager by reflection, first in one
 * package and then in the other. For each package it scans the declared fields for one whose type
 * is that package's IInitializeComponent, reads it, and returns SUCCESS on the first non-null
 * value. If neither search returns, the code ends as FAIL_INIT.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

import java.lang.reflect.Field;

public class SecurityGuardEnvDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class clazz = Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
            // Fields are matched by type name rather than by field name, so the match holds
            // whatever the field is called.
            Field[] fs = clazz.getDeclaredFields();
            if (fs != null) {
                for (Field f : fs) {
                    String fieldTypeName = f.getType().getName();
                    if ("com.taobao.wireless.security.sdk.initialize.IInitializeComponent".equals(fieldTypeName)) {
                        f.setAccessible(true);
                        // Passing the Class object works when the field is static, since Field.get
                        // then ignores its argument.
                        IInitializeComponent sIns = (IInitializeComponent) f.get(clazz);
                        if (sIns != null) {
                            result.code = "SUCCESS";
                            return;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A failure here does not stop detection: the second package is still searched, and
            // either a later SUCCESS or the final FAIL_INIT replaces this code.
            result.code = "Exception";
            result.message = e.getMessage();
        }
        try {
            Class c = Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            Field[] fs = c.getDeclaredFields();
            if (fs != null) {
                for (Field f : fs) {
                    String fieldTypeName = f.getType().getName();
                    if ("com.alibaba.wireless.security.open.initialize.IInitializeComponent".equals(fieldTypeName)) {
                        f.setAccessible(true);
                        com.alibaba.wireless.security.open.initialize.IInitializeComponent sIns = (com.alibaba.wireless.security.open.initialize.IInitializeComponent) f.get(c);

                        if (sIns != null) {
                            result.code = "SUCCESS";
                            return;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
        }

        result.code = "FAIL_INIT";
        result.message = "无线保镖未正常初始化";

    }

    public Result getResult() {
        result.tag = "无线保镖";
        result.type = Type.COREENV;
        return result;
    }
}
