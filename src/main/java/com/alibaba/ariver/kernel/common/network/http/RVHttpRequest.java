/*
 * The Builder writes straight into a single request object and build() returns that same object,
 * so setters called after build() still change it and building twice gives one instance. Extra
 * parameters can also be added to a built request through addExtParams.
 */
package com.alibaba.ariver.kernel.common.network.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request of the container: url, method, headers, body and timeout, and extra parameters
 * for the transport (the app id it is made for, say).
 */
public class RVHttpRequest {
    private String mUrl;
    /**
     * Defaults: method GET, timeout 0, and null headers and body until set.
     */
    private String mMethod = "GET";
    private Map<String, String> mHeaders;
    private byte[] mRequestData;
    private long mTimeout;
    /**
     * Never null; a repeated key overwrites the earlier value, and getExtParams gives null for a
     * missing one.
     */
    private final Map<String, String> mExtParams = new HashMap<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public byte[] getRequestData() {
        return mRequestData;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public String getExtParams(String key) {
        return mExtParams.get(key);
    }

    public void addExtParams(String key, String value) {
        mExtParams.put(key, value);
    }

    public static class Builder {
        private final RVHttpRequest mRequest = new RVHttpRequest();

        public Builder url(String url) {
            mRequest.mUrl = url;
            return this;
        }

        public Builder method(String method) {
            mRequest.mMethod = method;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            // The map is stored by reference, not copied, so later changes to it reach the
            // request; requestData keeps its array the same way.
            mRequest.mHeaders = headers;
            return this;
        }

        public Builder requestData(byte[] data) {
            mRequest.mRequestData = data;
            return this;
        }

        public Builder timeout(long timeout) {
            mRequest.mTimeout = timeout;
            return this;
        }

        public Builder extParams(String key, String value) {
            mRequest.mExtParams.put(key, value);
            return this;
        }

        public RVHttpRequest build() {
            return mRequest;
        }
    }
}
