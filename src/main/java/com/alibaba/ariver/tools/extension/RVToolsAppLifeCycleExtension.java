/*
 * Reacts to app exit, app pause and back-key events, forwarding each to the tools' lifecycle
 * listeners only after the tools have run. Exit and pause hand the App to the lifecycle manager's
 * exit or hide listeners. Exit also raises a static flag that RVToolsPageLifeCycleExtension reads
 * when a page exits to decide whether to uninstall the tools. The back-key hook never claims the
 * event and only sends a resource fetch event and a T2 report when the first page is showing.
 */
package com.alibaba.ariver.tools.extension;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManagerImpl;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class RVToolsAppLifeCycleExtension implements AppExitPoint, AppPausePoint, BackKeyDownPoint {

    private final static String TAG = "RVTools_RVToolsAppLifeCycle";

    /**
     * Process-wide flag shared across instances; it stays true after an exit until
     * resetAppExitStatus sets it back.
     */
    private final static AtomicBoolean sAppExit = new AtomicBoolean(false);

    public static boolean isAppExit() {
        return sAppExit.get();
    }

    /**
     * Lets other code clear or set the exit flag.
     */
    public static void resetAppExitStatus(boolean exit) {
        sAppExit.set(exit);
    }

    @Override
    public void onAppExit(App app) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // With no manager registered, or with the tools not yet run, exit is ignored and the exit
        // flag is left unchanged.
        if (toolsManager == null) {
            return;
        }

        if (!RVTools.hasRun()) {
            return;
        }

        //标记app已退出
        resetAppExitStatus(true);

        // The flag is raised before the listeners run, so it is already set even if the listeners
        // throw.
        try {
            RVToolsAppLifeCycleManager appLifeCycleManager = toolsManager.getAppLifeCycleManager();
            // Only the Impl class exposes the listener runners; any other manager type gets no
            // callback.
            if (appLifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
                // Inner catch logs listener failures, while the outer one covers errors from
                // fetching the manager.
                try {
                    RVLogger.d(TAG, "runListenersOnAppExit");
                    ((RVToolsAppLifeCycleManagerImpl) appLifeCycleManager).runListenersOnAppExit(app);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, "runListenersOnAppExit found error: ", throwable);
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "uninstall found error: ", throwable);
        }
    }

    @Override
    public void onAppPause(App app) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        if (toolsManager == null) {
            return;
        }

        if (!RVTools.hasRun()) {
            return;
        }

        // Pause is forwarded as the hide event to the same manager's listeners.
        RVToolsAppLifeCycleManager appLifeCycleManager = toolsManager.getAppLifeCycleManager();
        if (appLifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
            try {
                RVLogger.d(TAG, "runListenersOnAppHide");
                ((RVToolsAppLifeCycleManagerImpl) appLifeCycleManager).runListenersOnAppHide(app);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, "runListenersOnAppHide found error: ", throwable);
            }
        }
    }

    //拦截返回事件
    @Override
    public Boolean intercept(App app) {
        // Before the tools run this hook does nothing and returns false.
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "tools not run");
            return false;
        }

        //退至首页时通知渲染层拉取资源
        if (app != null && app.isFirstPage()) {
            RVToolsCommonUtil.sendToRender(RVProxy.get(RVToolsManager.class).getCurrentPage(),
                    "rvToolsFetchResourceEvent", null);
            // The true argument is passed into the T2 report check, while the page-pause path in
            // RVToolsPageLifeCycleExtension calls it with no argument.
            RVToolsPerformance.reportT2IfNeeded(true);
        }

        // Each path returns false, so this hook never reports the back key as intercepted.
        return false;
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }
}
