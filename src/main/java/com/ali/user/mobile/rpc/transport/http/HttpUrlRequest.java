/*
 * A mutable holder for one request: the URL can be replaced, the body data is set as a whole, and
 * headers build up in order through addHeader.
 */
package com.ali.user.mobile.rpc.transport.http;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次 HTTP RPC 请求：地址、请求头和请求体参数（键值对列表）。
 */
public class HttpUrlRequest {

    private String mUrl;
    private ArrayList mReqData;
    /**
     * Created empty and never replaced; getHeaders hands out this same list, so a caller's changes
     * to it reach the request.
     */
    private final List<Header> mHeaders = new ArrayList<Header>();

    public HttpUrlRequest(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public ArrayList getReqData() {
        return mReqData;
    }

    public void setReqData(ArrayList reqData) {
        mReqData = reqData;
    }

    public void addHeader(Header header) {
        mHeaders.add(header);
    }

    public List<Header> getHeaders() {
        return mHeaders;
    }

    @Override
    public String toString() {
        return "HttpUrlRequest{url=" + mUrl + ", headers=" + mHeaders + "}";
    }
}
