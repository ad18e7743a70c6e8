/*
 * One shared instance keeps the registered AccsCallBack objects in a copy-on-write list, and
 * onCallBackData hands the same ConnectInfo to each of them in the order they were registered.
 */
package com.taobao.message.kit.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each push channel connection change to every registered callback. Callbacks may remove
 * themselves while being told.
 */
public class AccsCallbackManager {

    private static final AccsCallbackManager INSTANCE = new AccsCallbackManager();

    /**
     * Iteration runs over a snapshot of the list, so a callback that removes itself mid-loop
     * raises no ConcurrentModificationException, and a callback removed during that round still
     * gets the current call.
     */
    private final List<AccsCallBack> callBacks = new CopyOnWriteArrayList<>();

    public static AccsCallbackManager getInstance() {
        return INSTANCE;
    }

    public void addAccsCallBack(AccsCallBack callBack) {
        if (callBack != null) {
            callBacks.add(callBack);
        }
    }

    public void removeCallBack(AccsCallBack callBack) {
        callBacks.remove(callBack);
    }

    public void onCallBackData(AccsCallBack.ConnectInfo connectInfo) {
        for (AccsCallBack callBack : callBacks) {
            callBack.onConnectChange(connectInfo);
        }
    }
}
