/*
 * Keeps one static registry of HomeItemInfo keyed by type. Registration keeps the entry with the
 * lowest priority value for each type, and lookup returns null for an unknown type. Both methods
 * synchronize on the class, so a registration and a lookup never interleave.
 */
package com.taobao.etao.app.home.factor;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.app.home.dao.HomeItemInfo;

import java.util.HashMap;
import java.util.Map;

public class HomeItemFactory {
    public static transient volatile IpChange $ipChange;
    private static Map<String, HomeItemInfo> sInfoMap = new HashMap<>();

    /**
     * A null info is ignored. Example: type "x" registered with priority 5 and then with 3 is
     * replaced by the second entry. A later 3 is ignored, because the comparison is strict and the
     * earlier of two equal priorities stays.
     */
    public static synchronized void registItem(HomeItemInfo info) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (info != null) {
                HomeItemInfo old = sInfoMap.get(info.type);
                if (old != null) {
                    if (old.priority > info.priority) {
                        sInfoMap.put(info.type, info);
                    }
                } else {
                    sInfoMap.put(info.type, info);
                }
            }
        } else {
            ipChange.ipc$dispatch("registItem.(Lcom/taobao/etao/app/home/dao/HomeItemInfo;)V", new Object[]{info});
        }
    }

    public static synchronized HomeItemInfo findHomeItemInfo(String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HomeItemInfo info = sInfoMap.get(value);
            if (info == null) {
                return null;
            }
            return info;
        }
        return (HomeItemInfo) ipChange.ipc$dispatch("findHomeItemInfo.(Ljava/lang/String;)Lcom/taobao/etao/app/home/dao/HomeItemInfo;", new Object[]{value});
    }
}
