package com.telnenor.unwintel;

import telnenor.com.unwbase.interfaces.IWalleInterface;

/**
 * Stand-in for the maker's on-device intelligence (Walle) service, registered at home start for a
 * business and scene name; this build runs no on-device models, so it only keeps the names.
 */
public class UNWWalleImpl implements IWalleInterface {

    private final String mBizName;
    private final String mSceneName;

    public UNWWalleImpl(String bizName, String sceneName) {
        mBizName = bizName;
        mSceneName = sceneName;
    }

    public String getBizName() {
        return mBizName;
    }

    public String getSceneName() {
        return mSceneName;
    }
}
