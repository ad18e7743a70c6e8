/*
 * Turns on crash and ANR reporting with extra system log dumps, and installs a listener that
 * copies each caught crash into the app's own tracking. init uses SdkInit.sApplication for the
 * lifecycle callbacks, so SdkInit.init must have stored it first.
 */
package com.taobao.prometheus;

import android.app.Application;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.login4android.Login;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * crash log（采集APP运行的日志）
 */
public class CrashReporterInitAction implements InitAction {

    @Override
    public void init(Application application) {
        ReporterConfigure config = new ReporterConfigure();
        config.setEnableDumpSysLog(true);
        config.setEnableDumpRadioLog(true);
        config.setEnableDumpEventsLog(true);
        config.setEnableCatchANRException(true);
        // ANRs are caught only when the main thread is blocked.
        config.setEnableANRMainThreadOnly(true);
        config.setEnableDumpAllThread(true);
        // Repeated identical crashes are each reported rather than merged.
        config.enableDeduplication = false;

        MotuCrashReporter.getInstance().enable(application, SdkInit.getAppId(), SdkInit.getAppKey(), ConfigDataModel.getInstance().getVersionName(), ConfigDataModel.getInstance().getTtid(), Login.getNick(), config);
        // Uses the application stored by SdkInit rather than the parameter; the two are the same
        // object when SdkInit.init calls this.
        MotuCrashReporter.getInstance().registerLifeCallbacks(SdkInit.sApplication);

        MotuCrashReporter.getInstance().setCrashCaughtListener(new UTCrashCaughtListner());
    }

    public static class UTCrashCaughtListner implements IUTCrashCaughtListener {

        @Override
        public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
            // Returned empty, so the crash report gets no extra fields.
            Map<String, Object> crashExtHashMap = new HashMap<String, Object>();
            // Logs only when both thread and throwable are present. Exceptions from the logger are
            // swallowed so the listener still returns its map.
            if (throwable != null && thread != null) {
                try {
                    EtaoUNWLogger.Crash.crash(throwable.toString(),
                            thread.toString());
                } catch (Exception e) {
                }
            }
            return crashExtHashMap;
        }

    }
}
