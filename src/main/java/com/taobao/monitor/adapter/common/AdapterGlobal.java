/*
 * Gives the adapter layer one shared object holding the Handler taken from Global.instance() when
 * that object is built. Both instance() and handler() first check the static $ipChange; when it is
 * set, the call goes to its ipc$dispatch instead.
 */
package com.taobao.monitor.adapter.common;

import android.os.Handler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.Global;

public class AdapterGlobal {

    public static transient volatile IpChange $ipChange;

    private final Handler handler;

    /**
     * The handler is read once here, and later handler() calls return this stored reference.
     */
    private AdapterGlobal() {
        handler = Global.instance().handler();
    }

    public static AdapterGlobal instance() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (AdapterGlobal) change.ipc$dispatch("instance.()Lcom/taobao/monitor/adapter/common/AdapterGlobal;", new Object[0]);
        }
        // Holder is initialized on first access, so the private constructor runs once.
        return Holder.INSTANCE;
    }

    public Handler handler() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Handler) change.ipc$dispatch("handler.()Landroid/os/Handler;", new Object[]{this});
        }
        return handler;
    }

    public static class Holder {
        public static transient volatile IpChange $ipChange;
        public static final AdapterGlobal INSTANCE = new AdapterGlobal();

        private Holder() {
        }
    }
}
