/*
 * Finds the search module's page-info class by name and calls its static no-argument init by
 * reflection. If the class or method is missing, or the call throws, the exception is swallowed
 * and start-up goes on.
 */
package com.taobao.sns.init.search;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

public class SearchInitAction {
    public static transient volatile IpChange $ipChange;

    public static void init() {
        try {
            Class<?> cls = Class.forName("com.taobao.etao.search.utils.SearchPageInfo");
            Method declaredMethod = cls.getDeclaredMethod("init", new Class[0]);
            if (declaredMethod != null) {
                declaredMethod.invoke(cls, new Object[0]);
            }
        } catch (Exception unused) {
        }
    }
}
