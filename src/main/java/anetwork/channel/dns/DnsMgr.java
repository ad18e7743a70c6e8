/*
 * Keeps a concurrent map from host to its IP list, filled by onHackHost.
 */
package anetwork.channel.dns;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.TBSdkLog;

/**
 * 保存安全组件下发的域名 -> IP 列表（DNS 劫持修正）。
 */
public class DnsMgr {

    private static final String TAG = "ANet.DnsMgr";

    private static final ConcurrentHashMap<String, List<String>> hackHosts = new ConcurrentHashMap<String, List<String>>();

    public static void onHackHost(String host, ArrayList<String> ips) {
        if (host == null || ips == null || ips.isEmpty()) {
            return;
        }
        TBSdkLog.i(TAG, "onHackHost " + host + " -> " + ips);
        // Null or empty input is ignored; a later call for the same host replaces the list, and a
        // copy is stored, so later changes by the caller do not show.
        hackHosts.put(host, new ArrayList<String>(ips));
    }
}
