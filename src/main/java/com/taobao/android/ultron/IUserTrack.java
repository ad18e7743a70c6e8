package com.taobao.android.ultron;

/**
 * Where the ultron modules' analytics records go (set with UserTrackProxy.setUserTrack).
 */
public interface IUserTrack {
    void commit(String monitorPoint, String logKey, String arg0, String arg1, String arg2, String[] args);
}
