package com.alibaba.triver.center.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.io.Serializable;

/**
 * One cached app info: the app's id and version, its AppModel, when it was last requested and last used (ms), and
 * the request type it was loaded for.
 */
public class AppInfoDao implements Serializable {
    public String appId;
    public String version;
    public AppModel appInfo;
    public long lastRequestTimeStamp;
    public long lastUsedTimeStamp;
    public String type;
}
