/*
 * Hooks app lifecycle points to manage the developer tools overlay through the ITriverToolsProxy
 * obtained from RVProxy. When an app's activity finishes creating, it shows a floating view over
 * the window's decor view, tagged with the app id, but only in debuggable builds or when release
 * display is enabled. When the app exits, it stops the analyzer tools if they are open. The
 * initialization, finalization, destroy and start callbacks have no local work; each only forwards
 * to ipc$dispatch when the $ipChange hook is set.
 */
package com.alibaba.triver.tools;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 工具包生命周期extension
 */
@Remote
public class TriverToolsLifecycleExtension implements ActivityHelperOnCreateFinishedPoint, AppDestroyPoint, AppExitPoint, AppStartPoint {
    /**
     * Static hook checked at the start of each callback.
     */
    public static transient volatile IpChange $ipChange;


    /**
     * Log tag for the warning written in onAppExit.
     */
    private static final String TAG = "TriverToolsLifecycleExt";

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        // The local branch is empty, so without the hook this callback does nothing.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }

    @Remote
    @Override
    public void onAppExit(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // isToolsOpen guards the stop call. Any Throwable from either proxy call is logged
                // as a warning and not propagated.
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()){
                    RVProxy.get(ITriverToolsProxy.class).stopAnalyzerTools();
                }
            } catch (Throwable t) {
                RVLogger.w(TAG, "onAppExit: ", t);
            }
        } else {
            ipChange.ipc$dispatch("onAppExit.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
        }
    }

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle startClientBundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Debug builds always get the float view, while release builds get it only when
            // isShowFlowViewForRelease returns true. Both branches pass the same arguments. Unlike
            // onAppExit, exceptions here are not caught.
            if (CommonUtils.isApkDebug()){
                // Passes the window's root decor view, cast to ViewGroup, as the container along
                // with the app id.
                RVProxy.get(ITriverToolsProxy.class).showFloatView(activity, (ViewGroup) activity.getWindow().getDecorView(),app.getAppId());
            } else if (CommonUtils.isShowFlowViewForRelease()){
                RVProxy.get(ITriverToolsProxy.class).showFloatView(activity, (ViewGroup) activity.getWindow().getDecorView(),app.getAppId());
            }
        } else {
            ipChange.ipc$dispatch("onActivityHelperOnCreateFinished.(Lcom/alibaba/ariver/app/api/App;Landroidx/fragment/app/FragmentActivity;Lcom/alibaba/ariver/app/api/activity/StartClientBundle;)V", new Object[]{this, app, activity, startClientBundle});
        }
    }

    @Override
    public void onAppDestroy(App app) {
        IpChange ipChange = $ipChange;
        // Same empty local branch as onFinalized. Destroy does no overlay cleanup here; stopping
        // the tools happens only in onAppExit.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onAppDestroy.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
        }
    }

    @Override
    public void onAppStart(App app) {
        IpChange ipChange = $ipChange;
        // Also empty locally, so app start triggers nothing unless the hook is set.
        if (ipChange == null || !(ipChange instanceof IpChange)) {

        } else {
            ipChange.ipc$dispatch("onAppStart.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
        }
    }
}
