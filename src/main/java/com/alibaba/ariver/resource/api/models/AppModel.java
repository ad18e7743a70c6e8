/*
 * Whole description of one app, held as plain fields and nested models. It crosses process
 * boundaries as a Parcel carrying a single fastjson string: writeToParcel serializes the model
 * through its getters, and the Parcel constructor parses that string back and copies the fields
 * over. The id and version getters fall back to the nested AppInfoModel, so either place may hold
 * them.
 */
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * The description of one mini app as the app-info server gives it: its identity and package
 * ({@link AppInfoModel}), its extra settings, container settings and permission configuration.
 */
@Keep
public class AppModel implements Serializable, Parcelable {

    private String appId;
    private String appVersion;
    private AppInfoModel appInfoModel;
    private JSONObject extendInfos;
    private JSONObject containerInfo;
    private PermissionModel permissionModel;

    public AppModel() {
    }

    /**
     * Reads the one string written by writeToParcel. If parsing yields null, every field stays
     * null.
     */
    protected AppModel(Parcel in) {
        AppModel model = JSON.parseObject(in.readString(), AppModel.class);
        if (model != null) {
            appId = model.appId;
            appVersion = model.appVersion;
            appInfoModel = model.appInfoModel;
            extendInfos = model.extendInfos;
            containerInfo = model.containerInfo;
            permissionModel = model.permissionModel;
        }
    }

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel in) {
            return new AppModel(in);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };

    public String getAppId() {
        // The fallback means the value returned can come from appInfoModel even though the field
        // is null. Because serialization uses this getter, that value is written as "appId" and
        // lands in the field after a round trip.
        if (appId == null && appInfoModel != null) {
            return appInfoModel.getAppId();
        }
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        // Same fallback as getAppId. For example, appVersion null with an info version of "2.1"
        // gives "2.1".
        if (appVersion == null && appInfoModel != null) {
            return appInfoModel.getVersion();
        }
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }

    public void setAppInfoModel(AppInfoModel appInfoModel) {
        this.appInfoModel = appInfoModel;
    }

    public JSONObject getExtendInfos() {
        return extendInfos;
    }

    public void setExtendInfos(JSONObject extendInfos) {
        this.extendInfos = extendInfos;
    }

    public JSONObject getContainerInfo() {
        return containerInfo;
    }

    public void setContainerInfo(JSONObject containerInfo) {
        this.containerInfo = containerInfo;
    }

    public PermissionModel getPermissionModel() {
        return permissionModel;
    }

    public void setPermissionModel(PermissionModel permissionModel) {
        this.permissionModel = permissionModel;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, since the whole model is one string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public String toString() {
        // Uses the getters, so the text shows the fallback id and version.
        return "AppModel{appId=" + getAppId() + ", version=" + getAppVersion() + "}";
    }
}
