/*
 * Forwards each developer-tool call of the proxy interface to the matching static method of
 * TriverAnalyzerTools, passing the arguments through unchanged. Every method first reads the
 * static $ipChange field. While that field is null the local body runs; otherwise the call goes to
 * ipc$dispatch with a signature string and an array holding this and the arguments, and the local
 * body is skipped. The class keeps no state of its own, so the open flag and the saved app info
 * live in TriverAnalyzerTools.
 */
package com.alibaba.triver.tools;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

/**
 * 开发者工具代理实现
 */
public class TriverToolsProxyImpl implements ITriverToolsProxy {
    /**
     * Shared by all instances; once set, it takes the place of the body of every method in this
     * class.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 停止分析工具
     */
    @Override
    public void stopAnalyzerTools() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stopping takes no arguments, so the local path needs no context from the caller.
            TriverAnalyzerTools.stopTraceLogcat();
        } else {
            ipChange.ipc$dispatch("stopAnalyzerTools.()V", new Object[]{this});
        }
    }

    /**
     * 启动分析工具
     *
     * @param context
     * @param projectRemoteUrl
     */
    @Override
    public void startAnalyzerTools(Context context, String projectRemoteUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TriverAnalyzerTools.startTraceLogcat(context, projectRemoteUrl);
        } else {
            ipChange.ipc$dispatch("startAnalyzerTools.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{this, context, projectRemoteUrl});
        }
    }

    /**
     * 当前是否打开分析工具
     *
     * @return 是否打开
     */
    @Override
    public boolean isToolsOpen() {
        IpChange ipChange = $ipChange;
        // With $ipChange set, the dispatched result is cast to Boolean and unboxed to give the
        // return value.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? TriverAnalyzerTools.isToolsOpen() : ((Boolean) ipChange.ipc$dispatch("isToolsOpen.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * 设置分析工具状态
     *
     * @param isOpen 是否打开
     */
    @Override
    public void setToolsOpen(boolean isOpen) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TriverAnalyzerTools.setIsToolsOpen(isOpen);
        } else {
            // The flag is boxed because the dispatch array holds only objects.
            ipChange.ipc$dispatch("setToolsOpen.(Z)V", new Object[]{this, Boolean.valueOf(isOpen)});
        }
    }

    /**
     * 展示悬浮按钮
     *
     * @param context
     * @param container
     * @param projectRemoteUrl
     */
    @Override
    public void showFloatView(Context context, ViewGroup container, String projectRemoteUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TriverAnalyzerTools.showFloatView(context, container, projectRemoteUrl);
        } else {
            ipChange.ipc$dispatch("showFloatView.(Landroid/content/Context;Landroid/view/ViewGroup;Ljava/lang/String;)V", new Object[]{this, context, container, projectRemoteUrl});
        }
    }

    /**
     * 保存分析工具参数
     *
     * @param context 上下文
     * @param params  参数
     */
    @Override
    public void saveAnalyzerToolsAppInfo(Context context, HashMap params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The params map is handed over as the same reference the caller passed in.
            TriverAnalyzerTools.saveAppInfo(context, params);
        } else {
            ipChange.ipc$dispatch("saveAnalyzerToolsAppInfo.(Landroid/content/Context;Ljava/util/HashMap;)V", new Object[]{this, context, params});
        }
    }
}
