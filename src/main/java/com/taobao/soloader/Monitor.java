/*
 * Reports so-loader outcomes to monitoring. Library-load and config-update results become
 * AppMonitor alarm success or failure records under the SO_LOADER module, with one monitor point
 * for each kind. SoLoaderError values become business error reports built from the error's code
 * and message. The load-result methods also echo to logcat through LogUtils.log_test. Error
 * reports need the Application held by ConfigManager.
 */
package com.taobao.soloader;

import android.app.Application;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.IpChange;

public class Monitor {

    public static transient volatile IpChange $ipChange;
    public static final String MODULE = "SO_LOADER";
    public static final String monitorPoint_loadSo = "loadSo";

    public static final String monitorPoint_updateConfig = "updateConfig";

    public static void CommitLoadSoSucceed(String soName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("CommitLoadSoSucceed.(Ljava/lang/String;)V", new Object[]{soName}); return;}
        // Prints to logcat before the alarm so the result is visible locally regardless of the
        // debuggable flag.
        LogUtils.log_test(soName + " success");
        CommitSuccess(monitorPoint_loadSo, soName);
    }

    public static void CommitLoadSoFailed(String soName, String error, String detailInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("CommitLoadSoFailed.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{soName, error, detailInfo}); return;}
        LogUtils.log_test(soName + " failed " + detailInfo);
        // soName is passed to the alarm as its argument, followed by error and detailInfo.
        CommitFailed(monitorPoint_loadSo, soName, error, detailInfo);
    }

    public static void CommitUpdateSucceed(String data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("CommitUpdateSucceed.(Ljava/lang/String;)V", new Object[]{data}); return;}

        // The config data text itself is passed as the alarm argument.
        CommitSuccess(monitorPoint_updateConfig, data);
    }

    public static void CommitUpdateFailed(String data, String error, String detail) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("CommitUpdateFailed.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{data, error, detail}); return;}

        CommitFailed(monitorPoint_updateConfig, data, error, detail);
    }

    private static void CommitSuccess(String point, String arg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("CommitSuccess.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{point, arg}); return;}

        // Both private helpers fix the module name, so callers only choose the monitor point and
        // argument.
        AppMonitor.Alarm.commitSuccess(MODULE, point, arg);
    }

    private static void CommitFailed(String point, String arg, String error, String detail) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("CommitFailed.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{point, arg, error, detail}); return;}

        AppMonitor.Alarm.commitFail(MODULE, point, arg, error, detail);
    }

    public static void CommitError(SoLoaderConstants.SoLoaderError error, Throwable t) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("CommitError.(Lcom/taobao/soloader/SoLoaderConstants$SoLoaderError;Ljava/lang/Throwable;)V", new Object[]{error, t}); return;}

        Application app = ConfigManager.getInstance().app();
        // Without an Application the report cannot be sent, so errors raised before init are
        // silently dropped.
        if (app == null) return;
        BizErrorModule module = new BizErrorModule();
        module.businessType = MODULE;
        module.aggregationType = AggregationType.CONTENT;
        // The numeric error code is sent as text and msg becomes the detail. The record also
        // carries the reporting thread and, when non-null, the throwable.
        module.exceptionCode = String.valueOf(error.errorCode);
        module.exceptionDetail = error.msg;
        module.thread = Thread.currentThread();
        if (t != null) module.throwable = t;
        BizErrorReporter.getInstance().send(app, module);
    }

    /**
     * Only the $ipChange forwarding exists here, so otherwise the call does nothing.
     */
    public static void Count(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("Count.(Ljava/lang/String;)V", new Object[]{key}); return;}
    }


}
