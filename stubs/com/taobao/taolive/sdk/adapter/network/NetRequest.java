/* Stand-in for the live SDK's NetRequest (outside SDK): a live API call to send: API name, version, the parameters
 * (dataParams, and as JSON in data) and the options the callers set. */
package com.taobao.taolive.sdk.adapter.network;

import java.util.Map;

public class NetRequest {
    public Map<String, String> dataParams;

    private String apiName;
    private String version;
    private String data;
    private boolean needEcode;
    private boolean needSession;
    private boolean post;
    private boolean useWua;
    private String dataType;
    private String bizId;
    private String ttid;
    private String sessionOption;
    private int timer;
    private Map<String, String> requestHeaders;
    private Object requestContext;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }

    public void setDataParams(Map<String, String> dataParams) {
        this.dataParams = dataParams;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean isUseWua() {
        return useWua;
    }

    public void setUseWua(boolean useWua) {
        this.useWua = useWua;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getSessionOption() {
        return sessionOption;
    }

    public void setSessionOption(String sessionOption) {
        this.sessionOption = sessionOption;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public Object getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(Object requestContext) {
        this.requestContext = requestContext;
    }
}
