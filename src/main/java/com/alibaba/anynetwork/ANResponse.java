package com.alibaba.anynetwork;

import java.util.Map;

/**
 * The answer a service hands back to the request's callback: response code, headers and body as
 * the server sent them, plus whatever extra the service attaches (the upload service attaches the
 * error that ended an upload).
 */
public class ANResponse {

    private int networkResponseCode;

    private Map<String, String> networkHeader;

    private String networkResponseStringBody;

    private Object uploadExtra;

    public int getNetworkResponseCode() {
        return networkResponseCode;
    }

    public void setNetworkResponseCode(int networkResponseCode) {
        this.networkResponseCode = networkResponseCode;
    }

    public Map<String, String> getNetworkHeader() {
        return networkHeader;
    }

    public void setNetworkHeader(Map<String, String> networkHeader) {
        this.networkHeader = networkHeader;
    }

    public String getNetworkResponseStringBody() {
        return networkResponseStringBody;
    }

    public void setNetworkResponseStringBody(String networkResponseStringBody) {
        this.networkResponseStringBody = networkResponseStringBody;
    }

    public Object getUploadExtra() {
        return uploadExtra;
    }

    public void setUploadExtra(Object uploadExtra) {
        this.uploadExtra = uploadExtra;
    }

    @Override
    public String toString() {
        return "ANResponse{code=" + networkResponseCode + ",body=" + networkResponseStringBody + "}";
    }
}
