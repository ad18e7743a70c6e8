/*
 * Keeps a static registry that maps an action string to the InitFlow handling it, and forwards
 * status queries and execution requests to that flow. The registration name is the same string
 * later passed as the action, so a flow is found only when registered under that exact action.
 */
package com.alibaba.android.initscheduler;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于store多套异步初始化逻辑
 */

public class InitScheduler {
    public transient static volatile IpChange $ipChange;

    /**
     * Shared by all callers through the static methods; a later registration under the same name
     * replaces the earlier flow.
     */
    private static HashMap<String, InitFlow> flowMap = new HashMap<String, InitFlow>();

    public static void registerInitFlow(String name, InitFlow flow) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("registerInitFlow.(Ljava/lang/String;Lcom/alibaba/android/initscheduler/InitFlow;)V", new Object[]{name, flow});
            return;
        }
        // Null or empty names and null flows are ignored.
        if (TextUtils.isEmpty(name) || flow == null) {
            return;
        }
        flowMap.put(name, flow);
    }

    public static void registerInitFlow(Map<String, InitFlow> flows) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("registerInitFlow.(Ljava/util/Map;)V", new Object[]{flows});
            return;
        }
        if (flows == null) {
            return;
        }
        // Entries are copied as given, overwriting flows already stored under the same names.
        flowMap.putAll(flows);
    }

    public static InitStatus getStatus(String action) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (InitStatus) change.ipc$dispatch("getStatus.(Ljava/lang/String;)Lcom/alibaba/android/initscheduler/InitStatus;", new Object[]{action});
        }
        InitFlow init = flowMap.get(action);
        // NONE means no flow is registered for the action, unlike UNSTART, which a registered flow
        // reports before its first run.
        return init != null ? init.getStatus(action) : InitStatus.NONE;
    }

    public static void execute(String action) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("execute.(Ljava/lang/String;)V", new Object[]{action});
            return;
        }
        if (action != null) {
            InitFlow init = flowMap.get(action);
            if (init != null) {
                // Unknown or null actions are ignored; the call blocks for as long as the flow's
                // execute waits.
                init.execute(action);
            }
        }
    }
}
