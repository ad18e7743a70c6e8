package com.taobao.android.behavir.util;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the pop-up layer finished starting; work that needs it waits here until then.
 */
public class PopStateMonitor {
    private static final PopStateMonitor sInstance = new PopStateMonitor();
    private volatile boolean popInitEnd;
    private final List<CallBack> callBacks = new ArrayList<>();

    public interface CallBack {
        void onPopInitEnd();
    }

    public static PopStateMonitor getsInstance() {
        return sInstance;
    }

    public boolean isPopInitEnd() {
        return popInitEnd;
    }

    public void addCallBack(JSONObject schemeMap, CallBack callBack) {
        boolean runNow;
        synchronized (callBacks) {
            runNow = popInitEnd;
            if (!runNow) {
                callBacks.add(callBack);
            }
        }
        if (runNow) {
            callBack.onPopInitEnd();
        }
    }

    public void onPopInitEnd() {
        List<CallBack> pending;
        synchronized (callBacks) {
            popInitEnd = true;
            pending = new ArrayList<>(callBacks);
            callBacks.clear();
        }
        for (CallBack callBack : pending) {
            callBack.onPopInitEnd();
        }
    }
}
