/*
 * Builds launcher processors only when DynamicConstants.needLauncher is set and returns null
 * otherwise, so callers must handle null. Each method first forwards its call to $ipChange when
 * that field holds an IpChange, and then skips its own body.
 */
package com.taobao.monitor.impl.processor.launcher;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.processor.IProcessorFactory;

public class LauncherProcessorFactory implements IProcessorFactory<LauncherProcessor> {
    /**
     * Stays null unless assigned elsewhere; read once into a local so the check and the dispatch
     * use the same value.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public LauncherProcessor createProcessor() {
        Object ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LauncherProcessor) ((IpChange) ipChange).ipc$dispatch("createProcessor.()Lcom/taobao/monitor/impl/processor/launcher/LauncherProcessor;", new Object[]{this});
        }
        return DynamicConstants.needLauncher ? new LauncherProcessor() : null;
    }

    public LauncherProcessor createLinkManagerProcessor(String launcherActivityName) {
        Object ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LauncherProcessor) ((IpChange) ipChange).ipc$dispatch("createLinkManagerProcessor.(Ljava/lang/String;)Lcom/taobao/monitor/impl/processor/launcher/LauncherProcessor;", new Object[]{this, launcherActivityName});
        } else if (TextUtils.isEmpty(launcherActivityName)) {
            return DynamicConstants.needLauncher ? new LinkManagerProcessor() : null;
        } else if (DynamicConstants.needLauncher) {
            return new LinkManagerProcessor(launcherActivityName);
        } else {
            return null;
        }
    }
}
