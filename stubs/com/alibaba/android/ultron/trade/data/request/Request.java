/* Stand-in for the trade framework's Request (outside SDK): the settings of one trade API call
 * (domain, API name and version, parameters, headers and flags), built with chained setters and
 * read by the requesters; clone gives an independent copy. */
package com.alibaba.android.ultron.trade.data.request;

import java.util.HashMap;
import java.util.Map;

public class Request implements Cloneable {
    private String mDomain;
    private String mApiName;
    private String mApiVersion;
    private Map<String, String> mParams = new HashMap<>();
    private Map<String, String> mHeaders;
    private int mBizId;
    private String mUnitStrategy;
    private boolean mNeedEcode = true;
    private boolean mNeedSession = true;
    private boolean mPostMethod = true;
    private boolean mUseWua;

    public static Request newInstance() {
        return new Request();
    }

    public String getDomain() {
        return mDomain;
    }

    public Request setDomain(String domain) {
        mDomain = domain;
        return this;
    }

    public String getApiName() {
        return mApiName;
    }

    public Request setApiName(String apiName) {
        mApiName = apiName;
        return this;
    }

    public String getApiVersion() {
        return mApiVersion;
    }

    public Request setApiVersion(String apiVersion) {
        mApiVersion = apiVersion;
        return this;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Request setParams(Map<String, String> params) {
        mParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        return this;
    }

    /** Adds to the parameters, replacing those of the same name. */
    public Request appendParams(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Request setHeaders(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    public int getBizId() {
        return mBizId;
    }

    public Request setBizId(int bizId) {
        mBizId = bizId;
        return this;
    }

    public String getUnitStrategy() {
        return mUnitStrategy;
    }

    public Request setUnitStrategy(String unitStrategy) {
        mUnitStrategy = unitStrategy;
        return this;
    }

    public boolean isNeedEcode() {
        return mNeedEcode;
    }

    public boolean isNeedSession() {
        return mNeedSession;
    }

    public boolean isPostMethod() {
        return mPostMethod;
    }

    public Request setPostMethod(boolean postMethod) {
        mPostMethod = postMethod;
        return this;
    }

    public boolean isUseWua() {
        return mUseWua;
    }

    public Request setUseWua(boolean useWua) {
        mUseWua = useWua;
        return this;
    }

    /** The parameters and headers are copied, so changing the copy leaves this one as it is. */
    @Override
    public Request clone() {
        try {
            Request request = (Request) super.clone();
            request.mParams = new HashMap<>(mParams);
            request.mHeaders = mHeaders == null ? null : new HashMap<>(mHeaders);
            return request;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
