package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.io.Serializable;

/**
 * One row of cached_app_info2: the app's id and version, its AppModel, when it was last requested
 * and last used (ms), the request scene it was loaded for and a free extra column.
 */
public class AppInfoDao implements Serializable {
    public String appId;
    public String version;
    public AppModel appInfo;
    public long lastRequestTimeStamp;
    public long lastUsedTimeStamp;
    public String type;
    public String extra;
}
