/* Stand-in for the mini-app kernel's RVDownloadRequest (outside SDK): what one file download asks for (its URL,
 * the folder and name to store it under, request headers and whether it is urgent). */
package com.alibaba.ariver.kernel.common.network.download;

import com.alibaba.fastjson.JSONObject;

public class RVDownloadRequest {

    private String downloadUrl;
    private String downloadDir;
    private String downloadFileName;
    private JSONObject headers;
    private boolean urgentResource;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    public void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    public boolean isUrgentResource() {
        return urgentResource;
    }

    public void setUrgentResource(boolean urgentResource) {
        this.urgentResource = urgentResource;
    }
}
