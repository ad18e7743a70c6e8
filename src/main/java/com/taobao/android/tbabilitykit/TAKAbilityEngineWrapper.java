/*
 * Builds the ability kit's global configuration and hands it to AKAbilityCenter.init. It wires in
 * the mtop ability builder along with the monitor, remote-log, UT-tracker and open-URL
 * implementations. A static flag makes later calls do nothing once setup has succeeded.
 */
package com.taobao.android.tbabilitykit;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityCenter;
import com.taobao.android.abilitykit.AKAbilityGlobalInitConfig;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import java.util.HashMap;

public class TAKAbilityEngineWrapper {
    public static transient volatile IpChange $ipChange;
    /**
     * Set only after AKAbilityCenter.init returns, so if building the config or init throws, the
     * next init() call tries the whole setup again.
     */
    private static boolean hasInit = false;

    public static void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // When the hook is set it takes over completely, and hasInit is neither read nor
            // changed.
            ipChange.ipc$dispatch("init.()V", new Object[0]);
        } else if (!hasInit) {
            AKAbilityGlobalInitConfig.Builder builder = new AKAbilityGlobalInitConfig.Builder();
            HashMap<String, AKIBuilderAbility> abilityKitMap = new HashMap<>();
            // key under which the mtop ability builder is registered
            abilityKitMap.put("36174867460", new TAKMtopAbility.Builder());
            builder.withGlobalAbilityKitMap(abilityKitMap);
            builder.withAbilityAppMonitor(new TAKAbilityAppMonitorImpl());
            builder.withAbilityRemoteDebugLog(new TAKAbilityRemoteDebugLogImpl());
            builder.withAbilityUTTracker(new TAKUTAbilityImpl());
            builder.withAbilityOpenUrl(new TAKOpenUrlAbilityImpl());
            AKAbilityCenter.init(builder.build());
            hasInit = true;
        }
    }
}
