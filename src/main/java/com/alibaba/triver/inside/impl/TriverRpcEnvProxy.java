/*
 * Supplies the RPC layer with an app id and an app key taken from environment values exposed by
 * IEnvProxy. If no explicit key is set, the app key comes from the config of an Mtop instance, and
 * the host's app group decides which instance is used.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.remoterpc.serivce.RVRpcEnviromentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.intf.Mtop;

public class TriverRpcEnvProxy implements RVRpcEnviromentService {

    public static transient volatile IpChange $ipChange;

    @Override
    public String getAppId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getAppId.()Ljava/lang/String;", new Object[] { this });
        }

        IEnvProxy envProxy = RVProxy.get(IEnvProxy.class);
        // Returns whatever IEnvProxy holds under "rpcAppName", which may be null or empty; unlike
        // getAppKey, there is no fallback.
        return envProxy.getEnvValue("rpcAppName");
    }

    @Override
    public String getAppKey() {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getAppKey.()Ljava/lang/String;", new Object[] { this });
        }

        IEnvProxy envProxy = RVProxy.get(IEnvProxy.class);
        String rpcKey = envProxy.getEnvValue("rpcAppKey");
        // A null or empty "rpcAppKey" triggers the fallback; e.g. "" leads to reading appKey from
        // the Mtop config of the instance that getMtopInstance picks.
        if (!TextUtils.isEmpty(rpcKey)) {
            return rpcKey;
        } else {
            return getMtopInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext()).getMtopConfig().appKey;
        }
    }

    private Mtop getMtopInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            return (Mtop) ipChange.ipc$dispatch("getMtopInstance.(Landroid/content/Context;)Lmtopsdk/mtop/intf/Mtop;",
                new Object[] { this, context });
        }

        // Only an exact, case-sensitive match of the app group selects the "INNER" instance; any
        // other group, including null, gets "OPEN".
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            return Mtop.instance("INNER", context);
        } else {
            return Mtop.instance("OPEN", context);
        }
    }
}
