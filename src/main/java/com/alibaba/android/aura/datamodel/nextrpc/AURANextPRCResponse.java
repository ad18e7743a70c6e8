/*
 * A mutable holder for one answer, filled only through its setters. Every field keeps its Java
 * default (null, 0 or false) until it is set. Values are stored as passed, without checks or
 * copies, and nothing here ties one field to another.
 */
package com.alibaba.android.aura.datamodel.nextrpc;

import androidx.annotation.Nullable;

import com.alibaba.android.nextrpc.request.AttachedResponse;
import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * A next-rpc answer as a page sees it: the main answer (with its gateway response) or one attached
 * to it, its ret code and message, whether it succeeded, its JSON body and headers.
 */
public class AURANextPRCResponse {
    private String mApi;
    private String mV;
    private String mRetCode;
    private String mRetMsg;
    private String mMappingCode;
    private int mResponseCode;
    /**
     * Stored on its own; nothing here derives it from the ret code or the response code.
     */
    private boolean mSuccess;
    /**
     * A fastjson JSON, so the body may be an object or an array.
     */
    private JSON mBody;
    /**
     * Header names mapped to all of their values.
     */
    private Map<String, List<String>> mHeaders;
    /**
     * The gateway response of the main answer; it is set independently of mAttachOriginResponse,
     * and nothing here keeps the two exclusive.
     */
    private MtopResponse mMainOriginResponse;
    private AttachedResponse mAttachOriginResponse;

    public String getApi() {
        return mApi;
    }

    public void setApi(String api) {
        mApi = api;
    }

    public String getV() {
        return mV;
    }

    public void setV(String v) {
        mV = v;
    }

    public String getRetCode() {
        return mRetCode;
    }

    public void setRetCode(String retCode) {
        mRetCode = retCode;
    }

    public String getRetMsg() {
        return mRetMsg;
    }

    public void setRetMsg(String retMsg) {
        mRetMsg = retMsg;
    }

    public String getMappingCode() {
        return mMappingCode;
    }

    public void setMappingCode(String mappingCode) {
        mMappingCode = mappingCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    @Nullable
    public JSON getBody() {
        return mBody;
    }

    public void setBody(@Nullable JSON body) {
        mBody = body;
    }

    @Nullable
    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(@Nullable Map<String, List<String>> headers) {
        mHeaders = headers;
    }

    @Nullable
    public MtopResponse getMainOriginResponse() {
        return mMainOriginResponse;
    }

    /**
     * Stores the reference as given, so later changes to the response object show through the
     * getter.
     */
    public void setMainOriginResponse(@Nullable MtopResponse response) {
        mMainOriginResponse = response;
    }

    @Nullable
    public AttachedResponse getAttachOriginResponse() {
        return mAttachOriginResponse;
    }

    public void setAttachOriginResponse(@Nullable AttachedResponse response) {
        mAttachOriginResponse = response;
    }
}
