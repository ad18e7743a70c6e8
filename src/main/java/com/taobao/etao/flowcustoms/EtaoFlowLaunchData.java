/*
 * Supplies launch context to the flow-customs listener: launch temperature, device level,
 * background state and OAID, each read from app-wide static state or a service lookup. Every
 * method first checks the static $ipChange hook and, when one is set, forwards the call through
 * ipc$dispatch with its method signature string, then casts the returned object back to the
 * declared type.
 */
package com.taobao.etao.flowcustoms;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAliHa;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.flowcustoms.afc.listener.ILaunchData;
import com.taobao.sns.ISApplication;
import com.taobao.sns.model.ConfigDataModel;

public class EtaoFlowLaunchData implements ILaunchData {
    /**
     * When null, each method runs its local logic; being volatile, a newly set hook is seen by
     * later calls on any thread.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Returned as-is by isBackGround; nothing here writes it, so it stays false until set from
     * outside.
     */
    public static boolean isBackground;

    @Override // com.taobao.flowcustoms.afc.listener.ILaunchData
    public String getLaunchType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Maps the application's cold-launch flag to the strings COLD or HOT.
            return ISApplication.isColdLaunch ? "COLD" : "HOT";
        }
        return (String) ipChange.ipc$dispatch("getLaunchType.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.taobao.flowcustoms.afc.listener.ILaunchData
    public int getDeviceLevel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IAliHa service = UNWManager.getInstance().getService(IAliHa.class);
            if (service != null) {
                return service.getLevel();
            }
            // With no IAliHa service registered, level 0 is reported.
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("getDeviceLevel.()I", new Object[]{this})).intValue();
    }

    @Override // com.taobao.flowcustoms.afc.listener.ILaunchData
    public boolean isBackGround() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return isBackground;
        }
        return ((Boolean) ipChange.ipc$dispatch("isBackGround.()Z", new Object[]{this})).booleanValue();
    }

    @Override // com.taobao.flowcustoms.afc.listener.ILaunchData
    public String getOaid() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reads the static OAID at each call, so a later update to ConfigDataModel shows up on
            // the next call.
            return ConfigDataModel.OAID;
        }
        return (String) ipChange.ipc$dispatch("getOaid.()Ljava/lang/String;", new Object[]{this});
    }
}
