/*
 * Starts the RVTools debugging module for a mini app and tracks whether it is running. runIfNeeded
 * reads the launch channel from the start bundle and checks that channel's enable switch. It then
 * marks the module as running, copies the bundle and builds start parameters through the offline
 * or online initializer. Finally it installs RVToolsManager for the app and activity and reports
 * the outcome to the single registered listener. A null start parameter or any thrown error resets
 * the run flag and blank-screen detection, so a later call can retry. The run flag and the
 * listener are static state shared by every caller; the listener is read and written under the
 * class lock.
 */
package com.alibaba.ariver.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsChannelParser;
import com.alibaba.ariver.tools.core.RVToolsConfig;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

/**
 * RVTools取射接口类，注意请不要混淆
 */
@Keep
public class RVTools {

    private static final String TAG = "RVTools_RVTools";

    /**
     * Volatile, so a value set on one thread is seen by hasRun on others. runIfNeeded sets it true
     * before installing and sets it back to false on a null start parameter or a failure.
     */
    private static volatile boolean sRunFlag = false;

    private static RVToolsInitListener sRVToolsListener;

    /**
     * 注册RVTools初始化监听器
     */
    public static void registerRVToolsInitListener(RVToolsInitListener listener) {
        synchronized (RVTools.class) {
            // The first non-null registration wins and later listeners are silently dropped;
            // registering null leaves the slot empty, so a later call can still register one.
            if (sRVToolsListener == null) {
                sRVToolsListener = listener;
            }
        }
    }

    /**
     * 标记RVTools模块当前运行状态
     */
    public static void markRunStatus(boolean runFlag) {
        sRunFlag = runFlag;
    }

    /**
     * RVTools模块初始化运行状态
     */
    public static boolean hasRun() {
        return sRunFlag;
    }

