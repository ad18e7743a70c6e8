/*
 * Records a named trail of steps and key/value parameters for one operation, then reports them as
 * a custom user-track log. A tracker is either standalone or registered by name in a static map,
 * so separate code can fetch the same one. The path list keeps at most the latest 128 entries.
 */
package com.taobao.telnenor.utils;

import android.text.TextUtils;

import com.taobao.muniontaobaosdk.util.SdkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将一次调用（或者说某个关键操作）的路径进行追踪
 */
public class InvokeTracker {

    /**
     * Created on the first shared create; until then, lookups and removals return null.
     */
    private static Map<String, InvokeTracker> sSharedTracks;

    private List<String> mPaths = new ArrayList<>();
    private Map<String, String> mParams = new HashMap<>();

    private String mName;

    private static final int MAX_PATH_CAPACITY = 128;

    private InvokeTracker(String name) {
        mName = name;
    }

    public static InvokeTracker createTracker(String name) {
        return new InvokeTracker(name);
    }

    /**
     * Replaces any shared tracker already stored under the same name.
     */
    public static InvokeTracker createSharedTracker(String name) {
        InvokeTracker invokeTracker = new InvokeTracker(name);
        if (sSharedTracks == null) {
            sSharedTracks = new HashMap<>();
        }
        sSharedTracks.put(name, invokeTracker);
        return invokeTracker;
    }

    public static InvokeTracker getSharedTracker(String name) {
        return sSharedTracks == null ? null : sSharedTracks.get(name);
    }

    public static InvokeTracker getOrCreateSharedTracker(String name) {
        InvokeTracker invokeTracker = getSharedTracker(name);
        if (invokeTracker != null) {
            return invokeTracker;
        }
        return createSharedTracker(name);
    }

    public static InvokeTracker removeSharedTracker(String name) {
        return sSharedTracks == null ? null : sSharedTracks.remove(name);
    }

    public InvokeTracker addPath(String pathKey, Object... args) {
        if (args != null && args.length > 0) {
            // Arguments are appended after colons, e.g. addPath("load", 3, "ok") stores
            // "load:3:ok".
            pathKey = String.format("%s:%s", pathKey, TextUtils.join(":", args));
        }
        // When the list is full, the oldest entry is dropped before adding, so it stays at 128.
        if (mPaths.size() >= MAX_PATH_CAPACITY) { //模拟循坏队列
            mPaths.remove(0);
        }
        mPaths.add(pathKey);
        return this;
    }

    public InvokeTracker withParam(String key, Object value) {
        // Values are stored as strings, so null becomes "null"; a repeated key overwrites the old
        // value.
        mParams.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Paths and params are not cleared, so a second call reports them again.
     */
    public void endWith(String point) {
        UserTrackLogs.trackCustomLog("invoke_tracker",
                                     "name=" + mName,
                                     "paths=" + TextUtils.join(";", mPaths),
                                     "finally=" + point,
                                     SdkUtil.buildUTKvs(mParams));
    }

    public boolean hasPath(String pathKey) {
        if (pathKey == null) {
            return false;
        }
        boolean has = false;
        for (String path : mPaths) {
            // Only the part before the first colon is compared, so hasPath("load") matches
            // "load:3:ok".
            String[] kv = path.split(":", 2);
            if (pathKey.equals(kv[0])) {
                has = true;
                break;
            }
        }
        return has;
    }

    public boolean hasParam(String key) {
        return mParams.containsKey(key);
    }
}
