/*
 * Provides one shared IConsole whose showInfo forwards to a console picked once, when the
 * singleton is built. If DynamicConstants.needFileLog is true at that moment, the console is an
 * ActivityConsoleManager; otherwise it is an anonymous console that does nothing with the message.
 * Changing the flag later does not change the chosen console.
 */
package com.taobao.monitor.impl.data.newvisible;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.DynamicConstants;

public class VisibleConsoleProxy implements IConsole {

    public static transient volatile IpChange $ipChange;

    private IConsole realConsole;


    private VisibleConsoleProxy() {
        // no-op console unless file logging is enabled
        realConsole = new IConsole() {

            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.monitor.impl.data.newvisible.IConsole
            public void showInfo(String msg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("showInfo.(Ljava/lang/String;)V", new Object[]{this, msg});
                }
            }
        };
        if (DynamicConstants.needFileLog) {
            realConsole = new ActivityConsoleManager();
        }
    }

    public static IConsole instance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IConsole) ipChange.ipc$dispatch("instance.()Lcom/taobao/monitor/impl/data/newvisible/IConsole;", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    @Override // com.taobao.monitor.impl.data.newvisible.IConsole
    public void showInfo(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showInfo.(Ljava/lang/String;)V", new Object[]{this, msg});
            return;
        }
        realConsole.showInfo(msg);
    }

    /**
     * Initialized on first reference, so JVM class initialization creates INSTANCE exactly once,
     * even when several callers reach instance() at the same time.
     */
    public static class Holder {
        public static transient volatile IpChange $ipChange;
        public static final VisibleConsoleProxy INSTANCE = new VisibleConsoleProxy();

        private Holder() {
        }
    }
}
