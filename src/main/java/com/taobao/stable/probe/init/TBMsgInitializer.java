/*
 * Holds the host Application, app key, utdid and user ID in static fields for the probe, and
 * registers the probe services. injectDependency must run first: it stores the four values,
 * initialises TBMsgStableProbeConfig, and registers three services with StableProbeRegistService:
 * the TBMsgService singleton plus new report and monitor service objects. The getters only read
 * the stored fields, so before that call they give the field defaults (null or 0). Every method
 * first checks the static $ipChange and, when it is set, passes its call to ipc$dispatch instead
 * of running its own body.
 */
package com.taobao.stable.probe.init;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.service.StableProbeRegistService;
import com.taobao.stable.probe.service.TBMsgMonitorService;
import com.taobao.stable.probe.service.TBMsgReportService;
import com.taobao.stable.probe.service.TBMsgService;

public class TBMsgInitializer {

    public static transient volatile IpChange $ipChange;
    private static Application mApplication;
    private static String mAppKey;
    private static String mUtdid;
    private static long mUserID;

    public static void injectDependency(Application application, String appKey, String utdid, long userID) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each call overwrites all four fields, so the values from the last call are the ones
            // the getters return.
            mApplication = application;
            mAppKey = appKey;
            mUtdid = utdid;
            mUserID = userID;
            TBMsgStableProbeConfig.initStableProbeConfig();
            StableProbeRegistService.getInstance().registStableProbeService(TBMsgService.getInstance());
            StableProbeRegistService.getInstance().registStableProbeReportService(new TBMsgReportService());
            StableProbeRegistService.getInstance().registStableProbeMonitorService(new TBMsgMonitorService());
        } else {
            // userID is boxed as a Long because ipc$dispatch takes an Object array; getUserID
            // likewise unboxes a dispatched result through Number.
            ipChange.ipc$dispatch("injectDependency.(Landroid/app/Application;Ljava/lang/String;Ljava/lang/String;J)V", new Object[]{application, appKey, utdid, new Long(userID)});
        }
    }

    public static Application getApplication() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mApplication : (Application) ipChange.ipc$dispatch("getApplication.()Landroid/app/Application;", new Object[0]);
    }

    public static String getAppKey() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mAppKey : (String) ipChange.ipc$dispatch("getAppKey.()Ljava/lang/String;", new Object[0]);
    }

    public static String getUtdid() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mUtdid : (String) ipChange.ipc$dispatch("getUtdid.()Ljava/lang/String;", new Object[0]);
    }

    public static long getUserID() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mUserID : ((Number) ipChange.ipc$dispatch("getUserID.()J", new Object[0])).longValue();
    }
}
