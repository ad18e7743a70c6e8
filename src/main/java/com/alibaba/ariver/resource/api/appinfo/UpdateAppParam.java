package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;
import android.util.Pair;

import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;

import java.util.HashMap;
import java.util.Map;

/**
 * What an app-info update asks for: the main app (id and version, "*" for the newest), other
 * apps to fetch along, whether to skip the stored info, how to wait, which scene's info, and the
 * start parameters.
 */
public class UpdateAppParam {
    private final Pair<String, String> mRequestMainPackage;
    private final Map<String, String> mRequestApps = new HashMap<>();
    private boolean mForce;
    private UpdateMode mUpdateMode = UpdateMode.ASYNC;
    private AppInfoScene mQueryScene;
    private Bundle mExtras;

    public UpdateAppParam(String appId, String version) {
        mRequestMainPackage = appId == null ? null : new Pair<>(appId, version);
    }

    public Pair<String, String> getRequestMainPackage() {
        return mRequestMainPackage;
    }

    public Map<String, String> getRequestApps() {
        return mRequestApps;
    }

    /** Asks for these apps (id to version) along with the main one, in place of those asked for so far. */
    public void setRequestApps(Map<String, String> requestApps) {
        mRequestApps.clear();
        if (requestApps != null) {
            mRequestApps.putAll(requestApps);
        }
    }

    public void addRequestApp(String appId, String version) {
        mRequestApps.put(appId, version);
    }

    public boolean isForce() {
        return mForce;
    }

    public void setForce(boolean force) {
        mForce = force;
    }

    public UpdateMode getUpdateMode() {
        return mUpdateMode;
    }

    public void setUpdateMode(UpdateMode updateMode) {
        mUpdateMode = updateMode;
    }

    public AppInfoScene getQueryScene() {
        return mQueryScene;
    }

    public void setQueryScene(AppInfoScene queryScene) {
        mQueryScene = queryScene;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }
}
