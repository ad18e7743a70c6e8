/*
 * Maps a management mode name to its fixed pair of runnable and input strategies, built once when
 * the class loads and shared by all callers.
 */
package com.taobao.android.behavir.strategy;

import java.util.HashMap;
import java.util.Map;

public class UcpStrategyFactory {

    private final static Map<String, UcpStrategy> sUcpStrategyHashMap = new HashMap<>();
    private final static String BIZ_MANAGEMENT = "BizManagement";
    private final static String SELF = "SelfManagement";

    static {
        sUcpStrategyHashMap.put(BIZ_MANAGEMENT, new UcpStrategy(new BizManagementRunnableStrategy(), new BizManagementGetInputStrategy()));
        sUcpStrategyHashMap.put(SELF, new UcpStrategy(new SelfManagementRunnableStrategy(), new SelfManagementGetInputStrategy()));
    }

    /**
     * Returns null for any name other than the two registered keys, and hands back the same
     * strategy instances on every call.
     */
    public static UcpStrategy getStrategy(String ucpStrategy) {
        return sUcpStrategyHashMap.get(ucpStrategy);
    }
}
