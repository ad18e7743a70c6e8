/*
 * Sets up the home module inside a trace span. It installs a HomeForegroundListener as the shared
 * foreground listener on the base activity, then finds the home start-up class by name and calls
 * its static init(Application) by reflection.
 */
package com.taobao.sns.init.home;

import android.app.Application;

import com.telnenor.union.util.TraceLog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.app.home.HomeForegroundListener;

import java.lang.reflect.Method;

public class HomeInitAction {
    public static transient volatile IpChange $ipChange;

    public static void init(Application application) {
        TraceLog.begin("HomeInitAction");
        ISBaseActivity.sForegroundListener = new HomeForegroundListener();
        try {
            Class<?> cls = Class.forName("com.taobao.etao.app.init.HomeAppInit");
            Method declaredMethod = cls.getDeclaredMethod("init", Application.class);
            if (declaredMethod != null) {
                declaredMethod.invoke(cls, application);
            }
        } catch (Exception unused) {
        }
        TraceLog.end("HomeInitAction");
    }
}