    /**
     * 安装RVTools入口，目前调试客户端通过这里启动调试
     */
    public static void runIfNeeded(App app, Activity activity, StartClientBundle startBundle) {
        try {
            if (hasRun()) {
                RVLogger.d(TAG, "duplicate init tools");
                return;
            }
            long startTime = SystemClock.elapsedRealtime();
            RVToolsChannel channel = RVToolsChannelParser.parseChannel(startBundle);
            // An UNKNOWN channel returns quietly, without logging and without touching the run
            // flag.
            if (channel == RVToolsChannel.UNKNOWN) {
                return;
            }
            if (!needEnableTools(channel, startBundle)) {
                RVLogger.d(TAG, "not enable rvtools, channel=" + channel.getChannel());
                return;
            }
            RVLogger.d(TAG, "enable rvtools, channel=" + channel.getChannel());
            // Set before the long setup, so a repeated call made during installation sees hasRun
            // true and returns early.
            markRunStatus(true);
            //这里需要手动对传入到小程序的startBundle，进行深度拷贝，防止修改原生startBundle引发其他异常相关问题
            enableRVToolsAssociateUrlForResponseHeader(startBundle);
            RVToolsBlankScreenExtension.enableBlankScreenDetect(app);
            startBundle = deepCopy(app, startBundle);
            RVLogger.d(TAG, startBundle.toString());
            RVToolsStartParam startParam;
            // Only START_BY_OTHER_TOOLS uses the offline initializer; ASSISTANT_SCAN and
            // ALIPAY_HOME_SCAN take the online path.
            boolean startInOfflineMode = channel == RVToolsChannel.START_BY_OTHER_TOOLS;
            //解析debugmode启动参数
            if (startInOfflineMode) {
                startParam = RVToolsOfflineModeInitializer.parseStartParam(app, startBundle);
            } else {
                startParam = RVToolsOnlineModeInitializer.parseStartParam(app, channel, startBundle);
            }
            // Undoes both the run flag and blank-screen detection, so a later runIfNeeded starts
            // from a clean state.
            if (startParam == null) {
                RVLogger.d(TAG, "startParam=null, channel=" + channel.getDescription());
                markRunStatus(false);
                RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
                return;
            }

            //执行调试启动操作，从这里开始已经进入RVTools流程了
            RVProxy.get(RVToolsManager.class).bindApp(app).bindActivity(activity).install(startParam);
            // Listeners run before keep-alive is disabled and before the cost time is measured, so
            // the recorded time includes the listener callback.
            runInitSuccessListeners();
            RVToolsCommonUtil.disableKeepAlive(app);
            setToolsInitCostTime(startParam, startTime);
            RVToolsPerformance.resetReportT2Status();
            RVToolsAppLifeCycleExtension.resetAppExitStatus(false);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "init failed: ", throwable);
            markRunStatus(false);
            RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
            runInitFailedListeners(throwable);
        }
    }

    /**
     * 设置调试初始化时间耗时统计
     */
    private static void setToolsInitCostTime(RVToolsStartParam startParam, long startTime) {
        // elapsedRealtime is monotonic and ignores wall-clock changes; for example, a start of
        // 10000 and an end of 10350 store 350 under RVToolsInitCostTime.
        long costTime = SystemClock.elapsedRealtime() - startTime;
        startParam.getTinyAppStartClientBundle().startParams.putLong("RVToolsInitCostTime", costTime);
        RVLogger.d(TAG, "tools init cost time= " + costTime + "ms");
    }

    private static void runInitSuccessListeners() {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFinished();
            }
        }
    }

    private static void runInitFailedListeners(Throwable throwable) {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFailed(throwable);
            }
        }
    }

    private static boolean needEnableTools(RVToolsChannel channel, StartClientBundle bundle) {
        boolean enable = false;
        switch (channel) {
            case START_BY_OTHER_TOOLS:
                //由离线模式配置开关控制
                RVConfigService configService = RVProxy.get(RVConfigService.class);
                // The boolean config is tried first. If it is false, the raw string is compared
                // case-insensitively, so a value stored as the string "TRUE" still enables offline
                // mode.
                enable = configService.getConfigBoolean("ta_rvtools_offline_mode", false);
                if (!enable) {
                    enable = "true".equalsIgnoreCase(configService.getConfig("ta_rvtools_offline_mode", ""));
                }
                break;
            case ASSISTANT_SCAN:
                //按debug环境控制
                enable = RVKernelUtils.isDebug();
                break;
            case ALIPAY_HOME_SCAN:
                //支付宝首页扫码，由RVToolsConfig控制
                enable = RVProxy.get(RVToolsConfig.class).isEnable(bundle.startParams);
                break;
            // UNKNOWN and any other channel leave enable false.
            case UNKNOWN:
            default:
                break;
        }
        return enable;
    }

    /**
     * Bundle.clone makes new Bundles with the same mappings, so edits to the copy's keys leave the
     * caller's bundles alone, but objects stored as values are shared. A null startParams or
     * sceneParams throws here, and runIfNeeded's catch handles it.
     */
    private static StartClientBundle deepCopy(App app, StartClientBundle startBundle) {
        final StartClientBundle startClientBundle = new StartClientBundle();
        startClientBundle.appId = startBundle.appId;
        startClientBundle.appType = startBundle.appType;
        startClientBundle.startToken = startBundle.startToken;
        startClientBundle.needWaitIpc = startBundle.needWaitIpc;
        startClientBundle.startAction = startBundle.startAction;
        startClientBundle.startParams = (Bundle) startBundle.startParams.clone();
        startClientBundle.sceneParams = (Bundle) startBundle.sceneParams.clone();
        try {
            // firstScreen is added only to the copy; if reading the hash fails, the error is
            // ignored and the copy is still returned.
            String schemeHash = UrlUtils.getHash(app.getStartUrl());
            if (!TextUtils.isEmpty(schemeHash)) {
                startClientBundle.startParams.putString("firstScreen", schemeHash);
            }
        } catch (Throwable ignore) {

        }
        return startClientBundle;
    }

    private static void enableRVToolsAssociateUrlForResponseHeader(StartClientBundle startBundle) {
        // Writes to the bundle passed in, which runIfNeeded calls with the caller's original
        // bundle.
        startBundle.startParams.putBoolean("RVToolsAssociateUrlForResponseHeader", true);
    }

    /**
     * RVTools初始化监听器
     */
    public interface RVToolsInitListener {

        /**
         * rvtools初始化完成
         */
        void onRVToolsInitFinished();

        /**
         * rvtools初始化失败
         */
        void onRVToolsInitFailed(Throwable throwable);
    }
}
