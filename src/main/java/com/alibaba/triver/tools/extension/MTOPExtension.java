/*
 * Reports which environment mode the mtop client is configured for, as the name of its envMode
 * enum constant, and leaves its initialize and finalize callbacks empty. Each method first reads
 * the static $ipChange field; when it is set, the call goes to ipc$dispatch with a method
 * signature string and the arguments, and the local body is skipped.
 */
package com.alibaba.triver.tools.extension;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.intf.Mtop;

public class MTOPExtension implements IMtopExtension {
    public static transient volatile IpChange $ipChange;

    @Override
    public String getEnviroment() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Gets the mtop instance keyed "INNER", using the application context from the
            // environment service, and returns name() of its config's envMode.
            return Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "").getMtopConfig().envMode.name();
        }
        Object ipc$dispatch = ipChange.ipc$dispatch("getEnviroment.()Ljava/lang/String;", new Object[]{this});
        return (String) ipc$dispatch;
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
    }
}
