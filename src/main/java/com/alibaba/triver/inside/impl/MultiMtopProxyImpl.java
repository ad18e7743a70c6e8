/*
 * Picks which Mtop instance the container uses. Both methods read the app group from the IEnvProxy
 * registered with RVProxy. They return the instance named "INNER" when the group equals "AliApp"
 * and "OPEN" otherwise, both bound to the application context from RVEnvironmentService. A
 * non-null $ipChange sends either call to ipc$dispatch instead.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.intf.Mtop;

public class MultiMtopProxyImpl implements IMultiMtopProxy {

    public static transient volatile IpChange $ipChange;

    @Override
    public Mtop getTBMtopInstance() {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (Mtop) tempIpChange.ipc$dispatch("getTBMtopInstance.()Lmtopsdk/mtop/intf/Mtop;", new Object[]{this});
        } else {
            // Calling equals on the literal means a null app group takes the "OPEN" branch instead
            // of throwing.
            if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                return Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            } else {
                return Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            }
        }
    }

    @Override
    public Mtop getMtopInstance(String appkey) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (Mtop) tempIpChange.ipc$dispatch("getMtopInstance.(Ljava/lang/String;)Lmtopsdk/mtop/intf/Mtop;", new Object[]{this, appkey});
        } else {
            if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                return Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            } else {
                return Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            }
        }
    }
}
