/*
 * Request object that switches one app for the user. Its API name, version and flags are fixed,
 * and the access key and token, status, app id and group type are its parameters.
 */
package com.taobao.message.datasdk.ext.relation.apprelation.request.appswitch;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Switches one app (app id of a group type) on or off (status) for the user.
 */
public class ImbaAppswitchSettingRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.imba.appswitch.setting";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * The access key and token are set per request and stay null until set.
     */
    private String accessKey;
    private String accessToken;
    private int status;
    /**
     * appId is an int here while AppRelation keeps it as a String, so a String app id must be
     * converted to an int before it is set. Both appId and status are 0 until set.
     */
    private int appId;
    private String groupType;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
