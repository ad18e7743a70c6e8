/*
 * Mutable state shared by the steps of one launch's preparation. The app id and the two bundles
 * are fixed at construction, while the app model, the entry info, the origin flag, the start
 * context and the update mode are filled in as steps run. getPrepareData hands a snapshot of this
 * state to callbacks such as prepareFail.
 */
package com.alibaba.ariver.resource.api.prepare;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * What a launch's preparation works on: the app id, its start and scene parameters, how its info
 * is updated, and the app info once set up.
 */
public class PrepareContext {
    /**
     * Public and mutable, and starts as ASYNC until changed.
     */
    public UpdateMode updateMode = UpdateMode.ASYNC;
    private final String mAppId;
    private final Bundle mStartParams;
    private final Bundle mSceneParams;
    /**
     * Null until setupAppInfo is called.
     */
    private AppModel mAppModel;
    /**
     * False unless it is set.
     */
    private boolean mOriginHasAppInfo;
    private EntryInfo mEntryInfo;
    private Context mStartContext;

    /**
     * The bundles passed in are stored as given, so later changes made through them show up here.
     */
    public PrepareContext(String appId, Bundle startParams, Bundle sceneParams) {
        mAppId = appId;
        mStartParams = startParams;
        mSceneParams = sceneParams;
    }

    public String getAppId() {
        return mAppId;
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

    public void setupAppInfo(AppModel appModel) {
        mAppModel = appModel;
    }

    public boolean isOriginHasAppInfo() {
        return mOriginHasAppInfo;
    }

    public void setOriginHasAppInfo(boolean originHasAppInfo) {
        mOriginHasAppInfo = originHasAppInfo;
    }

    public EntryInfo getEntryInfo() {
        return mEntryInfo;
    }

    public void setEntryInfo(EntryInfo entryInfo) {
        mEntryInfo = entryInfo;
    }

    /**
     * Builds a new PrepareData on each call, so one taken before setupAppInfo keeps a null
     * appModel.
     */
    public PrepareData getPrepareData() {
        PrepareData data = new PrepareData();
        data.appId = mAppId;
        data.appModel = mAppModel;
        data.entryInfo = mEntryInfo;
        return data;
    }

    /** The context the launch was asked from. */
    public Context getStartContext() {
        return mStartContext;
    }

    public void setStartContext(Context startContext) {
        mStartContext = startContext;
    }
}
