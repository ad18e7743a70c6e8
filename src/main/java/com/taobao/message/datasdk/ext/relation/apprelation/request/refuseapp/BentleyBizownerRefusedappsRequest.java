/*
 * Request object listing refused apps. Its API name, version and flags are fixed, and a namespace
 * and a channel are its parameters.
 */
package com.taobao.message.datasdk.ext.relation.apprelation.request.refuseapp;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the apps a user refused in one channel (group type); the answer lists them under model.sourceApps.
 */
public class BentleyBizownerRefusedappsRequest implements IMTOPDataObject {

    /**
     * The API name, version and flags are fixed per class and only read through their getters.
     */
    private String API_NAME = "mtop.taobao.bentley.bizowner.refusedapps";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * namespace is a long that is 0 until set, and channel is a String that stays null until set.
     */
    private long namespace;
    private String channel;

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

    public long getNamespace() {
        return namespace;
    }

    public void setNamespace(long namespace) {
        this.namespace = namespace;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
