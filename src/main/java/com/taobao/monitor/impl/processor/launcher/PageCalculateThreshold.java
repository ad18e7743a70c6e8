/*
 * Keeps a process-wide table of page visibility percentages, keyed by page name or by page name
 * plus "_" plus a tag. Setters validate the input, build the key and store it; getters build the
 * same key and fall back to 1.0 when nothing is stored. The overloads without a tag pass null,
 * which uses the bare page name as the key. A ConcurrentHashMap lets threads set and read entries
 * without extra locking.
 */
package com.taobao.monitor.impl.processor.launcher;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageCalculateThreshold {
    public static transient volatile IpChange $ipChange;
    private static Map<String, Float> sData = new ConcurrentHashMap();

    public static void setPageVisiblePercent(String pageName, String onlyTag, float visiblePercent) {
        Object ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ((IpChange) ipChange).ipc$dispatch("setPageVisiblePercent.(Ljava/lang/String;Ljava/lang/String;F)V", new Object[]{pageName, onlyTag, new Float(visiblePercent)});
            return;
        }
        String realPageName;
        // Validation runs before the key is built, so an empty name or a percent outside the range
        // throws IllegalArgumentException and stores nothing.
        check(pageName, visiblePercent);
        if (onlyTag != null) {
            // For example, page "Home" with tag "a" is stored under "Home_a", the same key as page
            // "Home_a" with no tag.
            realPageName = pageName + "_" + onlyTag;
        } else {
            realPageName = pageName;
        }
        // A later call with the same key replaces the earlier value.
        sData.put(realPageName, Float.valueOf(visiblePercent));
    }

    public static void setPageVisiblePercent(String pageName, float visiblePercent) {
        Object ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ((IpChange) ipChange).ipc$dispatch("setPageVisiblePercent.(Ljava/lang/String;F)V", new Object[]{pageName, new Float(visiblePercent)});
        } else {
            setPageVisiblePercent(pageName, null, visiblePercent);
        }
    }

    public static float getPageVisiblePercent(String pageName, String onlyTag) {
        Object ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ((IpChange) ipChange).ipc$dispatch("getPageVisiblePercent.(Ljava/lang/String;Ljava/lang/String;)F", new Object[]{pageName, onlyTag})).floatValue();
        }
        String realPageName;
        if (onlyTag != null) {
            realPageName = pageName + "_" + onlyTag;
        } else {
            realPageName = pageName;
        }
        Float rst = sData.get(realPageName);
        // A page that was never set gets 1.0f, the top of the allowed range.
        if (rst == null) {
            return 1.0f;
        }
        return rst.floatValue();
    }

    public static float getPageVisiblePercent(String pageName) {
        Object ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ((IpChange) ipChange).ipc$dispatch("getPageVisiblePercent.(Ljava/lang/String;)F", new Object[]{pageName})).floatValue();
        }
        return getPageVisiblePercent(pageName, null);
    }

    private static void check(String pageName, float visiblePercent) {
        Object ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ((IpChange) ipChange).ipc$dispatch("check.(Ljava/lang/String;F)V", new Object[]{pageName, new Float(visiblePercent)});
        } else if (TextUtils.isEmpty(pageName)) {
            throw new IllegalArgumentException("pageName must not null");
        } else if (visiblePercent > 1.0f || visiblePercent < 0.0f) {
            throw new IllegalArgumentException("percent must in [0,1]");
        }
    }
}
