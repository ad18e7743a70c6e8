/*
 * Request object for the settings rebase. Its API name, version and flags are fixed, and the
 * access key, access token and sync data type are its parameters.
 */
package com.taobao.message.datasdk.ext.relation.apprelation.request.rebase;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for all app relation settings with the sync position they are valid at (dataProtocols and syncData).
 */
public class ImbaSync2SettingRebaseRequest implements IMTOPDataObject {

    /**
     * Same version and flags as the app switch request; only the API name differs.
     */
    private String API_NAME = "mtop.taobao.imba.sync2.setting.rebase";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * The access key and token are set per request and stay null until set.
     */
    private String accessKey;
    private String accessToken;
    /**
     * Passed through as given and null until set.
     */
    private String syncDataType;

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

    public String getSyncDataType() {
        return syncDataType;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }
}
