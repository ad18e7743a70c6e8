/*
 * Carries the parameters of the conversation layout request to the mtop SDK. The API name, the
 * version and the NEED_ECODE and NEED_SESSION flags (both true) are fixed per instance. The page
 * list, the session list string and the client SDK version are set by the caller before sending.
 */
package com.taobao.message.container.config.adapter.impl;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the mtop.taobao.shot.component.layout.chat.get API, version 1.0: asks which config
 * resources serve the conversation layouts (pageList: the page names, sessionListStr: each
 * conversation's ext). toParamData gives the request data as the message connection sends it.
 */
public class MtopTaobaoShotComponentLayoutChatGetRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.shot.component.layout.chat.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String pageList;
    private String sessionListStr;
    private long clientSdkVersion;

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

    public String getPageList() {
        return pageList;
    }

    public void setPageList(String pageList) {
        this.pageList = pageList;
    }

    public String getSessionListStr() {
        return sessionListStr;
    }

    public void setSessionListStr(String sessionListStr) {
        this.sessionListStr = sessionListStr;
    }

    public long getClientSdkVersion() {
        return clientSdkVersion;
    }

    public void setClientSdkVersion(long clientSdkVersion) {
        this.clientSdkVersion = clientSdkVersion;
    }

    /**
     * Only the three caller-set fields are sent. An unset clientSdkVersion goes as 0, and
     * fastjson's defaults leave out a null field. So with pageList "a" and nothing else set, the
     * text holds pageList "a" and clientSdkVersion 0, in some key order.
     */
    public String toParamData() {
        JSONObject data = new JSONObject();
        data.put("pageList", pageList);
        data.put("sessionListStr", sessionListStr);
        data.put("clientSdkVersion", clientSdkVersion);
        return data.toJSONString();
    }
}
