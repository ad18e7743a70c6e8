/*
 * Maps raw group names, not appKey-prefixed keys, to the newest announced version, in a concurrent
 * map shared across threads.
 */
package com.taobao.wswitch.util;

import com.taobao.wswitch.model.ValidConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置分组的最新版本（由 x-cmd 通知），缓存的版本落后时视为缺失，需要重新同步
 */
public class VersionUtil {

    private static final Map<String, Long> curVersions = new ConcurrentHashMap<String, Long>();

    public static void setCurVersion(String groupName, long version) {
        if (groupName != null) {
            curVersions.put(groupName, version);
        }
    }

    public static boolean isCurVersionMiss(ValidConfig vcfg) {
        if (vcfg == null) {
            return true;
        }
        Long cur = vcfg.getConfigName() == null ? null : curVersions.get(vcfg.getConfigName());
        // Example: announced 5 and cached 3 gives true, and cached 5 gives false. A group never
        // announced gives false, while a null config gives true.
        return cur != null && vcfg.getVersion() < cur;
    }
}
