package com.gardelix.adapter.behavix;

import android.util.Log;

/**
 * 宿主未提供行为埋点时使用：只打日志。
 */
public class DefaultUserActionTrack implements IUserActionTrack {

    private static final String TAG = "UserActionTrack";

    @Override
    public void commitTap(String scene, String actionName, String actionArgs, String bizId, String[] bizArgs) {
        Log.d(TAG, "tap " + scene + " " + actionName + " " + actionArgs + " " + bizId);
    }

    @Override
    public void commitEnter(String scene, String bizId, Object page, String... bizArgs) {
        Log.d(TAG, "enter " + scene + " " + bizId + " " + page);
    }

    @Override
    public void commitLeave(String scene, String bizId, Object page, String[] bizArgs) {
        Log.d(TAG, "leave " + scene + " " + bizId + " " + page);
    }

    @Override
    public void commitExit(String scene, String bizId, String[] bizArgs) {
        Log.d(TAG, "exit " + scene + " " + bizId);
    }

    @Override
    public void commitRequest(String scene, String bizId, String trackInfo, String[] bizArgs) {
        Log.d(TAG, "request " + scene + " " + bizId + " " + trackInfo);
    }
}
