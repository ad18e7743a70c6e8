/*
 * Looks up the detail and order start-up classes by name and calls each class's static
 * init(Application) by reflection. Each lookup has its own try block, so a missing class or a
 * failing init is ignored and does not stop the other one from running.
 */
package com.taobao.sns.init.detail;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

public class EtaoDetailInit {
    public static transient volatile IpChange $ipChange;

    public static void init(Application application) {
        try {
            Class<?> cls = Class.forName("com.taobao.etao.detail.init.EtaoDetailAppInit");
            Method declaredMethod = cls.getDeclaredMethod("init", Application.class);
            if (declaredMethod != null) {
                declaredMethod.invoke(cls, application);
            }
        } catch (Exception unused) {
        }
        try {
            Class<?> cls2 = Class.forName("com.taobao.etao.order.init.EtaoOrderAppInit");
            Method declaredMethod2 = cls2.getDeclaredMethod("init", Application.class);
            if (declaredMethod2 != null) {
                declaredMethod2.invoke(cls2, application);
            }
        } catch (Exception unused2) {
        }
    }
}
