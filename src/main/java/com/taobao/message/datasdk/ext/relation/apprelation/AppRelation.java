package com.taobao.message.datasdk.ext.relation.apprelation;

import java.io.Serializable;

/**
 * Whether an app (a service account) may send messages to the user: the app's id, the group type
 * it belongs to, and its status (1 allowed, 0 refused by the user).
 */
public class AppRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;

    private String groupType;

    private int status;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
