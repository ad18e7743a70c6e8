/*
 * Routes RVLogger output to the TLog adapter and prefixes every tag with the Triver module, so a
 * tag "Page" is logged as "Triver.Page".
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * Holds no instance state, and no method catches exceptions thrown by the adapter.
 */
public class TriverLogProxyImpl implements RVLogger.Proxy {
    public static transient volatile IpChange $ipChange;
    /**
     * Module prefix, joined to each tag by a '.' character.
     */
    public static final String TLOG_MODULE = "Triver";

    /**
     * debug and d make the same adapter call, so both reach TLog at debug level.
     */
    @Override // com.alibaba.ariver.kernel.common.utils.RVLogger.Proxy
    public void debug(String tag, String text) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, tag, text};
            ipChange$.ipc$dispatch("debug.(Ljava/lang/String;Ljava/lang/String;)V", objArr$);
            return;
        }
        AdapterForTLog.logd(TLOG_MODULE + '.' + tag, text);
    }

    /**
     * The throwable is passed through with the prefixed tag and text; w below does the same at
     * warning level.
     */
    @Override // com.alibaba.ariver.kernel.common.utils.RVLogger.Proxy
    public void e(String tag, String text, Throwable throwable) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, tag, text, throwable};
            ipChange$.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", objArr$);
            return;
        }
        AdapterForTLog.loge(TLOG_MODULE + '.' + tag, text, throwable);
    }

    @Override // com.alibaba.ariver.kernel.common.utils.RVLogger.Proxy
    public void w(String tag, String text, Throwable throwable) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, tag, text, throwable};
            ipChange$.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", objArr$);
            return;
        }
        AdapterForTLog.logw(TLOG_MODULE + '.' + tag, text, throwable);
    }

    @Override // com.alibaba.ariver.kernel.common.utils.RVLogger.Proxy
    public void d(String tag, String text) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, tag, text};
            ipChange$.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", objArr$);
            return;
        }
        AdapterForTLog.logd(TLOG_MODULE + '.' + tag, text);
    }
}
