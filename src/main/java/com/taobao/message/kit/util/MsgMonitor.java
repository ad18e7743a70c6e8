/*
 * Passes monitoring calls straight to ConfigManager's monitor adapter on the calling thread, with
 * the same report methods as MsgAsyncMonitor but no delayed forms. Each method first checks its
 * $ipChange hook, then returns without doing anything when no adapter is configured.
 */
package com.taobao.message.kit.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;

import java.util.List;
import java.util.Map;

public class MsgMonitor {
    /**
     * Starts null; while it holds no IpChange, the local bodies run.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 注册监控点
     */
    public static void register(String module, String monitorPoint, List<String> dimension, List<String> measure) {
        // The hook receives the method signature string and the four arguments in declaration
        // order.
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("register.(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Ljava/util/List;)V", new Object[]{module, monitorPoint, dimension, measure});
        } else {

            // With no adapter, the registration is dropped, not kept for later.
            if (ConfigManager.getInstance().getMonitorAdapter() == null) return;
            // Runs synchronously, so the caller waits for the adapter, and any exception it throws
            // reaches the caller, unlike in MsgAsyncMonitor.
            ConfigManager.getInstance().getMonitorAdapter().register(module, monitorPoint, dimension, measure);
        }
    }

    public static void commitStat(String module, String monitorPoint, Map<String, String> dimensionValue, Map<String, Double> measureValue) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitStat.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;)V", new Object[]{module, monitorPoint, dimensionValue, measureValue});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) return;
            // Both maps are passed as given and read by the adapter immediately on this thread.
            ConfigManager.getInstance().getMonitorAdapter().commitStat(module, monitorPoint, dimensionValue, measureValue);
        }
    }

    public static void commitSuccess(String module, String monitorPoint) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitSuccess.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, monitorPoint});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) return;
            // Two-string success report, passed on with no extra argument.
            ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, monitorPoint);
        }
    }

    public static void commitSuccess(String module, String monitorPoint, String monitorArg) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitSuccess.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, monitorPoint, monitorArg});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) return;
            // monitorArg goes between monitorPoint and the end, matching the adapter's
            // three-string commitSuccess.
            ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, monitorPoint, monitorArg);
        }
    }

    /**
     * In the four-string form, errorCode is third and errorMsg is fourth.
     */
    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, monitorPoint, errorCode, errorMsg});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) return;
            ConfigManager.getInstance().getMonitorAdapter().commitFail(module, monitorPoint, errorCode, errorMsg);
        }
    }

    /**
     * In the five-string form, monitorArg is third, which shifts errorCode and errorMsg one place
     * to the right.
     */
    public static void commitFail(String module, String monitorPoint, String monitorArg, String errorCode, String errorMsg) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, monitorPoint, monitorArg, errorCode, errorMsg});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) return;
            ConfigManager.getInstance().getMonitorAdapter().commitFail(module, monitorPoint, monitorArg, errorCode, errorMsg);
        }
    }

    /**
     * The value is boxed into a Double only for the hook call; the adapter receives the primitive.
     */
    public static void commitCount(String module, String monitorPoint, double value) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitCount.(Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{module, monitorPoint, new Double(value)});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) return;
            ConfigManager.getInstance().getMonitorAdapter().commitCount(module, monitorPoint, value);
        }
    }

    /**
     * Same as the form above, with monitorArg placed before the value.
     */
    public static void commitCount(String module, String monitorPoint, String monitorArg, double value) {
        IpChange ipChange$$ = $ipChange;
        if (ipChange$$ instanceof IpChange) {
            ipChange$$.ipc$dispatch("commitCount.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{module, monitorPoint, monitorArg, new Double(value)});
        } else {

            if (ConfigManager.getInstance().getMonitorAdapter() == null) return;
            // Like every method here, this does nothing when the adapter is null.
            ConfigManager.getInstance().getMonitorAdapter().commitCount(module, monitorPoint, monitorArg, value);
        }
    }
}
