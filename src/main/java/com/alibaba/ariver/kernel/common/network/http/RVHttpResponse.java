/*
 * Carries a response through plain setters and getters; nothing is checked, so the status stays 0
 * and the headers and stream stay null until set.
 */
package com.alibaba.ariver.kernel.common.network.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The answer to an RVHttpRequest: status code, headers and the body as a stream.
 */
public class RVHttpResponse {
    private int mStatusCode;
    private Map<String, List<String>> mHeaders;
    private InputStream mResStream;

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        mHeaders = headers;
    }

    /**
     * Hands back the same stream each time, so a body read once is consumed for every later
     * reader.
     */
    public InputStream getResStream() {
        return mResStream;
    }

    public void setResStream(InputStream resStream) {
        mResStream = resStream;
    }
}
