/*
 * Keeps a static list of page names for sampling: setSamplingPage adds a name, inPage looks one
 * up, and clear empties the list. When the static $ipChange hook is set, each method instead
 * passes its arguments and signature string to ipc$dispatch and returns what that gives.
 */
package com.taobao.monitor.impl.common.config;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 采样配置类
 */
public class SamplingConfig {

    public static transient volatile IpChange $ipChange;

    /**
     * An ArrayList, so adding a page twice stores it twice, and contains answers true until clear
     * runs.
     */
    private static final List<String> S_PAGES = new ArrayList<>();

    public static void setSamplingPage(String page){
        IpChange ipChange = $ipChange;

        boolean isSupport = ipChange != null;

        if (isSupport) {
            ipChange.ipc$dispatch("setSamplingPage.(Ljava/lang/String;)V", new Object[]{page});
        }else {
            // Null or empty names are skipped.
            if (TextUtils.isEmpty(page)) {
                return;
            }
            S_PAGES.add(page);
        }
    }

    public static void clear(){
        IpChange ipChange = $ipChange;

        boolean isSupport = ipChange != null;

        if (isSupport) {
            ipChange.ipc$dispatch("clear.()V", new Object[0]);
        } else {
            S_PAGES.clear();
        }
    }

    public static boolean inPage(String page){
        IpChange ipChange = $ipChange;

        boolean isSupport = ipChange != null;

        if (isSupport) {
            Object[] args = { page };

            Object v = ipChange.ipc$dispatch("inPage.(Ljava/lang/String;)Z", args);

            return ((Boolean) v).booleanValue();
        }
        // 不在页面列表中，则默认为false
        return !TextUtils.isEmpty(page) && S_PAGES.contains(page);
    }

}
