package com.alibaba.ariver.integration.ipc.server;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * The main process's record of one started mini app: its id and start token, its start and scene
 * parameters, its app info, and the activity class it runs in.
 */
public class RVAppRecord {
    private final String mAppId;
    private final long mStartToken;
    private final Bundle mStartParams;
    private final Bundle mSceneParams;
    private AppModel mAppModel;
    private Class<? extends Activity> mActivityClz;
    private ActivityManager.RunningTaskInfo mRunningTaskInfo;

    public RVAppRecord(String appId, long startToken, Bundle startParams, Bundle sceneParams) {
        mAppId = appId;
        mStartToken = startToken;
        mStartParams = startParams == null ? new Bundle() : startParams;
        mSceneParams = sceneParams == null ? new Bundle() : sceneParams;
    }

    public String getAppId() {
        return mAppId;
    }

    public long getStartToken() {
        return mStartToken;
    }

    public Bundle getStartParams() {
        return mStartParams;
    }

    public Bundle getSceneParams() {
        return mSceneParams;
    }

    public AppModel getAppModel() {
        return mAppModel;
    }

    public void setAppModel(AppModel appModel) {
        mAppModel = appModel;
    }

    public Class<? extends Activity> getActivityClz() {
        return mActivityClz;
    }

    public void setActivityClz(Class<? extends Activity> activityClz) {
        mActivityClz = activityClz;
    }

    /** The task the app's activity runs in, once known. */
    public ActivityManager.RunningTaskInfo getRunningTaskInfo() {
        return mRunningTaskInfo;
    }

    public void setRunningTaskInfo(ActivityManager.RunningTaskInfo runningTaskInfo) {
        mRunningTaskInfo = runningTaskInfo;
    }
}
