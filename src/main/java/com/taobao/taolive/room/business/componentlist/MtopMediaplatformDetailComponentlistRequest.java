/*
 * Parameter object for the component-list call. The API name, version and flags are fixed private
 * values exposed only through getters, while liveId, templateId, source and version are set by the
 * caller.
 */
package com.taobao.taolive.room.business.componentlist;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the list of components (widgets) that a live room's template shows.
 */
public class MtopMediaplatformDetailComponentlistRequest implements INetDataObject {
    private String API_NAME = "mtop.mediaplatform.detail.componentlist";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Defaults are liveId 0 and the three strings null until their setters run.
     */
    private long liveId = 0;
    private String templateId = null;
    private String source = null;
    private String version = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * This is the caller-set version parameter, separate from the fixed VERSION that getVERSION
     * returns.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
