package com.alibaba.ariver.engine.api.extensions;

/**
 * The answer a page got for one resource: its url, status code, mime type and whether it was the
 * main document.
 */
public class ResourceResponseInfo {
    public String mUrl;
    public int mStatusCode;
    public String mMimeType;
    public boolean mIsMainDoc;

    public ResourceResponseInfo() {
    }

    public ResourceResponseInfo(String url, int statusCode, String mimeType, boolean isMainDoc) {
        mUrl = url;
        mStatusCode = statusCode;
        mMimeType = mimeType;
        mIsMainDoc = isMainDoc;
    }
}
