/*
 * Holds one lazily created engine. On the first launch broadcast it keeps the application context
 * and app version. It then installs the config, monitor, debug, init-check and error-report parts
 * into JarvisCoreManager. If the init check passes, it asks the package and scene-layer managers
 * to recheck their data. Other helpers, such as the bucket utility, read back the stored context
 * and version, and both are null until launch. triggerAction never computes anything; it only
 * reports an error to its listener.
 */
package com.taobao.android.jarviswe;

import android.content.Context;

import com.taobao.android.jarviswe.config.JarvisDebugConfig;
import com.taobao.android.jarviswe.config.JarvisInitChecker;
import com.taobao.android.jarviswe.config.JarvisOrangeConfig;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.load.JarvisSceneLayerManager;
import com.taobao.android.jarviswe.monitor.JarvisErrorReporter;
import com.taobao.android.jarviswe.monitor.JarvisMonitor;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.taobao.android.jarviswe.util.JarvisLog;

import java.util.Map;

/**
 * Jarvis 入口: 计算 SDK 启动 (广播) 后初始化配置与监控, 通过检查时加载场景包和分层配置.
 * 运行任务图的计算引擎不在这里, triggerAction 只回报错误.
 */
public class JarvisEngine {

    private static final String TAG = "JarvisEngine";
    private static JarvisEngine sInstance;

    private Context mContext;
    private String mAppVersion;
    private boolean mLaunched;

    public static synchronized JarvisEngine getInstance() {
        if (sInstance == null) {
            sInstance = new JarvisEngine();
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    /**
     * 只初始化一次; 之后的广播不再处理.
     */
    public synchronized void launchByBroadCast(Context context, String appVersion) {
        if (mLaunched) {
            return;
        }
        // The application context is kept instead of the caller's, so the engine does not hold on
        // to an activity for its whole lifetime.
        mContext = context.getApplicationContext();
        mAppVersion = appVersion;
        JarvisCoreManager coreManager = JarvisCoreManager.getInstance();
        coreManager.setOrangeConfig(new JarvisOrangeConfig());
        coreManager.setMonitor(new JarvisMonitor());
        coreManager.setDebugConfig(new JarvisDebugConfig(mContext));
        coreManager.setInitChecker(new JarvisInitChecker(mContext));
        coreManager.setErrorReporter(new JarvisErrorReporter());
        // This is set before the init check, so a failed check is not retried when later
        // broadcasts arrive.
        mLaunched = true;
        // The checker is read back from the core manager, so it has to be installed above before
        // this line runs.
        if (!coreManager.getInitChecker().isInitJarvis()) {
            JarvisLog.inf(TAG, "jarvis init check not passed");
            return;
        }
        JarvisPkgLoadManager.getInstance().reCheckPkgInfo();
        JarvisSceneLayerManager.getInstance().reCheckLayerInfo();
    }

    /**
     * 触发一个场景动作. 没有计算引擎, 以 errorReport 回报.
     */
    public void triggerAction(String pageName, String eventName, Map<String, Object> inputData, DagResultListener listener) {
        if (listener != null) {
            // The error always goes to the listener; with a null listener the call does nothing.
            listener.errorReport(pageName, eventName, "compute engine unavailable");
        }
    }
}
