package com.alibaba.ariver.resource.api;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * The resources of one running app: the app, its start parameters, its app info and its main
 * package. A context made without an app (the framework's global packages) has none of these.
 */
public class ResourceContext {
    private App mApp;
    private String mAppId;
    private Bundle mStartParams;
    private AppModel mAppModel;
    private ResourcePackage mMainPackage;

    public ResourceContext() {
    }

    public ResourceContext(App app, AppModel appModel, Bundle startParams) {
        mApp = app;
        mAppModel = appModel;
        mStartParams = startParams;
        mAppId = appModel != null ? appModel.getAppId() : app != null ? app.getAppId() : null;
    }

    public App getApp() {
        return mApp;
    }

    public void setApp(App app) {
        mApp = app;
    }

    public String getAppId() {
        if (mAppId == null && mApp != null) {
            return mApp.getAppId();
        }
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public Bundle getStartParams() {
        if (mStartParams == null && mApp != null) {
            return mApp.getStartParams();
        }
        return mStartParams;
    }

    public void setStartParams(Bundle startParams) {
        mStartParams = startParams;
    }

    /** The app info the context was made with, else the one the app holds. */
    public AppModel getAppModel() {
        if (mAppModel == null && mApp != null) {
            return mApp.getData(AppModel.class);
        }
        return mAppModel;
    }

    public void setAppModel(AppModel appModel) {
        mAppModel = appModel;
    }

    public ResourcePackage getMainPackage() {
        return mMainPackage;
    }

    public void setMainPackage(ResourcePackage mainPackage) {
        mMainPackage = mainPackage;
    }
}
